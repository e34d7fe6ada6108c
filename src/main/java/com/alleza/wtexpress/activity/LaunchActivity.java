/*
 * Launch screen that fetches the server's clock and stores its offset from the device clock, in
 * seconds, in shared preferences, and only then calls startHandler. It also tells the base launch
 * class which guide and home activities to use, choosing the home screen by login state.
 */
package com.alleza.wtexpress.activity;

import android.view.View;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.request.PostRequest;
import com.alleza.wtexpress.R;
import com.alleza.wtexpress.bean.ServerTimeBean;
import com.alleza.wtexpress.global.MyApplication;
import com.alleza.wtexpress.global.SignJsonCallback;
import com.drasalin.activity.BaseLaunchActivity;
import com.drasalin.common.ZSharedPreferences;
import com.drasalin.util.DateTimeUtil;
import com.drasalin.util.PopUtil;

/**
 *  首页启动页
 */
public class LaunchActivity extends BaseLaunchActivity {

    @Override
    protected Class getGuideActivityClass() {
        return GuideActivity.class;
    }

    //登录检测,已登录则直接进入主界面,没有则进入登录页面
    @Override
    protected Class getHomeActivityClass() {
        // Logged-in users go to the order screen; everyone else goes to the login screen.
        if (getMyApplication().isLoggedIn()){
            return ToGrabAndMyOrderActivity.class;
        }
        return TextLoginActivity.class;
    }

    @Override
    protected boolean isTest() {
        return false;
    }

    @Override
    protected void initView(View parentView) {

    }

    @Override
    protected void setListener() {

    }

    @Override
    protected void initValue() {
        iv_launch.setImageResource(R.mipmap.launch_logo);

        //请求服务器时间
        requestServerTime();
    }

    //获取服务器时间戳算出时差
    private void requestServerTime(){
        PostRequest request = OkGo.<ServerTimeBean>post("https://api.courier-app.example/public/get.system.time").tag(this);
        request.execute(new SignJsonCallback<ServerTimeBean>(context,ServerTimeBean.class){
            @Override
            public void onSuccess(ServerTimeBean bean) {
                if (bean.getCode() == 0 && bean.getData() != null){
                    long serverTime = DateTimeUtil.stringToTime(bean.getData().getSystemTime());
                    long phoneTime = System.currentTimeMillis();
                    // Offset in whole seconds, positive when the server is ahead. Example: server
                    // 1500000 ms and phone 1497000 ms give 3; integer division drops any fraction.
                    int interval = (int) ((serverTime - phoneTime) / 1000);
                    ZSharedPreferences.getInstance(context).putInt("server_interval_time",interval);
                    // Reached only on a success code. A failure just shows the reason and never
                    // calls startHandler.
                    startHandler(1000);
                }else {
                    PopUtil.toast(context,bean.getReason());
                }
            }
        });
    }

    @Override
    public void onClick(View view) {

    }


    @Override
    public MyApplication getMyApplication() {
        return (MyApplication) getApplication();
    }
}
