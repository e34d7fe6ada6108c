/*
 * Registers a courier account by phone number. The user enters a phone, requests an SMS code,
 * types the code and a password twice, and submits. Text watchers show each field's clear icon
 * only while that field has text, and onClick routes every tap. A successful code request stores
 * the returned passKey, which requestPWDRegister later sends with the phone, code and password. A
 * successful registration hands the returned user to ProjectUtil.afterLogin and saves the phone as
 * the remembered account.
 */
package com.alleza.wtexpress.activity;

import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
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

public class RegisterActivity extends BaseActivity {
    private VerifyEditText vet_phone;
    /**
     * The clear icons pair with fields as 1 phone, 2 password, 3 confirmation and 4 SMS code,
     * matching the watchers in setListener and the cases in onClick.
     */
    private ImageView iv_clear1;
    private ImageView iv_clear2;
    private ImageView iv_clear3;
    private ImageView iv_clear4;
    private VerifyEditText vet_dynamic_password;
    private VerifyCodeTextView verifyCodeTextView;
    private VerifyEditText vet_please_enter_the_password;
    private VerifyEditText vet_sure_password;
    private TextView tv_user_agreement;
    private TextView tv_register;
    private TextView tv_quick_registration;
    /**
     * Key from the latest successful SMS code request. Each later successful request overwrites
     * it, and requestPWDRegister sends whatever value it holds at submit time.
     */
    private String passKey;

    @Override
    protected int inflateMainLayoutId() {
        return R.layout.activity_register;
    }

    /**
     * Assigns every view field. setListener dereferences all of them, so it depends on this having
     * run first.
     */
    @Override
    protected void initView(View view) {
         vet_phone = view.findViewById(R.id.vet_phone);
         iv_clear1 = view.findViewById(R.id.iv_clear1);
         iv_clear2 = view.findViewById(R.id.iv_clear2);
         iv_clear3 = view.findViewById(R.id.iv_clear3);
         iv_clear4 = view.findViewById(R.id.iv_clear4);
         vet_dynamic_password =  view.findViewById(R.id.vet_dynamic_password);
         verifyCodeTextView =  view.findViewById(R.id.verifyCodeTextView);
         vet_please_enter_the_password = view.findViewById(R.id.vet_please_enter_the_password);
         vet_sure_password = view.findViewById(R.id.vet_sure_password);
         tv_user_agreement = view.findViewById(R.id.tv_user_agreement);
         tv_register =  view.findViewById(R.id.tv_register);
         tv_quick_registration = view.findViewById(R.id.tv_quick_registration);
    }

