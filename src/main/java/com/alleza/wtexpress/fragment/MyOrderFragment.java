/*
 * Hosts the courier's three order tabs and a draggable on-duty or off-duty button. initView pairs
 * the titles from R.array.take with the not-taken, taken and shipping fragments in a ViewPager.
 * initValue shows one of two duty buttons according to the duty status stored in the application.
 * A drag callback on either button posts a duty change to the server; on success the new status is
 * stored in the application and broadcast, and the broadcast handler then moves a button to one
 * side and changes its image. onWork, set in initImageView, decides which of the two buttons that
 * handler moves.
 */
package com.alleza.wtexpress.fragment;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RelativeLayout;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.request.base.Request;
import com.alleza.wtexpress.R;
import com.alleza.wtexpress.bean.CommonBean;
import com.alleza.wtexpress.global.SignJsonCallback;
import com.alleza.wtexpress.util.UrlParamsUtil;
import com.alleza.wtexpress.view.MoveImageView;
import com.drasalin.adapter.ZFragmentPagerAdapter;
import com.drasalin.util.PopUtil;
import com.drasalin.util.ScreenUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

public class MyOrderFragment extends BaseFragment {
    private TabLayout tabLayout;
    private ViewPager viewPager;
    /**
     * After initImageView exactly one of these is visible: iv_on_work while off duty,
     * iv_after_work while on duty.
     */
    private MoveImageView iv_after_work, iv_on_work;
    private RelativeLayout.LayoutParams params;
    /**
     * A 15 dp margin converted to pixels, recomputed on each setView call.
     */
    private int dp;
    /**
     * True when the stored status was empty or "off" at initValue time; only initImageView assigns
     * it, so later duty changes do not update it.
     */
    private boolean onWork;
    private String is_on_duty;

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    protected int inflateMainLayoutId() {
        return R.layout.fragment_my_order;
    }

