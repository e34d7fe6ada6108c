/*
 * Recycler adapter that turns each data row whose item reports viewType 1 into a title row with
 * its own holder built by the subclass. Empty and footer types still come from the base adapter.
 */
package com.drasalin.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.drasalin.interfaces.IViewType;

/**
 * 带分组标题的适配器：viewType 为 1 的数据是标题行，配合 StickyItemDecoration 使用
 */
public abstract class ZBaseStickyTitleRecyclerAdapter<T extends IViewType> extends ZBaseRecyclerAdapter<T> {

    public static final int TYPE_TITLE = 1;

    public ZBaseStickyTitleRecyclerAdapter(Context context) {
        super(context);
    }

    protected abstract RecyclerView.ViewHolder onCreateTitleViewHolder(ViewGroup parent);

    @Override
    public int getItemViewType(int position) {
        int viewType = super.getItemViewType(position);
        // Only data rows are checked, since getItem at the empty or footer position would be out
        // of range.
        if (viewType == 0 && getItem(position).getViewType() == TYPE_TITLE) {
            return TYPE_TITLE;
        }
        return viewType;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_TITLE) {
            return onCreateTitleViewHolder(parent);
        }
        return super.onCreateViewHolder(parent, viewType);
    }

    public abstract class TitleViewHolder extends ItemViewHolder {

        /**
         * Title holders are still ItemViewHolders, so they are bound and clicked like data rows.
         */
        public TitleViewHolder(View itemView) {
            super(itemView);
        }
    }
}
