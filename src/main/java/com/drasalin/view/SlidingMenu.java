/*
 * Horizontal scroll row that snaps between closed (scroll 0) and open (scrolled by the menu
 * width). onMeasure stretches the first content view to the row width, fling is disabled, and the
 * snap is decided when the finger lifts. The open flag keeps the last snapped state, so the
 * threshold is measured from the state the row started in.
 */
package com.drasalin.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;

/**
 * 侧滑菜单行：唯一的子布局是横向的 LinearLayout，其第一个子 View 是内容（宽度 = 本行宽度，即所在 RecyclerView 的宽度），
 * 其余为菜单（如删除按钮），左滑露出。
 */
public class SlidingMenu extends HorizontalScrollView {

    /**
     * 松手时滑过这段距离（px）就切换打开/关闭，否则回到原状态
     */
    private int padding;
    /**
     * Last snapped state; from open, the row has to be dragged back by more than padding before it
     * closes.
     */
    private boolean open;
    private OnOpenListener onOpenListener;

    public SlidingMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        setOverScrollMode(OVER_SCROLL_NEVER);
    }

    /**
     * An overload unrelated to view padding: it sets only the snap threshold.
     */
    public void setPadding(int px) {
        padding = px;
    }

    public void setOnOpenListener(OnOpenListener onOpenListener) {
        this.onOpenListener = onOpenListener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (getChildCount() > 0) {
            // The content width is forced before the scroll view measures, so the content fills
            // the visible row and the menu sits just past the right edge.
            View content = ((ViewGroup) getChildAt(0)).getChildAt(0);
            content.getLayoutParams().width = MeasureSpec.getSize(widthMeasureSpec);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * 松手后不惯性滑动，由 onTouchEvent 决定打开或关闭
     */
    @Override
    public void fling(int velocityX) {
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // The scroll view handles the drag first; the snap is applied on top of it.
        boolean result = super.onTouchEvent(ev);
        int action = ev.getActionMasked();
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            // The scrollable range is the menu width: a 1080 px row with a 1320 px child has a 240
            // px menu.
            int menuWidth = getChildAt(0).getWidth() - getWidth();
            // With padding 60 and a 240 px menu: from closed, a release past 60 px opens; from
            // open, a release at 180 px or more stays open and anything less closes.
            if (open ? getScrollX() >= menuWidth - padding : getScrollX() > padding) {
                open = true;
                smoothScrollTo(menuWidth, 0);
                if (onOpenListener != null) {
                    // Called on every release that ends open, including one where the row was
                    // already open.
                    onOpenListener.onOpen(this);
                }
            } else {
                closeMenu();
            }
        }
        return result;
    }

    /**
     * Usable without a touch to close a row; it sets the flag at once and does not notify the
     * listener.
     */
    public void closeMenu() {
        open = false;
        smoothScrollTo(0, 0);
    }

    public interface OnOpenListener {
        void onOpen(SlidingMenu slidingMenu);
    }
}
