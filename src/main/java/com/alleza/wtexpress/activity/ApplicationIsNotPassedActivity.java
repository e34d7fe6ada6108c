/*
 * Tells the user their application was rejected by filling the not_through_reason text with the
 * dismiss extra from the launching Intent. Its one button opens the information form and closes
 * this screen.
 */
package com.alleza.wtexpress.activity;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.alleza.wtexpress.R;

public class ApplicationIsNotPassedActivity extends BaseActivity {
    private TextView tv_to_apply_for, tv_not_through;

    @Override
    protected int inflateMainLayoutId() {
        return R.layout.activity_application_is_not_passed;
    }

    @Override
    protected void initView(View view) {
        tv_to_apply_for = view.findViewById(R.id.tv_to_apply_for);
        tv_not_through = view.findViewById(R.id.tv_not_through);
    }

    @Override
    protected void setListener() {
        tv_to_apply_for.setOnClickListener(this);
    }

    @Override
    protected void initValue() {
        setTopTitle(R.string.application_is_not_through);
        // The resource is a format string; the dismiss extra is inserted into it as the reason.
        String str = ApplicationIsNotPassedActivity.this.getResources().getString(R.string.not_through_reason);
        tv_not_through.setText(String.format(str, getIntent().getStringExtra("dismiss")));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_to_apply_for://去申请
                startActivity(new Intent(context, FillInTheInformationActivity.class));
                // finish() removes this notice, so pressing back from the form does not come back
                // to it.
                finish();
                break;
        }
    }
}
