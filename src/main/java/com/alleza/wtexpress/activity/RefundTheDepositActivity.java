/*
 * Shows the refund-the-deposit screen with its title; its only action is tapping tv_complete,
 * which leaves through onBackPressed.
 */
package com.alleza.wtexpress.activity;

import android.view.View;
import android.widget.TextView;

import com.alleza.wtexpress.R;

public class RefundTheDepositActivity extends BaseActivity {

    @Override
    protected int inflateMainLayoutId() {
        return R.layout.activity_refund_the_deposit;
    }

    private TextView tv_complete;

    @Override
    protected void initView(View inflateView) {
        tv_complete = (TextView) inflateView.findViewById(R.id.tv_complete);

    }
    @Override
    protected void setListener() {
        tv_complete.setOnClickListener(this);
    }
    @Override
    protected void initValue() {
        setTopTitle(R.string.refund_the_deposit);
    }

    @Override
    public void onClick(View v) {
        // Only tv_complete is registered in setListener, so any other id falls through to default.
        switch (v.getId()){
            case R.id.tv_complete:
                onBackPressed();
                break;
            default:
                break;
        }
    }
}
