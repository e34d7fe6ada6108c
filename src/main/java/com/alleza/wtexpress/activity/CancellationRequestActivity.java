/*
 * Shows the cancellation-request screen, whose complete button opens the personal center without
 * finishing this activity, so back returns here.
 */
package com.alleza.wtexpress.activity;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.alleza.wtexpress.R;

public class CancellationRequestActivity extends BaseActivity {
    private TextView tv_complete;
    @Override
    protected int inflateMainLayoutId() {
        return R.layout.activity_cancellation_request;
    }

    @Override
    protected void initView(View view) {
        tv_complete = (TextView) view.findViewById(R.id.tv_complete);
    }

    @Override
    protected void setListener() {
        tv_complete.setOnClickListener(this);
    }

    @Override
    protected void initValue() {
        setTopTitle(R.string.cancellation_request);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.tv_complete:
                startActivity(new Intent(context,PersonalCenterActivity.class));
                break;
        }
    }
}
