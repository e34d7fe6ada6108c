/*
 * Draws a copy of the current group's title row over the top of a RecyclerView, after the rows
 * themselves are drawn. Each frame it walks back from the first visible position to the nearest
 * title. It binds and lays out one cached title holder only when the title item or the width has
 * changed. It then shifts the title up when the next title row would overlap it. The adapter must
 * be a ZBaseRecyclerAdapter whose view types mark title rows as 1.
 */
package com.drasalin.decoration;

import android.graphics.Canvas;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.drasalin.adapter.ZBaseRecyclerAdapter;
import com.drasalin.adapter.ZBaseStickyTitleRecyclerAdapter;

/**
 * 粘性标题：把第一个可见行所属分组的标题（viewType 为 1 的行）固定画在列表顶部，下一个标题到达时把它顶上去。
 * 标题用适配器自己的标题 ViewHolder 绘制。
 */
public class StickyItemDecoration extends RecyclerView.ItemDecoration {

    private RecyclerView.ViewHolder titleViewHolder;
    /**
     * The item last bound into the cached holder, compared by identity to skip rebinding.
     */
    private Object boundItem;

    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
        RecyclerView.Adapter adapter = parent.getAdapter();
        if (adapter == null || parent.getChildCount() == 0) {
            return;
        }
        int firstPosition = parent.getChildAdapterPosition(parent.getChildAt(0));
        if (firstPosition == RecyclerView.NO_POSITION) {
            return;
        }
        int titlePosition = firstPosition;
        // For example, with first visible position 7 and titles at 0 and 5, the walk stops at 5;
        // with no title at or before 7, nothing is drawn.
        while (titlePosition >= 0 && adapter.getItemViewType(titlePosition) != ZBaseStickyTitleRecyclerAdapter.TYPE_TITLE) {
            titlePosition--;
        }
        if (titlePosition < 0) {
            return;
        }

        if (titleViewHolder == null) {
            titleViewHolder = adapter.createViewHolder(parent, ZBaseStickyTitleRecyclerAdapter.TYPE_TITLE);
        }
        View titleView = titleViewHolder.itemView;
        Object item = ((ZBaseRecyclerAdapter) adapter).getItem(titlePosition);
        int width = parent.getWidth() - parent.getPaddingLeft() - parent.getPaddingRight();
        if (item != boundItem || titleView.getWidth() != width) {
            boundItem = item;
            adapter.bindViewHolder(titleViewHolder, titlePosition);
            ViewGroup.LayoutParams lp = titleView.getLayoutParams();
            // Uses a fixed height when the layout params give one; otherwise the title takes its
            // natural height.
            int heightSpec = lp != null && lp.height > 0
                    ? View.MeasureSpec.makeMeasureSpec(lp.height, View.MeasureSpec.EXACTLY)
                    : View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
            titleView.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY), heightSpec);
            titleView.layout(0, 0, titleView.getMeasuredWidth(), titleView.getMeasuredHeight());
        }
        int titleHeight = titleView.getHeight();

        // 下一个分组的标题靠近顶部时，把当前标题顶上去
        int offset = 0;
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(child);
            if (position > titlePosition && adapter.getItemViewType(position) == ZBaseStickyTitleRecyclerAdapter.TYPE_TITLE) {
                // For example, a title height of 40 with the next title's top at 25 gives offset
                // -15 and pushes the sticky title 15 pixels up; a top at 40 or lower gives 0.
                offset = Math.min(0, child.getTop() - titleHeight);
                break;
            }
        }

        c.save();
        c.translate(parent.getPaddingLeft(), parent.getPaddingTop() + offset);
        titleView.draw(c);
        c.restore();
    }
}
