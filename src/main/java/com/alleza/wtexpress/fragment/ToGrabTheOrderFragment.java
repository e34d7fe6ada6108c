/*
 * Hosts the two order tabs, receive and send, in a ViewPager, and offers a go-to-work button while
 * the courier is off duty. The button posts the duty state to the server. On success it stores
 * "no" in the application and sends a "no" broadcast, which the child fragments handle by
 * reloading their lists. The same broadcast, or an "off" one, shows or hides the button here.
 */
package com.alleza.wtexpress.fragment;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.request.base.Request;
import com.alleza.wtexpress.R;
import com.alleza.wtexpress.bean.CommonBean;
import com.alleza.wtexpress.global.SignJsonCallback;
import com.alleza.wtexpress.util.UrlParamsUtil;
import com.drasalin.adapter.ZFragmentPagerAdapter;
import com.drasalin.util.PopUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

/**
 * 接单
 *
 */
public class ToGrabTheOrderFragment extends BaseFragment {

    private TabLayout  tabLayout;
    private ViewPager viewPager;
    private TextView tv_go_to_work;//上班


    @Override
    protected void initView(View view) {
        tabLayout = (TabLayout) view.findViewById(R.id.tabLayout);
        viewPager = (ViewPager) view.findViewById(R.id.viewPager);
        tv_go_to_work = (TextView) view.findViewById(R.id.tv_go_to_work);

        // The first two entries of the string array label the tabs, so the array needs at least
        // two items.
        List<String> stringList = Arrays.asList(getResources().getStringArray(R.array.to_grab_the_order));
        tabLayout.addTab(tabLayout.newTab().setText(stringList.get(0)));
        tabLayout.addTab(tabLayout.newTab().setText(stringList.get(1)));
        ArrayList<Fragment> fragments = new ArrayList<>();
        //实例化Fragment对象
        ReceiveASingleFragment receiveASingleFragment = new ReceiveASingleFragment();
        SendASingleFragment sendASingleFragment = new SendASingleFragment();
        // Order matters: index 0 is the receive tab and index 1 the send tab, matching the string
        // array's order.
        fragments.add(receiveASingleFragment);
        fragments.add(sendASingleFragment);

        ZFragmentPagerAdapter adapter = new ZFragmentPagerAdapter(getChildFragmentManager(), fragments);

        // The same list supplies the pager's titles, which setupWithViewPager uses to rebuild the
        // tabs.
        adapter.setPageTitleList(stringList);
        viewPager.setAdapter(adapter);

        // With two pages a limit of two keeps both fragments alive, so switching tabs does not
        // recreate them or their location clients.
        viewPager.setOffscreenPageLimit(fragments.size());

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
        tv_go_to_work.setOnClickListener(this);
    }
    private String is_on_duty;

    @Override
    protected void initValue() {
        is_on_duty = getMyApplication().getIs_on_duty();
        // The button shows only when the state is empty or "off", the same test the child
        // fragments use for their not-at-work panels.
        if (is_on_duty.equals("") || is_on_duty.equals("off")) {
            tv_go_to_work.setVisibility(View.VISIBLE);
        } else {
            tv_go_to_work.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tabLayout:
                break;
            case R.id.tv_go_to_work:
                requestGoToWork();
                break;
        }
    }

    private void requestGoToWork() {
        // Tagging with the fragment lets OkGo requests be cancelled by this tag.
        Request request = OkGo.post("https://api.example/courier/duty.set").tag(this);
        Map<String, String> baseParams = UrlParamsUtil.getSortMap();
        baseParams.put("passport", getMyApplication().getPassport());
        baseParams.put("state",  "on");
        // The sorted map with the passport and state "on" is handed to UrlParamsUtil to be
        // attached to the request.
        UrlParamsUtil.buildParams(context, request, baseParams);
        request.execute(new SignJsonCallback<CommonBean>(context, CommonBean.class) {
            @Override
            public void onSuccess(CommonBean response) {
                // A code of 0 means success; for any other code the server's reason is shown as a
                // toast and the state is not changed.
                if (response.getCode() == 0) {
                    // "no" is the exact value the child fragments require before they request
                    // orders.
                    getMyApplication().setIs_on_duty("no");
                    tv_go_to_work.setVisibility(View.GONE);
                    // The broadcast makes both child tabs run theRefresh and reload orders for the
                    // new state.
                    sendCommonBroadcast("no");
                } else {
                    PopUtil.toast(context, response.getReason());
                }
            }
        });

    }

    @Override
    public void onCommonBroadcastReceive(String action, Bundle bundle) {

            // Other actions leave the button unchanged.
            if (action.equals("off")) {
                tv_go_to_work.setVisibility(View.VISIBLE);
            } else if (action.equals("no")) {
                tv_go_to_work.setVisibility(View.GONE);
            }

    }

    @Override
    protected int inflateMainLayoutId() {
        return R.layout.fragment_to_grab_the_order;
    }
}
