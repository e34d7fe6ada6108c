/*
 * Home screen: a MyTabWidget switches between three fragments hosted in fl_fragment.
 * initMultiFragment registers them in array order, and the tab index is passed straight to
 * switchFragment, so tab i shows fragment i. A back press calls exitApp instead of the default
 * handling.
 */
package com.alleza.wtexpress.activity;

import android.support.v4.app.Fragment;
import android.view.View;

import com.alleza.wtexpress.R;
import com.alleza.wtexpress.fragment.HomeFragment1;
import com.alleza.wtexpress.fragment.HomeFragment2;
import com.alleza.wtexpress.fragment.HomeFragment3;
import com.drasalin.view.MyTabWidget;

/**
 * WtExpress
 * 主页
 */
public class HomeActivity extends BaseActivity {

    private MyTabWidget myTabWidget;

    @Override
    protected int inflateMainLayoutId() {
        return R.layout.activity_home;
    }

    @Override
    protected void initView(View view) {
        myTabWidget = (MyTabWidget) view.findViewById(R.id.myTabWidget);
        // Starts on tab 0, which is HomeFragment1's position in the array registered in initValue.
        myTabWidget.setCurrentTab(0);
    }

    @Override
    protected void setListener() {
        myTabWidget.setSelectionChangedListener(new MyTabWidget.OnMyTabSelectionChanged() {
            @Override
            public void onTabSelectionChanged(int tabIndex, boolean clicked) {
                // The tab index is used directly as the fragment index, so the fragment array
                // order must match the tab order.
                switchFragment(tabIndex);
            }
        });
    }

    @Override
    protected void initValue() {
        // Hides the top bar instead of setting a title as the other screens do.
        setTopGone();
        initMultiFragment(R.id.fl_fragment, new Fragment[]{new HomeFragment1(), new HomeFragment2(), new HomeFragment3()});
    }

    @Override
    public void onClick(View v) {
    }

    @Override
    public void onBackPressed() {
        // A back press on this screen exits through exitApp rather than finishing only this
        // activity.
        exitApp();
    }
}
