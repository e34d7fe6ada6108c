/*
 * A ViewPager that ignores every touch: it neither intercepts touches from its children nor
 * handles them itself, so pages change only through setCurrentItem.
 */
package com.drasalin.view.viewpager;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 不能滑动翻页的ViewPager，只能用setCurrentItem切换
 */
public class CantScrollViewPager extends ViewPager {

    public CantScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Returning false leaves the touch unconsumed, so it goes back up to the parent.
        return false;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return false;
    }
}
