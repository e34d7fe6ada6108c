/*
 * Runs the first step of password recovery: it sends an SMS code to the entered phone, then checks
 * the phone and code before moving on to the new-password screen. requestMessageCode stores the
 * passKey from the SMS reply. requestAPhoneNumberCheck sends the mobile, that passKey and the
 * typed code, and forwards the returned key to SetANewPasswordActivity under "checkCode". Each
 * input field's clear icon is shown only while that field has text.
 */
package com.alleza.wtexpress.activity;

import android.content.Intent;
import android.text.Editable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.request.base.Request;
import com.alleza.wtexpress.R;
import com.alleza.wtexpress.bean.ForgotPasswordCheckingBean;
import com.alleza.wtexpress.bean.MessageVerifyCodeBean;
import com.alleza.wtexpress.global.SignJsonCallback;
import com.alleza.wtexpress.util.UrlParamsUtil;
import com.drasalin.template.TextWatcherAfter;
import com.drasalin.util.PopUtil;
import com.drasalin.view.VerifyCodeTextView;
import com.drasalin.view.VerifyEditText;

import java.util.Map;

public class ForgotPasswordActivity extends BaseActivity {
    private VerifyEditText vet_phone_number;
    private VerifyEditText vet_message_authentication_code;
    private VerifyCodeTextView verifyCodeTextView;
    private TextView tv_the_next_step;
    /**
     * Key returned by a successful check, forwarded as the "checkCode" extra.
     */
    private String key;
    /**
     * Set only by a successful SMS reply and sent back with the code in the check request; null
     * until then.
     */
    private String passKey;
    private ImageView iv_clear1;
    private ImageView iv_clear2;


    @Override
    protected void initView(View view) {

        vet_phone_number = (VerifyEditText) view.findViewById(R.id.vet_phone_number);
        vet_message_authentication_code = (VerifyEditText) view.findViewById(R.id.vet_message_authentication_code);
        verifyCodeTextView = (VerifyCodeTextView) view.findViewById(R.id.verifyCodeTextView);
        tv_the_next_step = (TextView) view.findViewById(R.id.tv_the_next_step);
        iv_clear1 = (ImageView) view.findViewById(R.id.iv_clear1);
        iv_clear2 = (ImageView) view.findViewById(R.id.iv_clear2);
    }

    @Override
    protected void setListener() {

        verifyCodeTextView.setOnClickListener(this);
        tv_the_next_step.setOnClickListener(this);
        iv_clear1.setOnClickListener(this);
        iv_clear2.setOnClickListener(this);

        // Empty text hides the clear icon and any other length shows it. The second watcher does
        // the same for the code field.
        vet_phone_number.addTextChangedListener(new TextWatcherAfter() {
            @Override
            public void afterTextChanged(Editable editable) {
                if (editable.length() == 0) {
                    iv_clear1.setVisibility(View.GONE);
                } else {
                    iv_clear1.setVisibility(View.VISIBLE);
                }
            }
        });

        vet_message_authentication_code.addTextChangedListener(new TextWatcherAfter() {
            @Override
            public void afterTextChanged(Editable editable) {
                if (editable.length() == 0) {
                    iv_clear2.setVisibility(View.GONE);
                } else {
                    iv_clear2.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    @Override
    protected void initValue() {
        setTopTitle(R.string.forgot_password);

    }

    @Override
    protected int inflateMainLayoutId() {
        return R.layout.activity_forgot_password;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_clear1:

                // Clearing the text triggers the watcher above, which hides this icon again.
                vet_phone_number.setText("");
                break;
            case R.id.iv_clear2:

                vet_message_authentication_code.setText("");
                break;
            case R.id.verifyCodeTextView:

                requestMessageCode();

                break;
            case R.id.tv_the_next_step:

                // Both fields must pass verify; && skips the code field's check when the phone
                // fails, so at most one field reports a problem per tap.
                if (vet_phone_number.verify() && vet_message_authentication_code.verify()) {

                    requestAPhoneNumberCheck();
                }
                break;
        }
    }

    private void requestMessageCode() {
        // Nothing is sent unless the phone field passes its own verify.
        if (vet_phone_number.verify()) {
            final Request request = OkGo.post("https://api.delivery.example/public/send.sms").tag(this);
            Map<String, String> map = UrlParamsUtil.getSortMap();
            map.put("mobile", vet_phone_number.getString());
            map.put("moduleName", "courier");
            map.put("type", "forget");
            UrlParamsUtil.buildParams(context, request, map);
            request.execute(new SignJsonCallback<MessageVerifyCodeBean>(context, MessageVerifyCodeBean.class) {
                @Override
                public void onSuccess(MessageVerifyCodeBean messageVerifyCodeBean) {
                    if (messageVerifyCodeBean.getCode() == 0 && messageVerifyCodeBean.getData() != null) {
                        // The countdown starts only when the reply has code 0 and non-null data.
                        // Otherwise the server's reason is shown and the button stays usable.
                        verifyCodeTextView.start();
                        passKey = messageVerifyCodeBean.getData().getPassKey();
                    } else {
                        PopUtil.toast(context, messageVerifyCodeBean.getReason());
                    }
                }
            });
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Runs for any result returned to this activity, whatever the request or result codes.
        verifyCodeTextView.onDestroy();

    }

    private void requestAPhoneNumberCheck() {
        final Request request = OkGo.post("https://api.delivery.example/courier/in.mobile.check").tag(this);
        Map<String, String> map = UrlParamsUtil.getSortMap();
        map.put("mobile", vet_phone_number.getString());
        map.put("passKey", passKey);
        map.put("code", vet_message_authentication_code.getString());
        UrlParamsUtil.buildParams(context, request, map);
        request.execute(new SignJsonCallback<ForgotPasswordCheckingBean>(context, ForgotPasswordCheckingBean.class) {
            @Override
            public void onSuccess(ForgotPasswordCheckingBean forgotPasswordCheckingBean) {
                if (forgotPasswordCheckingBean.getCode() == 0 && forgotPasswordCheckingBean.getData() != null) {
                    key = forgotPasswordCheckingBean.getData().getKey();

                    // The key is passed under the extra name "checkCode" for the next screen.
                    startActivity(new Intent(context, SetANewPasswordActivity.class)
                            .putExtra("checkCode", key));
                } else {
                    PopUtil.toast(context, forgotPasswordCheckingBean.getReason());
                }
            }
        });
    }

    @Override
    public void onLogin(Intent loginIntent) {
        // Closes this screen whenever onLogin is invoked; the login intent is not used.
        finish();
    }
}
