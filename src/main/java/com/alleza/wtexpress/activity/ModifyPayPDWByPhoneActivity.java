/*
 * Lets the user set a new payment password after proving control of the phone with an SMS code.
 * initValue shows the number from the intent's "mobile" extra. Tapping verifyCodeTextView runs
 * requestMessageCode, which sends that number to the SMS endpoint and keeps the returned passKey
 * on success. The submit button runs requestChangePayPWD, which validates all three fields and the
 * password match, then posts the passport, the new password, the stored passKey and the typed
 * code. Each field also has a clear icon that is shown only while the field holds text.
 */
package com.alleza.wtexpress.activity;

import android.text.Editable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.request.base.Request;
import com.alleza.wtexpress.R;
import com.alleza.wtexpress.bean.CommonBean;
import com.alleza.wtexpress.bean.MessageVerifyCodeBean;
import com.alleza.wtexpress.global.SignJsonCallback;
import com.alleza.wtexpress.util.UrlParamsUtil;
import com.drasalin.template.TextWatcherAfter;
import com.drasalin.util.PopUtil;
import com.drasalin.view.VerifyCodeTextView;
import com.drasalin.view.VerifyEditText;

import java.util.Map;

/**
 * 通过验证码来修改密码
 */
public class ModifyPayPDWByPhoneActivity extends BaseActivity {
    private TextView tv_phone;
    private TextView tv_register;
    private VerifyCodeTextView verifyCodeTextView;
    /**
     * Holds the passKey from the most recent successful SMS send, and each new successful send
     * overwrites it. requestChangePayPWD sends it together with the typed code. It stays null
     * until a send succeeds.
     */
    private String passKey;
    private VerifyEditText vet_dynamic_password;
    private VerifyEditText vet_pay_password;
    private VerifyEditText vet_sure_password;
    /**
     * Clear icons map to fields: iv_clear2 to the SMS code, iv_clear3 to the pay password,
     * iv_clear4 to the confirmation.
     */
    private ImageView iv_clear2;
    private ImageView iv_clear3;
    private ImageView iv_clear4;

    @Override
    protected int inflateMainLayoutId() {
        return R.layout.activity_pay_phone_number_change_password;
    }

    @Override
    protected void initView(View baseView) {
        tv_phone = (TextView) baseView.findViewById(R.id.tv_phone);
        vet_dynamic_password = (VerifyEditText) baseView.findViewById(R.id.vet_dynamic_password);
        verifyCodeTextView = (VerifyCodeTextView) baseView.findViewById(R.id.verifyCodeTextView);
        vet_pay_password = (VerifyEditText) baseView.findViewById(R.id.vet_pay_password);
        vet_sure_password = (VerifyEditText) baseView.findViewById(R.id.vet_sure_password);
        tv_register = (TextView) baseView.findViewById(R.id.tv_register);
        iv_clear2 = (ImageView) baseView.findViewById(R.id.iv_clear2);
        iv_clear3 = (ImageView) baseView.findViewById(R.id.iv_clear3);
        iv_clear4 = (ImageView) baseView.findViewById(R.id.iv_clear4);
    }

