/*
 * Another rejection screen: it shows the remark extra inside the not_through_reason text and
 * offers two ways on. Reapplying opens BasicInformationActivitySend. Cancelling posts the user's
 * passport with module courier to the settle-cancel endpoint; only a zero result code moves on to
 * RefundTheDepositActivity, and any other code shows the server's reason while the user stays
 * here.
 */
package com.alleza.wtexpress.activity;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.request.base.Request;
import com.alleza.wtexpress.R;
import com.alleza.wtexpress.bean.CommonBean;
import com.alleza.wtexpress.global.SignJsonCallback;
import com.alleza.wtexpress.util.UrlParamsUtil;
import com.drasalin.util.PopUtil;

import java.util.Map;

public class ApplicationIsNotThroughActivity extends BaseActivity {

    private TextView tv_not_by_reason, tv_cancel, tv_to_apply_for;

    @Override
    protected int inflateMainLayoutId() {
        return R.layout.activity_application_is_not_through;
    }

    @Override
    protected void initView(View view) {
        tv_not_by_reason = view.findViewById(R.id.tv_not_by_reason);
        tv_cancel = view.findViewById(R.id.tv_cancel);
        tv_to_apply_for = view.findViewById(R.id.tv_to_apply_for);
    }

    @Override
    protected void setListener() {
        tv_cancel.setOnClickListener(this);
        tv_to_apply_for.setOnClickListener(this);
    }

    @Override
    protected void initValue() {
        setTopTitle(R.string.application_is_not_through);
        // getString with a format argument puts the remark into the resource text in one step.
        tv_not_by_reason.setText(getString(R.string.not_through_reason, getIntent().getStringExtra("remark")));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_cancel://取消申请
                requestCancellationRequest();
                break;
            case R.id.tv_to_apply_for://去申请
                // Unlike the other rejection screen, this one stays open under the form, so back
                // returns here.
                startActivity(new Intent(context, BasicInformationActivitySend.class));
                break;
        }
    }

    //取消申请
    private void requestCancellationRequest() {
        Request request = OkGo.<CommonBean>post("https://api.courier.example/courier/settle.cancel").tag(this);
        Map<String, String> map = UrlParamsUtil.getSortMap();
        map.put("passport", getMyApplication().getPassport());
        map.put("module", "courier");

        UrlParamsUtil.buildParams(context, request, map);

        request.execute(new SignJsonCallback<CommonBean>(context, CommonBean.class) {
            @Override
            public void onSuccess(CommonBean commonBean) {
                // The refund screen opens only on code 0; this screen is not finished and stays
                // under it.
                if (commonBean.getCode() == 0) {
                    startActivity(new Intent(context, RefundTheDepositActivity.class));
                } else {
                    PopUtil.toast(context, commonBean.getReason());
                }
            }
        });
    }
}
