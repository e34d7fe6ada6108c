/*
 * Tab bar that treats each inflated child as a tab. Clicks and setCurrentTab both go through
 * select, which marks only the chosen child as selected and tells the listener whether the change
 * came from a click.
 */
package com.drasalin.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

/**
 * 底部标签栏：布局里的每个子View是一个标签，选中的标签setSelected(true)
 */
public class MyTabWidget extends LinearLayout {

    private OnMyTabSelectionChanged selectionChangedListener;

    public MyTabWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public interface OnMyTabSelectionChanged {
        void onTabSelectionChanged(int tabIndex, boolean clicked);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Children exist only once inflation finishes, so click handlers are attached here;
        // children added later get none.
        for (int i = 0; i < getChildCount(); i++) {
            final int index = i;
            getChildAt(i).setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    select(index, true);
                }
            });
        }
    }

    public void setSelectionChangedListener(OnMyTabSelectionChanged selectionChangedListener) {
        this.selectionChangedListener = selectionChangedListener;
    }

    public void setCurrentTab(int index) {
        // Programmatic selection reports clicked = false, so the listener can tell it apart from a
        // tap.
        select(index, false);
    }

    private void select(int index, boolean clicked) {
        for (int i = 0; i < getChildCount(); i++) {
            // An index outside the children deselects every tab, but the listener is still told.
            getChildAt(i).setSelected(i == index);
        }
        if (selectionChangedListener != null) {
            // Notified even when the index was already selected.
            selectionChangedListener.onTabSelectionChanged(index, clicked);
        }
    }
}
