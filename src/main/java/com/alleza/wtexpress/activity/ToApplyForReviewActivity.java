/*
 * Screen shown after a successful deposit payment; it only inflates its layout and sets its title,
 * with no views, listeners or click handling of its own.
 */
package com.alleza.wtexpress.activity;

import android.view.View;

import com.alleza.wtexpress.R;

public class ToApplyForReviewActivity extends BaseActivity {

    @Override
    protected int inflateMainLayoutId() {
        return R.layout.activity_to_apply_for_review;
    }

    @Override
    protected void initView(View rootView) {

    }

    @Override
    protected void setListener() {

    }

    @Override
    protected void initValue() {
        setTopTitle(R.string.to_apply_for_review);
    }

    @Override
    public void onClick(View v) {

    }
}
