/*
 * Runs the SMS-code login screen, where the first field takes the phone number and the second
 * takes the received code. Tapping the code button checks the number and posts it to the send
 * endpoint; a successful reply starts the countdown view and stores the returned passKey. Tapping
 * login checks both fields and posts the number, that passKey and the typed code. A successful
 * login goes through ProjectUtil.afterLogin and saves the number under "account", which initValue
 * reads back on the next visit to prefill the phone field. The code request has to succeed before
 * login so that passKey holds a value.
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

public class TextLoginActivity extends BaseActivity {
    private VerifyEditText vet_edit1, vet_edit2;
    private VerifyCodeTextView verifyCodeTextView;
    private TextView tv_user_agreement, tv_login, tv_the_account_password;
    /**
     * Set only by a successful code request and sent with the login request; it stays null until a
     * code request succeeds, and a later request replaces it.
     */
    private String passKey;
    /**
     * Each clear icon is visible only while its field holds text; the text watchers below keep
     * this in step.
     */
    private ImageView iv_clear1,iv_clear2;

    @Override
    protected int inflateMainLayoutId() {
        return R.layout.activity_text_login;
    }

    @Override
    protected void initView(View fragmentRootView) {
        vet_edit1 = (VerifyEditText) fragmentRootView.findViewById(R.id.vet_edit1);
        vet_edit2 = (VerifyEditText) fragmentRootView.findViewById(R.id.vet_edit2);
        verifyCodeTextView = (VerifyCodeTextView) fragmentRootView.findViewById(R.id.verifyCodeTextView);
        tv_user_agreement = (TextView) fragmentRootView.findViewById(R.id.tv_user_agreement);
        tv_login = (TextView) fragmentRootView.findViewById(R.id.tv_login);
        tv_the_account_password = (TextView) fragmentRootView.findViewById(R.id.tv_the_account_password);
        iv_clear1 = (ImageView) fragmentRootView.findViewById(R.id.iv_clear1);
        iv_clear2 = (ImageView) fragmentRootView.findViewById(R.id.iv_clear2);
    }

    @Override
    protected void setListener() {
        // Every clickable view here is routed to this activity's onClick, which tells them apart
        // by view id.
        verifyCodeTextView.setOnClickListener(this);
        tv_user_agreement.setOnClickListener(this);
        tv_login.setOnClickListener(this);
        tv_the_account_password.setOnClickListener(this);
        iv_clear1.setOnClickListener(this);
        iv_clear2.setOnClickListener(this);

        // Runs after every edit, including setText from initValue and from the clear buttons. An
        // empty field gives GONE, so the icon also frees its layout space; any other length gives
        // VISIBLE.
        vet_edit1.addTextChangedListener(new TextWatcherAfter() {
            @Override
            public void afterTextChanged(Editable s) {
                if (s.length() == 0) {
                    iv_clear1.setVisibility(View.GONE);
                } else {
                    iv_clear1.setVisibility(View.VISIBLE);
                }
            }
        });
        vet_edit2.addTextChangedListener(new TextWatcherAfter() {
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

    /**
     * When onLogin is called, this screen finishes and is removed from the back stack.
     */
    @Override
    public void onLogin(Intent intent) {
        finish();
    }

    @Override
    protected void initValue() {
        setTopTitle(R.string.tian_mei_logistics);
        // Hides the top-left header area and puts a register link on the right that opens
        // QuickRegistrationActivity.
        getTopLeftLinearLayout().setVisibility(View.GONE);
        View inflate = inflate(R.layout.inflate_tv_register);
        inflate.findViewById(R.id.tv_register).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(context, QuickRegistrationActivity.class));
            }
        });
        getTopRightLinearLayout().addView(inflate);

        // Prefills the phone field with the number saved after the last successful login; with
        // nothing saved, the field is set to an empty string and its watcher hides the clear icon.
        vet_edit1.setText(ZSharedPreferences.getInstance(context).getString("account", ""));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_clear1:
                vet_edit1.setText("");
                break;
            case R.id.iv_clear2:
                vet_edit2.setText("");
                break;
            case R.id.verifyCodeTextView:
                requestMessageCode();
                break;
            case R.id.tv_login:
                // Both fields must pass their own verify() before any request is made; the check
                // short-circuits, so the code field is not checked when the phone field fails.
                if (!vet_edit1.verify() || !vet_edit2.verify()) {
                    return;
                }
                requestSMSRegister();
                break;
            case R.id.tv_the_account_password:
                startActivity(new Intent(context, AccountLoginActivity.class));
                break;
            case R.id.tv_user_agreement:
                startActivity(new Intent(context, UserAgreementActivity.class));
                break;
        }
    }

    /**
     * 请求验证码
     */
    private void requestMessageCode() {
        // Only the phone field is checked here, since the code has not been received yet.
        if (!vet_edit1.verify()) {
            return;
        }
        // The request is tagged with this activity, so it can be grouped by its owning screen in
        // OkGo.
        Request request = OkGo.<MessageVerifyCodeBean>post("https://backend.example/public/send.sms").tag(this);
        // Parameters go into the map from UrlParamsUtil.getSortMap, and buildParams attaches them
        // to the request together with the context.
        Map<String, String> params = UrlParamsUtil.getSortMap();
        params.put("mobile", vet_edit1.getString());
        params.put("moduleName", "courier");
        params.put("type", "login");
        UrlParamsUtil.buildParams(context, request, params);
        request.execute(new SignJsonCallback<MessageVerifyCodeBean>(context, MessageVerifyCodeBean.class) {
            @Override
            public void onSuccess(MessageVerifyCodeBean messageVerifyCodeBean) {
                // Success needs both code 0 and non-null data. The countdown starts before passKey
                // is stored. Any other reply shows the server's reason and leaves the previous
                // passKey in place.
                if (messageVerifyCodeBean.getCode() == 0 && messageVerifyCodeBean.getData() != null) {
                    verifyCodeTextView.start();
                    passKey = messageVerifyCodeBean.getData().getPassKey();
                } else {
                    PopUtil.toast(context, messageVerifyCodeBean.getReason());
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any returned activity result, whatever its request or result code, causes onDestroy to
        // be called on the countdown view.
        verifyCodeTextView.onDestroy();
    }

    /**
     * Sends the login with the phone number, the passKey from the last successful code request and
     * the code typed into the second field.
     */
    private void requestSMSRegister() {
        Request request = OkGo.<UserBean>post("https://backend.example/courier/in.login").tag(this);
        Map<String, String> params = UrlParamsUtil.getSortMap();
        params.put("mobile", vet_edit1.getString());
        params.put("passKey", passKey);
        params.put("code", vet_edit2.getString());
        UrlParamsUtil.buildParams(context, request, params);
        request.execute(new SignJsonCallback<UserBean>(context, UserBean.class) {
            @Override
            public void onSuccess(UserBean userBean) {
                if (userBean.getCode() == 0 && userBean.getData() != null) {

                    // The cast needs the callback's context to be a BaseActivity, and this
                    // activity is one.
                    ProjectUtil.afterLogin((BaseActivity) context, userBean);

                    ZLog.dLin("短信登录成功");

                    //保存数据到本地
                    ZSharedPreferences.getInstance(context).putString("account", vet_edit1.getString());

                } else {
                    // On a non-zero code or missing data, only the server's reason is shown, and
                    // the saved account is not changed.
                    PopUtil.toast(context, userBean.getReason());
                }
            }
        });
    }
}
