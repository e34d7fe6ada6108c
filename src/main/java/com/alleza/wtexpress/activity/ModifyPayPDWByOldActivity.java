/*
 * Lets the user change the payment password by entering the current password and the new one
 * twice. initView binds the phone label, the three password fields and the submit button, and
 * setListener sends submit taps to onClick, which calls requestChangePayPWD. That method checks
 * the inputs, posts the passport with the new and old passwords, then either closes the screen or
 * shows the server's reason.
 */
package com.alleza.wtexpress.activity;

import android.view.View;
import android.widget.TextView;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.request.base.Request;
import com.alleza.wtexpress.R;
import com.alleza.wtexpress.bean.CommonBean;
import com.alleza.wtexpress.global.SignJsonCallback;
import com.alleza.wtexpress.util.UrlParamsUtil;
import com.drasalin.util.PopUtil;
import com.drasalin.view.VerifyEditText;

import java.util.Map;

/**
 * 通过输入原支付密码来修改密码
 */
public class ModifyPayPDWByOldActivity extends BaseActivity {
    /**
     * Shows the number passed in the intent's "mobile" extra; nothing here reads it back.
     */
    private TextView tv_phone;
    private TextView tv_register;
    private VerifyEditText vet_old_password;
    private VerifyEditText vet_new_password;
    private VerifyEditText vet_sure_password;

    @Override
    protected void initView(View baseView) {
        tv_phone = (TextView) baseView.findViewById(R.id.tv_phone);
        // The three VerifyEditText fields are read only in requestChangePayPWD, through verify()
        // and getString().
        vet_old_password = (VerifyEditText) baseView.findViewById(R.id.vet_old_password);
        vet_new_password = (VerifyEditText) baseView.findViewById(R.id.vet_new_password);
        vet_sure_password = (VerifyEditText) baseView.findViewById(R.id.vet_sure_password);
        tv_register = (TextView) baseView.findViewById(R.id.tv_register);
    }

    @Override
    protected void setListener() {
        tv_register.setOnClickListener(this);
    }

    @Override
    protected void initValue() {
        setTopTitle(R.string.modify_payment_password);

        tv_phone.setText(getIntent().getStringExtra("mobile"));
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        switch (viewId) {
            case R.id.tv_register://提交
                requestChangePayPWD();
                break;
        }
    }

    /**
     * 请求修改支付密码
     */
    private void requestChangePayPWD() {
        // Every verify() must pass. Because && stops at the first false, the new field is checked
        // first, then confirmation, then old. Any failure sends nothing and shows no toast from
        // this method.
        if (vet_new_password.verify() && vet_sure_password.verify() && vet_old_password.verify()) {
            // The new and confirmation texts must be equal. For example, "123456" and "123465"
            // skip the request and reach the mismatch toast below.
            if (vet_new_password.getString().equals(vet_sure_password.getString())) {
                // tag(this) marks the request with this activity as its OkGo tag.
                Request request = OkGo.<CommonBean>post("https://api.courier-app.example/courier/pay.pwd.set.old").tag(this);
                Map<String, String> params = UrlParamsUtil.getSortMap();
                params.put("passport", getMyApplication().getPassport());
                // The password comes from the confirmation field, which the check above guarantees
                // equals the new field.
                params.put("payPassword", vet_sure_password.getString());
                params.put("oldPayPassword", vet_old_password.getString());
                // buildParams gets the finished map, so every put has to come before this call.
                UrlParamsUtil.buildParams(context, request, params);

                request.execute(new SignJsonCallback<CommonBean>(context, CommonBean.class) {
                    @Override
                    public void onSuccess(CommonBean bean) {
                        // Only code 0 counts as success. It toasts and finishes the activity,
                        // while any other code keeps the screen open with the server's reason.
                        if (bean.getCode() == 0) {
                            PopUtil.toast(context, R.string.modify_the_success);
                            finish();
                        } else {
                            PopUtil.toast(context, bean.getReason());
                        }
                    }
                });
            } else {
                PopUtil.toast(context, R.string.the_old_and_new_passwords_dont_match);
            }
        }
    }


    @Override
    protected int inflateMainLayoutId() {
        return R.layout.activity_modify_payment_password;
    }
}
