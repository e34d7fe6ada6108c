/*
 * Main order screen, with personal-center and scan icons above a two-tab pager. initValue fills
 * the tabs from a string array, places a grab-order fragment and a my-order fragment in a
 * non-swipeable pager, and links the tabs to that pager. Taps on the two icons open other screens.
 * Push callbacks only log their payload, and a logout event closes the screen.
 */
package com.alleza.wtexpress.activity;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.alleza.mipush.MiPushBean;
import com.alleza.wtexpress.R;
import com.alleza.wtexpress.fragment.MyOrderFragment;
import com.alleza.wtexpress.fragment.ToGrabTheOrderFragment;
import com.drasalin.adapter.ZFragmentPagerAdapter;
import com.drasalin.common.ZLog;
import com.drasalin.util.ScreenUtil;
import com.drasalin.util.ViewUtil;
import com.drasalin.view.viewpager.CantScrollViewPager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ToGrabAndMyOrderActivity extends BaseActivity {

    private ImageView iv_personal_center;
    private TabLayout tabLayout;
    private ImageView iv_scan_icon;
    private CantScrollViewPager cantscrollviewpager;

    @Override
    protected int inflateMainLayoutId() {
        return R.layout.activity_to_grab_and_my_order;
    }

    @Override
    protected void initView(View rootView) {
        iv_personal_center = (ImageView) rootView.findViewById(R.id.iv_personal_center);
        tabLayout = (TabLayout) rootView.findViewById(R.id.tabLayout);
        iv_scan_icon = (ImageView) rootView.findViewById(R.id.iv_scan_icon);
        cantscrollviewpager = (CantScrollViewPager) rootView.findViewById(R.id.cantscrollviewpager);
    }

    @Override
    protected void setListener() {
        iv_personal_center.setOnClickListener(this);
        tabLayout.setOnClickListener(this);
        iv_scan_icon.setOnClickListener(this);
        cantscrollviewpager.setOnClickListener(this);
    }

    @Override
    protected void initValue() {
        setTopGone();

        // The array needs at least two entries, or get(1) throws. Index 0 becomes the selected
        // first tab and must line up with fragment 0 below.
        List<String> pageTitleList = Arrays.asList(getResources().getStringArray(R.array.the_order_page));
        tabLayout.addTab(tabLayout.newTab().setText(pageTitleList.get(0)), true);
        tabLayout.addTab(tabLayout.newTab().setText(pageTitleList.get(1)));


        // List order fixes page order: index 0 is the grab-order fragment and index 1 is the
        // my-order fragment, matching pageTitleList.
        List<Fragment> fragmentList = new ArrayList<>();
        MyOrderFragment myOrderFragment = new MyOrderFragment();
        fragmentList.add(new ToGrabTheOrderFragment());
        fragmentList.add(myOrderFragment);
        ZFragmentPagerAdapter fragmentPagerAdapter = new ZFragmentPagerAdapter(getSupportFragmentManager(), fragmentList);
        fragmentPagerAdapter.setPageTitleList(pageTitleList);
        cantscrollviewpager.setAdapter(fragmentPagerAdapter);
        // 设置缓存数量为,list的长度
        cantscrollviewpager.setOffscreenPageLimit(fragmentList.size());
        tabLayout.setupWithViewPager(cantscrollviewpager);

        // 设置 - TabLayout中的指引线静态常量长度设置
        ViewUtil.setTabLayoutIndicatorWidth(tabLayout, ScreenUtil.px2dip(context, 60), ScreenUtil.px2dip(context, 60));

        cantscrollviewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_personal_center:
                startActivity(new Intent(context, PersonalCenterActivity.class));
                break;
            case R.id.iv_scan_icon:
                startActivity(new Intent(context, VerificationCodePickUpCodeActivity.class));
                break;
            default:
                break;
        }
    }

    @Override
    public void onMessageReceived(String topic, String message, String content, String description) {
        ZLog.dZheng("onMessageReceived");
        ZLog.dZheng("message=" + message);
    }

    @Override
    public void onNotificationReceived(String topic, String message1, String title, String description, String message) {
        ZLog.dZheng("onNotificationReceived");
        ZLog.dZheng("message=" + message1);

        // Gson returns null for a null or empty payload and throws a JsonSyntaxException for
        // malformed JSON; such a payload has no type to read.
        try {
            MiPushBean miPushBean = new Gson().fromJson(message1, MiPushBean.class);
            if (miPushBean != null) {
                ZLog.dZheng("miPushBean.getType()=" + miPushBean.getType());
            }
        } catch (JsonSyntaxException e) {
        }
    }

    @Override
    public void onNotificationOpened(String topic, String message, String title, String description) {
        ZLog.dZheng("onNotificationOpened");
        ZLog.dZheng("message=" + message);
    }

    @Override
    public void onLogout(Intent intent) {
        finish();
    }
}
