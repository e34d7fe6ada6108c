/*
 * Offers two choices on one screen titled with the set_up_the string. Tapping the receipt row
 * opens SelectTheReceiverActivity, and tapping the ll_to_send_a row opens ChooseToSendAActivity.
 * Both rows use the activity as their click listener, and onClick picks the target by view id.
 */
package com.alleza.wtexpress.activity;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;

import com.alleza.wtexpress.R;

public class SelectAreaActivity extends BaseActivity {
    private LinearLayout ll_receipt;
    private LinearLayout ll_to_send_a;

    @Override
    protected int inflateMainLayoutId() {
        return R.layout.activity_select_area;
    }

    @Override
    protected void initView(View view) {
         ll_receipt = view.findViewById(R.id.ll_receipt);
         ll_to_send_a = view.findViewById(R.id.ll_to_send_a);
    }

    @Override
    protected void setListener() {

         ll_receipt.setOnClickListener(this);
         ll_to_send_a.setOnClickListener(this);
    }

    @Override
    protected void initValue() {
        setTopTitle(R.string.set_up_the);
    }

    @Override
    public void onClick(View v) {
        Intent intent = null;
        switch (v.getId()) {

            case R.id.ll_receipt:
                // Each row starts a new activity without extras or a result request, so nothing
                // comes back to this screen.
                intent = new Intent(context, SelectTheReceiverActivity.class);
                startActivity(intent);
                break;
            case R.id.ll_to_send_a:
               intent = new Intent(context, ChooseToSendAActivity.class);
                startActivity(intent);
                break;
        }
    }
}
