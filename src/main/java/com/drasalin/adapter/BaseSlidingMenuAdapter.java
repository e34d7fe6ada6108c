/*
 * Extends the recycler base adapter with rows whose menu can be swiped open, and tracks the one
 * open row in openMenu. A row's open listener closes the previously open row and records the new
 * one. Binding resets each recycled row to its closed state.
 */
package com.drasalin.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.drasalin.view.SlidingMenu;

/**
 * 行可侧滑出菜单的适配器，同一时间只有一行打开
 */
public abstract class BaseSlidingMenuAdapter<T> extends ZBaseRecyclerAdapter<T> {

    /**
     * The row whose menu is currently open, or null when none is.
     */
    private SlidingMenu openMenu;

    public BaseSlidingMenuAdapter(Context context) {
        super(context);
    }

    /**
     * 关闭已打开的行
     */
    public void closeMenu() {
        if (openMenu != null) {
            openMenu.closeMenu();
            openMenu = null;
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // 复用的行回到关闭状态
        if (holder instanceof BaseSlidingMenuAdapter.SlidingMenuItemViewHolder) {
            SlidingMenu slidingMenu = ((SlidingMenuItemViewHolder) holder).slidingMenu;
            slidingMenu.scrollTo(0, 0);
            slidingMenu.closeMenu();
            // A recycled row that was the open one no longer shows that item, so the reference is
            // cleared.
            if (slidingMenu == openMenu) {
                openMenu = null;
            }
        }
        super.onBindViewHolder(holder, position);
    }

    public abstract class SlidingMenuItemViewHolder extends ItemViewHolder {

        protected SlidingMenu slidingMenu;

        public SlidingMenuItemViewHolder(View rootView) {
            super(rootView);
            slidingMenu = (SlidingMenu) rootView.findViewById(findSlidingMenuId());
            slidingMenu.setOnOpenListener(new SlidingMenu.OnOpenListener() {
                @Override
                public void onOpen(SlidingMenu menu) {
                    if (openMenu != menu) {
                        // closeMenu sets openMenu to null, so the new menu is recorded only after
                        // the old one has been closed.
                        closeMenu();
                        openMenu = menu;
                    }
                }
            });
        }

        protected abstract int findSlidingMenuId();
    }
}
