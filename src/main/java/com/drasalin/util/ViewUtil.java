/*
 * Lays out each tab in TabLayout's internal strip with zero width, weight 1 and dp side margins.
 * The tabs then share the row equally and each one narrows by its margins, and the indicator drawn
 * under it narrows with it.
 */
package com.drasalin.util;

import android.support.design.widget.TabLayout;
import android.view.View;
import android.widget.LinearLayout;

public class ViewUtil {

    /**
     * 缩短TabLayout的指示线:给每个tab左右加外边距(dp),指示线跟随tab的宽度。
     * 在tab创建之后(如setupWithViewPager之后)调用。
     */
    public static void setTabLayoutIndicatorWidth(TabLayout tabLayout, int leftDip, int rightDip) {
        //TabLayout唯一的子View就是放tab和画指示线的LinearLayout
        LinearLayout tabStrip = (LinearLayout) tabLayout.getChildAt(0);
        int left = ScreenUtil.dip2px(tabLayout.getContext(), leftDip);
        int right = ScreenUtil.dip2px(tabLayout.getContext(), rightDip);
        for (int i = 0; i < tabStrip.getChildCount(); i++) {
            View tabView = tabStrip.getChildAt(i);
            // Removes the tab's own padding, so only the margins set below separate the tabs.
            tabView.setPadding(0, 0, 0, 0);
            // Width 0 with weight 1 splits the space left after margins: a 360 px strip with three
            // tabs gives each tab 120 px minus its left and right margins.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1);
            params.leftMargin = left;
            params.rightMargin = right;
            tabView.setLayoutParams(params);
            tabView.invalidate();
        }
    }
}