    @Override
    protected void setListener() {
        // The activity itself is the click listener for all eight views, and onClick dispatches on
        // the view id.
        iv_clear1.setOnClickListener(this);
        iv_clear2.setOnClickListener(this);
        iv_clear3.setOnClickListener(this);
        iv_clear4.setOnClickListener(this);
        verifyCodeTextView.setOnClickListener(this);
        tv_user_agreement.setOnClickListener(this);
        tv_register.setOnClickListener(this);
        tv_quick_registration.setOnClickListener(this);

        // Each watcher checks only the length after the edit, so typed, pasted and programmatic
        // changes all toggle the icon. For example, deleting the last digit of the phone hides
        // iv_clear1.
        vet_phone.addTextChangedListener(new TextWatcherAfter() {

            @Override
            public void afterTextChanged(Editable s) {
                if (s.length()==0) {
                     iv_clear1.setVisibility(View.GONE);
                }else {
                     iv_clear1.setVisibility(View.VISIBLE);
                }
            }
        });

        vet_please_enter_the_password.addTextChangedListener(new TextWatcherAfter() {


            @Override
            public void afterTextChanged(Editable s) {
                if (s.length()==0) {
                    iv_clear2.setVisibility(View.GONE);
                }else {
                    iv_clear2.setVisibility(View.VISIBLE);
                }
            }
        });

        vet_sure_password.addTextChangedListener(new TextWatcherAfter() {

            @Override
            public void afterTextChanged(Editable s) {
                if (s.length()==0) {
                    iv_clear3.setVisibility(View.GONE);
                }else {
                    iv_clear3.setVisibility(View.VISIBLE);
                }
            }
        });

        vet_dynamic_password.addTextChangedListener(new TextWatcherAfter() {

            @Override
            public void afterTextChanged(Editable s) {
                if (s.length()==0) {
                    iv_clear4.setVisibility(View.GONE);
                }else {
                    iv_clear4.setVisibility(View.VISIBLE);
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
        Intent intent = null;
        switch (v.getId()) {
            case R.id.iv_clear1:
                // Setting empty text fires that field's watcher, which then hides the clear icon
                // that was just tapped.
                vet_phone.setText("");
                break;
            case R.id.iv_clear2:
                vet_please_enter_the_password.setText("");
                break;
            case R.id.iv_clear3:
                vet_sure_password.setText("");
                break;
            case R.id.iv_clear4:
                vet_dynamic_password.setText("");
                break;
            case R.id.verifyCodeTextView:
                requestMessageCode();
                break;
            case R.id.tv_register:
               // The && chain stops at the first verify() that fails, so later fields are not
               // checked. The confirmation field is never verified on its own; it is only compared
               // below.
               if (vet_phone.verify()&&vet_dynamic_password.verify()&&vet_please_enter_the_password.verify()){

                   // TextUtils.equals compares contents, so abc123 against abc124 shows the
                   // mismatch toast and sends nothing.
                   if (TextUtils.equals(vet_please_enter_the_password.getString(),vet_sure_password.getString())){
                       requestPWDRegister();
                   }else {
                       PopUtil.toast(context,R.string.two_input_password_is_not_the_same_and_input_again);
                   }
               }
                break;
            case R.id.tv_quick_registration:
                intent = new Intent(context, QuickRegistrationActivity.class);
                startActivity(intent);
                break;
            case R.id.tv_user_agreement:
                startActivity(new Intent(context, UserAgreementActivity.class));
                break;
        }
    }

    private void requestMessageCode() {
        // No request is sent unless the phone field passes its own check.
        if(vet_phone.verify()) {
            Request request = OkGo.post("https://api.courier.example/public/send.sms").tag(this);
            // All parameters are put into sortMap before buildParams reads the map to fill in the
            // request.
            Map<String, String> sortMap = UrlParamsUtil.getSortMap();
            sortMap.put("mobile", vet_phone.getString());
            sortMap.put("moduleName", "courier");
            sortMap.put("type", "login");

            UrlParamsUtil.buildParams(context, request, sortMap);
            request.execute(new SignJsonCallback<MessageVerifyCodeBean>(context, MessageVerifyCodeBean.class) {
                @Override
                public void onSuccess(MessageVerifyCodeBean bean) {

                    // The response needs both a zero code and a non-null data object, because
                    // getPassKey is read from data. Any other response shows the server's reason
                    // as a toast, leaves the countdown stopped and leaves passKey unchanged.
                    if (bean.getCode() == 0 && bean.getData() != null) {
                        //倒计时
                        verifyCodeTextView.start();
                        passKey = bean.getData().getPassKey();
                        ZLog.dZheng("passKey received");

                    } else {
                        PopUtil.toast(context, bean.getReason());
                    }
                }
            });
        }
    }

    private void requestPWDRegister() {

        Request request = OkGo.post("https://api.courier.example/courier/in.account.register").tag(this);
        Map<String, String> sortMap = UrlParamsUtil.getSortMap();
        sortMap.put("mobile", vet_phone.getString());
        // This passKey is the value stored by the last successful call to requestMessageCode.
        sortMap.put("passKey",passKey);
        sortMap.put("code",vet_dynamic_password.getString());
        sortMap.put("password",vet_please_enter_the_password.getString());
        UrlParamsUtil.buildParams(context, request, sortMap);
        request.execute(new SignJsonCallback<UserBean>(context, UserBean.class) {
            @Override
            public void onSuccess(UserBean bean) {
                // On success, afterLogin receives the user first, and then the phone is written
                // under the account key. The cast assumes context is a BaseActivity.
                if (bean.getCode() == 0 && bean.getData() != null) {
                    ProjectUtil.afterLogin((BaseActivity) context, bean);
                    ZLog.dWu("账号注册(手机号为账号注册)成功");
                    //保存当前账号
                    ZSharedPreferences.getInstance(context).putString("account",vet_phone.getString());


                } else {
                    PopUtil.toast(context, bean.getReason());
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Runs for every result delivered to this activity, whatever the request code or result
        // code.
        super.onActivityResult(requestCode, resultCode, data);
        // 释放验证码倒计时的handler和定时器
        verifyCodeTextView.onDestroy();
    }

    @Override
    public void onLogin(Intent data) {
        finish();
    }
}
