/*
 * Logs a user in with a mobile number and password. The account field is prefilled from the
 * "account" preference, and each input shows its clear icon only while it has text. A login tap
 * posts both values only when both fields pass their verify checks. A successful response goes to
 * ProjectUtil.afterLogin and the number is saved back to the preference; otherwise the server's
 * reason is toasted. Other taps open the register, user agreement, text login and forgotten
 * password screens, and onLogin closes this screen.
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
import com.alleza.wtexpress.bean.UserBean;
import com.alleza.wtexpress.global.SignJsonCallback;
import com.alleza.wtexpress.util.ProjectUtil;
import com.alleza.wtexpress.util.UrlParamsUtil;
import com.drasalin.common.ZSharedPreferences;
import com.drasalin.template.TextWatcherAfter;
import com.drasalin.util.PopUtil;
import com.drasalin.view.VerifyEditText;

import java.util.Map;

public class AccountLoginActivity extends BaseActivity {
    private VerifyEditText vet_account;
    private VerifyEditText vet_password;
    private TextView tv_user_agreement;
    private TextView tv_login;
    private TextView tv_text_login;
    private TextView tv_forget_password;
    private ImageView iv_clear1;
    private ImageView iv_clear2;

    @Override
    protected int inflateMainLayoutId() {
        return R.layout.activity_account_login;
    }

    @Override
    protected void initView(View mainView) {
        vet_account = (VerifyEditText) mainView.findViewById(R.id.vet_account);
        vet_password = (VerifyEditText) mainView.findViewById(R.id.vet_password);
        tv_user_agreement = (TextView) mainView.findViewById(R.id.tv_user_agreement);
        tv_login = (TextView) mainView.findViewById(R.id.tv_login);
        tv_text_login = (TextView) mainView.findViewById(R.id.tv_text_login);
        tv_forget_password = (TextView) mainView.findViewById(R.id.tv_forget_password);
        iv_clear1 = (ImageView) mainView.findViewById(R.id.iv_clear1);
        iv_clear2 = (ImageView) mainView.findViewById(R.id.iv_clear2);

    }

    @Override
    protected void setListener() {
        tv_user_agreement.setOnClickListener(this);
        tv_login.setOnClickListener(this);
        tv_text_login.setOnClickListener(this);
        tv_forget_password.setOnClickListener(this);

        iv_clear1.setOnClickListener(this);
        iv_clear2.setOnClickListener(this);


        // The icon is hidden exactly when the field is empty; setText from the preference or a
        // clear tap also triggers this watcher, so the icon follows those changes too.
        vet_account.addTextChangedListener(new TextWatcherAfter() {
            @Override
            public void afterTextChanged(Editable s) {
                if (s.length() == 0) {
                    iv_clear1.setVisibility(View.GONE);
                } else {
                    iv_clear1.setVisibility(View.VISIBLE);
                }
            }
        });

        vet_password.addTextChangedListener(new TextWatcherAfter() {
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
        setTopTitle(R.string.tian_mei_logistics);

        // The register link is inflated into the top bar's right area and starts RegisterActivity
        // with its own listener, outside onClick.
        View rightView = inflate(R.layout.inflate_tv_register);
        rightView.findViewById(R.id.tv_register).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(context, RegisterActivity.class));
            }
        });

        getTopRightLinearLayout().addView(rightView);

        //隐藏短信登录，显示默认账号
        tv_text_login.setVisibility(View.GONE);
        // The empty-string default leaves the field blank when no number has been saved; otherwise
        // it shows the last number that logged in successfully.
        vet_account.setText(ZSharedPreferences.getInstance(context).getString("account", ""));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_user_agreement:
                startActivity(new Intent(context, UserAgreementActivity.class));
                break;
            case R.id.iv_clear1:
                vet_account.setText("");
                break;
            case R.id.iv_clear2:
                vet_password.setText("");
                break;
            case R.id.tv_login:
                // The && short-circuits, so the password is checked only after the account passes,
                // and no request is sent unless both pass.
                if (vet_account.verify() && vet_password.verify()) {
                    requestAccountPassword();
                }
                break;
            case R.id.tv_text_login:
                startActivity(new Intent(context, TextLoginActivity.class));//跳转-短信登录
                break;
            case R.id.tv_forget_password:
                startActivity(new Intent(context, ForgotPasswordActivity.class));
                break;

        }
    }

    //提交请求
    private void requestAccountPassword() {
        Request request = OkGo
                .post("https://api.courier-app.example/courier/in.account.login")
                .tag(this);

        Map<String, String> paramMap = UrlParamsUtil.getSortMap();
        // The account field is sent under the "mobile" key, next to the password as typed.
        paramMap.put("mobile", vet_account.getString());
        paramMap.put("password", vet_password.getString());
        UrlParamsUtil.buildParams(context, request, paramMap);

        request.execute(new SignJsonCallback<UserBean>(context, UserBean.class) {
            @Override
            public void onSuccess(UserBean userBean) {
                if (userBean.getCode() == 0 && userBean.getData() != null) {
                    ProjectUtil.afterLogin((BaseActivity) context, userBean);

                    // Saved only on success and after afterLogin has run, so a failed attempt
                    // never replaces the stored number.
                    ZSharedPreferences.getInstance(context).putString("account", vet_account.getString());

                } else {
                    PopUtil.toast(context, userBean.getReason());

                }
            }
        });
    }

    @Override
    public void onLogin(Intent intent) {//继承基类方法登录时调用
        finish();//关闭登录界面
    }
}
