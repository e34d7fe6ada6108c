/*
 * Changes the login password given the old one. Each of the three password fields shows its clear
 * button only while it holds text. The submit button validates all three fields and checks that
 * the new and confirmation entries are equal, then posts the passport, new password and old
 * password to the server. On a success code it toasts and closes; otherwise it shows the server's
 * reason and stays open.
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
import com.alleza.wtexpress.global.SignJsonCallback;
import com.alleza.wtexpress.util.UrlParamsUtil;
import com.drasalin.template.TextWatcherAfter;
import com.drasalin.util.PopUtil;
import com.drasalin.view.VerifyEditText;

import java.util.Map;

/**
 *  修改登录密码（旧密码方式）
 */
public class ModifyLoginPWDByOldActivity extends BaseActivity {
    private VerifyEditText vet_old_password;
    private VerifyEditText vet_new_password;
    private VerifyEditText vet_sure_password;
    private TextView tv_register;
    private ImageView iv_clear1;
    private ImageView iv_clear2;
    private ImageView iv_clear3;

    @Override
    protected int inflateMainLayoutId() {
        return R.layout.activity_modify_the_login_password;
    }

    @Override
    protected void initView(View parentView) {
        vet_old_password = (VerifyEditText) parentView.findViewById(R.id.vet_old_password);
        vet_new_password = (VerifyEditText) parentView.findViewById(R.id.vet_new_password);
        vet_sure_password = (VerifyEditText) parentView.findViewById(R.id.vet_sure_password);
        tv_register = (TextView) parentView.findViewById(R.id.tv_register);
        iv_clear1 = (ImageView) parentView.findViewById(R.id.iv_clear1);
        iv_clear2 = (ImageView) parentView.findViewById(R.id.iv_clear2);
        iv_clear3 = (ImageView) parentView.findViewById(R.id.iv_clear3);
        // The three watchers keep each clear icon's visibility in step with its field: hidden when
        // empty, shown once any character is typed.
        vet_old_password.addTextChangedListener(new TextWatcherAfter() {
            @Override
            public void afterTextChanged(Editable editable) {
                if (editable.length() == 0){
                    iv_clear1.setVisibility(View.GONE);
                }else {
                    iv_clear1.setVisibility(View.VISIBLE);
                }
            }
        });
        vet_new_password.addTextChangedListener(new TextWatcherAfter() {
            @Override
            public void afterTextChanged(Editable editable) {
                if (editable.length() == 0){
                    iv_clear2.setVisibility(View.GONE);
                }else {
                    iv_clear2.setVisibility(View.VISIBLE);
                }
            }
        });
        vet_sure_password.addTextChangedListener(new TextWatcherAfter() {
            @Override
            public void afterTextChanged(Editable editable) {
                if (editable.length() == 0){
                    iv_clear3.setVisibility(View.GONE);
                }else {
                    iv_clear3.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    @Override
    protected void setListener() {
        tv_register.setOnClickListener(this);
        iv_clear1.setOnClickListener(this);
        iv_clear2.setOnClickListener(this);
        iv_clear3.setOnClickListener(this);
    }

    @Override
    protected void initValue() {
        setTopTitle(R.string.modify_the_login_password);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.iv_clear1: //清空旧密码
                // Setting empty text fires the watcher, which hides this clear icon again.
                vet_old_password.setText("");
                break;
            case R.id.iv_clear2: //清空新密码
                vet_new_password.setText("");
                break;
            case R.id.iv_clear3:
                vet_sure_password.setText("");
                break;
            case R.id.tv_register: //确认修改
                requestChangeLoginPWD();
                break;
        }
    }

    //旧密码修改登录密码
    private void requestChangeLoginPWD(){
        // Validation runs on the new, confirmation and old fields in that order, and
        // short-circuiting stops at the first failure, so no request is sent.
        if (!vet_new_password.verify() || !vet_sure_password.verify() || !vet_old_password.verify()){
            return;
        }
        // Compares the new entry with its confirmation, not with the old password; a mismatch
        // stops before any request.
        if (!vet_new_password.getString().equals(vet_sure_password.getString())){
            PopUtil.toast(context,R.string.the_old_and_new_passwords_dont_match);
            return;
        }
        Request request = OkGo.<CommonBean>post("https://api.courier-app.example/courier/login.password.old.set").tag(this);
        Map<String,String> map = UrlParamsUtil.getSortMap();
        map.put("passport",getMyApplication().getPassport());
        // The new password goes under loginPassword and the current one under oldLoginPassword.
        map.put("loginPassword", vet_new_password.getString());
        map.put("oldLoginPassword", vet_old_password.getString());
        UrlParamsUtil.buildParams(context,request,map);
        request.execute(new SignJsonCallback<CommonBean>(context,CommonBean.class){
            @Override
            public void onSuccess(CommonBean bean) {
                if (bean.getCode() == 0){
                    PopUtil.toast(context,R.string.modify_the_success);
                    // The screen closes only on a success code; any other code leaves the entered
                    // values in place.
                    finish();
                }else {
                    PopUtil.toast(context,bean.getReason());
                }
            }
        });
    }
}
