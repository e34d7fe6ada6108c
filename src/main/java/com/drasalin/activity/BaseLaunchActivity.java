/*
 * Base launch screen that shows one full-screen image view, runs the subclass setup hooks in a
 * fixed order, and later opens the next screen. After the delay passed to startHandler, it opens
 * either the guide or the home screen and closes itself. Subclasses supply both target classes,
 * the test flag and the moment the delay starts. The delayed jump is posted on a main-thread
 * handler that is cleared in onDestroy.
 */
package com.drasalin.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;

import com.alleza.wtexpress.R;
import com.drasalin.common.BaseApplication;

/**
 * 启动页:布局由本类提供(全屏的iv_launch),子类调用startHandler(延时)后跳转
 */
public abstract class BaseLaunchActivity extends AppCompatActivity implements View.OnClickListener {

    protected Context context;
    protected ImageView iv_launch;

    private Handler handler = new Handler(Looper.getMainLooper());

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View mainView = View.inflate(this, R.layout.base_launch, null);
        setContentView(mainView);
        // context is assigned before the hooks run, so initView, setListener and initValue can all
        // use it.
        context = this;
        iv_launch = (ImageView) mainView.findViewById(R.id.iv_launch);
        initView(mainView);
        setListener();
        initValue();
    }

    //延时后跳转:测试时进入引导页,否则进入首页,然后关闭启动页
    protected void startHandler(long delayMillis) {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                Class target = isTest() ? getGuideActivityClass() : getHomeActivityClass();
                startActivity(new Intent(context, target));
                finish();
            }
        }, delayMillis);
    }

    @Override
    protected void onDestroy() {
        // Drops any pending jump, so leaving the screen before the delay ends does not start the
        // next screen from a destroyed activity.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    public BaseApplication getMyApplication() {
        return (BaseApplication) getApplication();
    }

    protected abstract Class getGuideActivityClass();

    protected abstract Class getHomeActivityClass();

    //为true时每次都进入引导页
    protected abstract boolean isTest();

    protected abstract void initView(View mainView);

    protected abstract void setListener();

    protected abstract void initValue();

    @Override
    public abstract void onClick(View v);
}