    @Override
    protected void initView(View view) {
        tabLayout = (TabLayout) view.findViewById(R.id.tabLayout);
        viewPager = (ViewPager) view.findViewById(R.id.viewPager);
        iv_after_work = (MoveImageView) view.findViewById(R.id.iv_after_work);
        iv_on_work = (MoveImageView) view.findViewById(R.id.iv_on_work);
        // At least three titles are needed, since indexes 0 to 2 are read here.
        List<String> titleList = Arrays.asList(getResources().getStringArray(R.array.take));
        tabLayout.addTab(tabLayout.newTab().setText(titleList.get(0)));
        tabLayout.addTab(tabLayout.newTab().setText(titleList.get(1)));
        tabLayout.addTab(tabLayout.newTab().setText(titleList.get(2)));
        // The fragments are added in the same order as the titles: not taken, taken, shipping.
        List<Fragment> fragmentList = new ArrayList<>();
        NotToTakeFragment notToTakeFragment = new NotToTakeFragment();
        HaveToTakeFragment haveToTakeFragment = new HaveToTakeFragment();
        ForTheShippingFragment forTheShippingFragment = new ForTheShippingFragment();
        fragmentList.add(notToTakeFragment);
        fragmentList.add(haveToTakeFragment);
        fragmentList.add(forTheShippingFragment);
        // The child fragment manager makes the pages belong to this fragment rather than to the
        // activity.
        ZFragmentPagerAdapter zFragmentPagerAdapter = new ZFragmentPagerAdapter(getChildFragmentManager(), fragmentList);
        zFragmentPagerAdapter.setPageTitleList(titleList);
        viewPager.setAdapter(zFragmentPagerAdapter);
        // The limit equals the page count (3), so every page is kept once it has been created
        // instead of being rebuilt when the user swipes away.
        viewPager.setOffscreenPageLimit(fragmentList.size());
        // setupWithViewPager fills the tabs from the adapter's page titles, which is why the same
        // title list is also set on the adapter.
        tabLayout.setupWithViewPager(viewPager);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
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
    protected void setListener() {
        tabLayout.setOnClickListener(this);
        viewPager.setOnClickListener(this);
        // Both buttons get identical callbacks, so the request sent depends only on which callback
        // the view fires, not on which button was dragged.
        iv_after_work.setOnMoveViewClickListener(new MoveImageView.OnMoveViewClickListener() {
            @Override
            public void onWork() {
                requestGoToWork();
            }

            @Override
            public void afterWork() {
                requestAfterWork();
            }
        });
        iv_on_work.setOnMoveViewClickListener(new MoveImageView.OnMoveViewClickListener() {
            @Override
            public void onWork() {
                requestGoToWork();
            }

            @Override
            public void afterWork() {
                requestAfterWork();
            }
        });
    }

    @Override
    protected void initValue() {
        initImageView();
    }


    /**
     * 根据上班状态显示对应的按钮
     */
    public void initImageView() {
        // The status is compared with equals, so getIs_on_duty has to return a non-null string.
        is_on_duty = getMyApplication().getIs_on_duty();
        // An empty or "off" status counts as off duty; for example "off" gives onWork true and
        // shows iv_on_work, while "on" or "no" shows iv_after_work.
        if (is_on_duty.equals("") || is_on_duty.equals("off")) {
            onWork = true;
            iv_after_work.setVisibility(View.GONE);
            iv_on_work.setVisibility(View.VISIBLE);
        } else {
            onWork = false;
            iv_after_work.setVisibility(View.VISIBLE);
            iv_on_work.setVisibility(View.GONE);
        }
    }

    /**
     * 设置图片
     */
    public void setView(MoveImageView moveImageView) {
        // The status is read again here, so the side and image follow the latest stored value, not
        // onWork.
        is_on_duty = getMyApplication().getIs_on_duty();
        dp = ScreenUtil.dip2px(context, 15);
        // The params of iv_after_work are used whichever view is passed in, and that same object
        // is changed and set on moveImageView.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) iv_after_work.getLayoutParams();
        // Off duty: aligned to the parent's right with a right margin and the on-work icon;
        // otherwise aligned left with a left margin and the off-duty icon.
        if (is_on_duty.equals("") || is_on_duty.equals("off")) {
            // The opposite rule is removed first, so the left and right alignment rules are never
            // both set.
            params.removeRule(RelativeLayout.ALIGN_PARENT_LEFT);
            params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            params.setMargins(0, 0, dp, 0);
            moveImageView.setLayoutParams(params);
            moveImageView.setImageResource(R.mipmap.myorder_icon_onwork_nor);
        } else {
            params.removeRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            params.setMargins(dp, 0, 0, 0);
            moveImageView.setLayoutParams(params);
            moveImageView.setImageResource(R.mipmap.myorder_icon__offduty_nor);
        }
    }

    /**
     * 请求上班接口
     */
    private void requestGoToWork() {
        // Tagging the request with the fragment lets OkGo cancel it by that tag.
        Request request = OkGo.post("https://api.courier.example/courier/duty.set").tag(this);
        Map<String, String> map = UrlParamsUtil.getSortMap();
        map.put("passport", getMyApplication().getPassport());
        map.put("state", "on");
        // passport and state are put into the map before buildParams applies the whole map to the
        // request.
        UrlParamsUtil.buildParams(context, request, map);
        request.execute(new SignJsonCallback<CommonBean>(context, CommonBean.class) {
            @Override
            public void onSuccess(CommonBean commonBean) {
                // Code 0 means success; any other code shows the server's reason as a toast and
                // leaves the stored status unchanged.
                if (commonBean.getCode() == 0) {
                    // The value stored after going on duty is "no"; initImageView and setView
                    // count any value other than empty or "off" as on duty, so "no" leads to the
                    // left side and the off-duty icon.
                    getMyApplication().setIs_on_duty("no");//发送通知给接单界面
                    // The action string equals the stored status and is one of the actions
                    // onCommonBroadcastReceive reacts to.
                    sendCommonBroadcast("no");
                } else {
                    PopUtil.toast(context, commonBean.getReason());
                }
            }
        });
    }

    /**
     * 请求下班接口
     */
    private void requestAfterWork() {
        Request request = OkGo.post("https://api.courier.example/courier/duty.set").tag(this);
        Map<String, String> map = UrlParamsUtil.getSortMap();
        map.put("passport", getMyApplication().getPassport());
        map.put("state", "off");
        UrlParamsUtil.buildParams(context, request, map);
        request.execute(new SignJsonCallback<CommonBean>(context, CommonBean.class) {
            @Override
            public void onSuccess(CommonBean commonBean) {
                if (commonBean.getCode() == 0) {
                    getMyApplication().setIs_on_duty("off");//发送通知给接单界面
                    // "off" matches the off-duty branch of setView, so the next broadcast handling
                    // moves the button right and shows the on-work icon.
                    sendCommonBroadcast("off");
                } else {
                    PopUtil.toast(context, commonBean.getReason());
                }
            }
        });
    }

    /**
     * 接收广播
     */
    @Override
    public void onCommonBroadcastReceive(String action, Bundle extras) {
        // The "no", "1" and "off" actions move a button to the side of the state now stored.
        if (action.equals("no") || action.equals("1") || action.equals("off")) {
            // The view chosen depends on onWork from initValue, while its side and image come from
            // the current status. Example: the fragment starts off duty and the courier goes on
            // duty, so onWork is true and iv_on_work is moved left with the off-duty icon.
            if (onWork) {
                setView(iv_on_work);
            } else {
                setView(iv_after_work);
            }
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }

    @Override
    public void onClick(View v) {

    }
}
