/*
 * Opening screen without a title bar and with a single start button. A click picks the next screen
 * from the login state held by MyApplication: the order screen when logged in, the login screen
 * otherwise.
 */
package com.alleza.wtexpress.activity;

import android.content.Intent;
import android.view.View;

import com.alleza.wtexpress.R;

/**
 * 引导页:首次启动时显示,点击"开始使用"进入首页(已登录)或登录页
 */
public class GuideActivity extends BaseActivity {

    private View btn_start;

    @Override
    protected int inflateMainLayoutId() {
        return R.layout.base_guide;
    }

    @Override
    protected void initView(View mainView) {
        btn_start = mainView.findViewById(R.id.base_btn_start);
    }

    @Override
    protected void setListener() {
        btn_start.setOnClickListener(this);
    }

    @Override
    protected void initValue() {
        // Hides the whole title bar, including its back area.
        setTopGone();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.base_btn_start:
                if (getMyApplication().isLoggedIn()) {
                    startActivity(new Intent(context, ToGrabAndMyOrderActivity.class));
                } else {
                    startActivity(new Intent(context, TextLoginActivity.class));
                }
                // Finishing removes this screen, so pressing back from the next screen does not
                // return to it.
                finish();
                break;
        }
    }
}
