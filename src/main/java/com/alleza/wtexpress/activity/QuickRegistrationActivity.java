/*
 * Signs a user in by phone number and one-time SMS code, and links to a separate registration
 * screen and to the user agreement. Tapping the code view validates the phone field and posts a
 * send-code request. A success starts the view's countdown and stores the returned passKey in a
 * field. Tapping register validates both fields and posts the phone, that passKey and the typed
 * code. A successful reply goes to ProjectUtil.afterLogin, the phone is saved as the stored
 * account, and onLogin then closes the screen.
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
import com.alleza.wtexpress.bean.MessageVerifyCodeBean;
import com.alleza.wtexpress.bean.UserBean;
import com.alleza.wtexpress.global.SignJsonCallback;
import com.alleza.wtexpress.util.ProjectUtil;
import com.alleza.wtexpress.util.UrlParamsUtil;
import com.drasalin.common.ZLog;
import com.drasalin.common.ZSharedPreferences;
import com.drasalin.template.TextWatcherAfter;
import com.drasalin.util.PopUtil;
import com.drasalin.view.VerifyCodeTextView;
import com.drasalin.view.VerifyEditText;

import java.util.Map;

public class QuickRegistrationActivity extends BaseActivity {

    private VerifyEditText vet_phone;
    private ImageView iv_clear;
    private ImageView iv_clear2;
    private VerifyEditText vet_dynamic_password;
    private VerifyCodeTextView verifyCodeTextView;
    private TextView tv_user_agreement;
    private TextView tv_register;
    private TextView tv_quick_registration;
    /**
     * Set only by a successful send-code reply and read by requestSMSRegister; each later
     * successful code request replaces it.
     */
    private String passKey;

    @Override
    protected int inflateMainLayoutId() {
        return R.layout.activity_quick_registration;
    }

    @Override
    protected void initView(View v) {
        vet_phone = (VerifyEditText) v.findViewById(R.id.vet_phone);
        iv_clear = (ImageView) v.findViewById(R.id.iv_clear);
        iv_clear2 = (ImageView) v.findViewById(R.id.iv_clear2);
        vet_dynamic_password = (VerifyEditText) v.findViewById(R.id.vet_dynamic_password);
        verifyCodeTextView = (VerifyCodeTextView) v.findViewById(R.id.verifyCodeTextView);
        tv_user_agreement = (TextView) v.findViewById(R.id.tv_user_agreement);
        tv_register = (TextView) v.findViewById(R.id.tv_register);
        tv_quick_registration = (TextView) v.findViewById(R.id.tv_quick_registration);
    }

    @Override
    protected void setListener() {
        iv_clear.setOnClickListener(this);
        iv_clear2.setOnClickListener(this);
        verifyCodeTextView.setOnClickListener(this);
        tv_user_agreement.setOnClickListener(this);
        tv_register.setOnClickListener(this);
        tv_quick_registration.setOnClickListener(this);

        // Each clear icon shows only while its field holds text: typing one digit shows it, and
        // deleting back to empty hides it again.
        vet_phone.addTextChangedListener(new TextWatcherAfter() {
            @Override
            public void afterTextChanged(Editable s) {
                if (s.length() == 0) {
                    iv_clear.setVisibility(View.GONE);
                } else {
                    iv_clear.setVisibility(View.VISIBLE);
                }
            }
        });
        vet_dynamic_password.addTextChangedListener(new TextWatcherAfter() {
            @Override
            public void afterTextChanged(Editable s) {
                if (s.length() == 0) {
                    iv_clear2.setVisibility(View.GONE);
                } else {
                    iv_clear2.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    @Override
    protected void initValue() {
        setTopTitle(R.string.register);
    }

    @Override
    public void onClick(View v) {
        // Every view registered in setListener routes here. In the register branch, &&
        // short-circuits, so the code field is verified only after the phone passes.
        switch (v.getId()) {
            case R.id.tv_quick_registration:
                startActivity(new Intent(context, RegisterActivity.class));
                break;
            case R.id.tv_user_agreement:
                startActivity(new Intent(context, UserAgreementActivity.class));
                break;
            case R.id.iv_clear:
                // Setting empty text fires the phone watcher above, which then hides this icon.
                vet_phone.setText("");
                break;
            case R.id.iv_clear2:
                vet_dynamic_password.setText("");
                break;
            case R.id.verifyCodeTextView:
                requestMessageCode();
                break;
            case R.id.tv_register:
                if (vet_phone.verify() && vet_dynamic_password.verify()) {
                    requestSMSRegister();
                }
                break;
        }
    }

    private void requestMessageCode() {
        // When the phone fails validation, nothing is sent and the countdown does not start.
        if (vet_phone.verify()) {
            Request request = OkGo.post("https://api.courier.example/public/send.sms").tag(this);
            Map<String, String> map = UrlParamsUtil.getSortMap();
            map.put("mobile", vet_phone.getString());
            // The code is requested with module courier and type login. These values go into the
            // parameter map together with the phone.
            map.put("moduleName", "courier");
            map.put("type", "login");

            // 添加公共参数
            UrlParamsUtil.buildParams(context, request, map);
            request.execute(new SignJsonCallback<MessageVerifyCodeBean>(context, MessageVerifyCodeBean.class) {
                @Override
                public void onSuccess(MessageVerifyCodeBean messageVerifyCodeBean) {
                    // Only code 0 with a data body counts as success and starts the countdown; any
                    // other reply leaves passKey as it was and shows the server's reason.
                    if (messageVerifyCodeBean.getCode() == 0 && messageVerifyCodeBean.getData() != null) {
                        verifyCodeTextView.start();
                        passKey = messageVerifyCodeBean.getData().getPassKey();
                        ZLog.dZheng("passKey received");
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
        // Runs for every returned result, whatever the request or result code, and calls the code
        // view's onDestroy.
        verifyCodeTextView.onDestroy();
    }

    private void requestSMSRegister() {
        // The mobile, passKey and code values are all read at tap time. If the code is
        // re-requested before register is tapped, the newer passKey is the one sent with the typed
        // code.
        Request request = OkGo.post("https://api.courier.example/courier/in.login").tag(this);
        Map<String, String> map = UrlParamsUtil.getSortMap();
        map.put("mobile", vet_phone.getString());
        map.put("passKey", passKey);
        map.put("code", vet_dynamic_password.getString());

        // 添加公共参数
        UrlParamsUtil.buildParams(context, request, map);
        request.execute(new SignJsonCallback<UserBean>(context, UserBean.class) {
            @Override
            public void onSuccess(UserBean userBean) {
                // As with the code request, only code 0 with a data body counts as success. Any
                // other reply shows the server's reason and saves nothing.
                if (userBean.getCode() == 0 && userBean.getData() != null) {
                    ProjectUtil.afterLogin((BaseActivity) context, userBean);
                    ZLog.dWu("快捷登录(手机号注册)成功");
                    // This runs after afterLogin, so the saved account is the number the server
                    // just accepted.
                    ZSharedPreferences.getInstance(context).putString("account", vet_phone.getString());
                } else {
                    PopUtil.toast(context, userBean.getReason());
                }
            }
        });
    }

    @Override
    public void onLogin(Intent intent) {
        // Closes this screen when a login is reported to it.
        finish();
    }
}
