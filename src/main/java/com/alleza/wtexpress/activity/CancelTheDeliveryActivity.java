/*
 * Cancels the order whose id arrives in the order_id extra, using one of two radio-button labels
 * as the reason. The radio clicks set state, which requestCancelOrder reads to pick the reason
 * text. On success the user is sent to the cancelled-orders screen and this activity closes.
 */
package com.alleza.wtexpress.activity;

import android.content.Intent;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.request.base.Request;
import com.alleza.wtexpress.R;
import com.alleza.wtexpress.bean.CommonBean;
import com.alleza.wtexpress.global.SignJsonCallback;
import com.alleza.wtexpress.util.UrlParamsUtil;
import com.drasalin.util.PopUtil;

import java.util.Map;

public class CancelTheDeliveryActivity extends BaseActivity {
    private RadioGroup rg;
    private RadioButton rb_1;
    private RadioButton rb_2;
    private TextView tv_temporarily_not_cancel;
    private TextView tv_cancel_the_delivery;
    /**
     * Set to 1 or 2 by the radio clicks; it stays 0 until one is tapped.
     */
    private int state;
    private String reason;
    private String order_id;

    @Override
    protected int inflateMainLayoutId() {
        return R.layout.activity_cancel_the_delivery;
    }

    @Override
    protected void initView(View view) {
        rg = (RadioGroup) view.findViewById(R.id.rg);
        rb_1 = (RadioButton) view.findViewById(R.id.rb_1);
        rb_2 = (RadioButton) view.findViewById(R.id.rb_2);
        tv_temporarily_not_cancel = (TextView) view.findViewById(R.id.tv_temporarily_not_cancel);
        tv_cancel_the_delivery = (TextView) view.findViewById(R.id.tv_cancel_the_delivery);
    }

    @Override
    protected void setListener() {
        rb_1.setOnClickListener(this);
        rb_2.setOnClickListener(this);
        tv_temporarily_not_cancel.setOnClickListener(this);
        tv_cancel_the_delivery.setOnClickListener(this);
    }

    @Override
    protected void initValue() {
        setTopTitle(R.string.cancel_the_delivery);
        order_id = getIntent().getStringExtra("order_id");
    }

    @Override
    public void onClick(View v) {
        // Each radio tap toasts its own label and records which one was chosen. The request is
        // sent only by the cancel button.
        switch (v.getId()) {
            case R.id.rb_1:
                PopUtil.toast(context, String.valueOf(rb_1.getText()));
                state = 1;
                break;
            case R.id.rb_2:
                PopUtil.toast(context, String.valueOf(rb_2.getText()));
                state = 2;
                break;
            case R.id.tv_temporarily_not_cancel:
                onBackPressed();
                break;
            case R.id.tv_cancel_the_delivery:
            requestCancelOrder();
            break;
        }
    }

    /**
     * Any state other than 1, including 0 when no radio was tapped, sends rb_2's label as the
     * reason.
     */
    private void requestCancelOrder() {
        if (state == 1) {
            reason = String.valueOf(rb_1.getText());
        } else {
            reason = String.valueOf(rb_2.getText());
        }

        Request<CommonBean, ? extends Request> request = OkGo.<CommonBean>post("https://api.courier.example/courierorder.clear").tag(this);
        Map<String, String> params = UrlParamsUtil.getSortMap();
        params.put("passport", getMyApplication().getPassport());
        params.put("orderId", order_id);
        params.put("reason", reason);
        UrlParamsUtil.buildParams(context, request, params);
        request.execute(new SignJsonCallback<CommonBean>(context, CommonBean.class) {
            @Override
            public void onSuccess(CommonBean commonBean) {
                // finish after starting the next screen removes this activity, so back from the
                // cancelled-orders screen does not return here.
                if (commonBean.getCode() == 0) {
                    PopUtil.toast(context, R.string.cancel_the_success);
                    startActivity(new Intent(context,CancelledOrderActivity.class).putExtra("order_id", order_id));
                    finish();
                } else {
                    PopUtil.toast(context, commonBean.getReason());
                }
            }
        });
    }


}