    @Override
    protected void setListener() {
        verifyCodeTextView.setOnClickListener(this);
        tv_register.setOnClickListener(this);
        iv_clear2.setOnClickListener(this);
        iv_clear3.setOnClickListener(this);
        iv_clear4.setOnClickListener(this);

        // Each watcher keeps its clear icon in step with its field. Length 0 sets GONE, which also
        // frees the layout space, and any other length sets VISIBLE. Typing "1" shows iv_clear2,
        // and deleting it hides the icon again.
        vet_dynamic_password.addTextChangedListener(new TextWatcherAfter() {
            @Override
            public void afterTextChanged(Editable editable) {
                if (editable.length() == 0) {
                    iv_clear2.setVisibility(View.GONE);
                } else {
                    iv_clear2.setVisibility(View.VISIBLE);
                }
            }
        });
        vet_pay_password.addTextChangedListener(new TextWatcherAfter() {
            @Override
            public void afterTextChanged(Editable editable) {
                if (editable.length() == 0) {
                    iv_clear3.setVisibility(View.GONE);
                } else {
                    iv_clear3.setVisibility(View.VISIBLE);
                }
            }
        });
        vet_sure_password.addTextChangedListener(new TextWatcherAfter() {
            @Override
            public void afterTextChanged(Editable editable) {
                if (editable.length() == 0) {
                    iv_clear4.setVisibility(View.GONE);
                } else {
                    iv_clear4.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    @Override
    protected void initValue() {
        setTopTitle(R.string.set_up_to_pay_the_password);

        // This label's text is read back in requestMessageCode as the SMS target, so the number
        // shown is the number that receives the code.
        tv_phone.setText(getIntent().getStringExtra("mobile"));
    }

    @Override
    public void onClick(View view) {
        int viewID = view.getId();
        switch (viewID) {
            // Emptying a field with setText("") lets its watcher see length 0, so the tapped icon
            // disappears.
            case R.id.iv_clear2:
                vet_dynamic_password.setText("");
                break;
            case R.id.iv_clear3:
                vet_pay_password.setText("");
                break;
            case R.id.iv_clear4:
                vet_sure_password.setText("");
                break;
            case R.id.tv_register://提交
                requestChangePayPWD();
                break;
            case R.id.verifyCodeTextView://获取或者重新获取
                requestMessageCode();
                break;
        }
    }

    /**
     * 请求验证码
     */
    private void requestMessageCode() {
        Request request = OkGo.<MessageVerifyCodeBean>post("https://api.courier-app.example/public/send.sms").tag(this);
        Map<String, String> params = UrlParamsUtil.getSortMap();
        // The mobile is read from the label, so it is the intent extra set in initValue, not
        // anything the user typed.
        params.put("mobile", tv_phone.getText().toString());
        // The moduleName and type values are fixed strings, so every send from this screen asks
        // for the same kind of code.
        params.put("moduleName", "courier");
        params.put("type", "pay_password");
        UrlParamsUtil.buildParams(context, request, params);

        request.execute(new SignJsonCallback<MessageVerifyCodeBean>(context, MessageVerifyCodeBean.class) {
            @Override
            public void onSuccess(MessageVerifyCodeBean bean) {
                // The countdown starts only when the server sent the code, so a refused send
                // leaves the button clickable again.
                if (bean.getCode() == 0 && bean.getData() != null) {
                    verifyCodeTextView.start();
                    //请求接口成功，将passKey保存
                    passKey = bean.getData().getPassKey();
                } else {
                    // A non-zero code, or code 0 with no data, lands here. The countdown is not
                    // started and passKey keeps its earlier value.
                    PopUtil.toast(context, bean.getReason());
                }
            }
        });

    }

    /**
     * 请求修改密码
     */
    private void requestChangePayPWD() {
        // Checks run in the order code, pay password, confirmation, and the first failing verify()
        // returns at once without running the rest. No toast comes from this method in that case.
        if (!vet_dynamic_password.verify() || !vet_pay_password.verify() || !vet_sure_password.verify()) {
            return;
        }
        // 两次输入的支付密码必须一致
        if (!vet_pay_password.getString().equals(vet_sure_password.getString())) {
            // Mismatched passwords end here before any request is built, so neither the code nor
            // the passKey is sent.
            PopUtil.toast(context, R.string.the_old_and_new_passwords_dont_match);
            return;
        }

        Request request = OkGo.<CommonBean>post("https://api.courier-app.example/courier/pay.password.set").tag(this);
        Map<String, String> params = UrlParamsUtil.getSortMap();
        params.put("passport", getMyApplication().getPassport());
        params.put("payPassword", vet_sure_password.getString());
        // passKey is whatever the last successful SMS send stored, and the code is the text typed
        // in the dynamic-password field.
        params.put("passKey", passKey);
        params.put("code", vet_dynamic_password.getString());
        // buildParams runs after all four puts, so the request carries the complete map.
        UrlParamsUtil.buildParams(context, request, params);

        request.execute(new SignJsonCallback<CommonBean>(context, CommonBean.class) {
            @Override
            public void onSuccess(CommonBean bean) {
                // Code 0 toasts success and finishes the activity. Any other code shows the
                // server's reason and leaves the fields filled, so the user can correct them and
                // submit again.
                if (bean.getCode() == 0) {
                    PopUtil.toast(context, R.string.set_up_the_success);
                    finish();
                } else {
                    PopUtil.toast(context, bean.getReason());
                }
            }
        });

    }
}
