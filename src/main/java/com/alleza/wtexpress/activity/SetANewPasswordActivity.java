/*
 * Final step of a password reset: the user types the new password twice, each field checks itself
 * with verify(), and when both match the password is sent with the checkCode received in the
 * launching intent. A successful response carries user data that goes to ProjectUtil.afterLogin,
 * so the reset also signs the user in. onLogin is overridden to close this screen.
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
import com.alleza.wtexpress.bean.UserBean;
import com.alleza.wtexpress.global.SignJsonCallback;
import com.alleza.wtexpress.util.ProjectUtil;
import com.alleza.wtexpress.util.UrlParamsUtil;
import com.drasalin.common.ZLog;
import com.drasalin.template.TextWatcherAfter;
import com.drasalin.util.PopUtil;
import com.drasalin.view.VerifyEditText;

import java.util.Map;

public class SetANewPasswordActivity extends BaseActivity {

    private VerifyEditText vet_new_password, vet_enter_new_password;
    private TextView tv_complete;
    private ImageView iv_clear1, iv_clear2;

    @Override
    protected int inflateMainLayoutId() {
        return R.layout.activity_set_a_new_password;
    }

    @Override
    protected void initView(View parentView) {
        vet_new_password = parentView.findViewById(R.id.vet_new_password);
        vet_enter_new_password = parentView.findViewById(R.id.vet_enter_new_password);
        tv_complete = parentView.findViewById(R.id.tv_complete);
        iv_clear1 = parentView.findViewById(R.id.iv_clear1);
        iv_clear2 = parentView.findViewById(R.id.iv_clear2);
    }

    @Override
    protected void setListener() {
        tv_complete.setOnClickListener(this);
        iv_clear1.setOnClickListener(this);
        iv_clear2.setOnClickListener(this);
        // Each clear icon is visible only while its field has text. Tapping an icon sets the text
        // to "", which fires this watcher and hides the icon again.
        vet_new_password.addTextChangedListener(new TextWatcherAfter() {
            @Override
            public void afterTextChanged(Editable s) {
                if (s.length() == 0) {
                    iv_clear1.setVisibility(View.GONE);
                } else {
                    iv_clear1.setVisibility(View.VISIBLE);
                }
            }
        });
        vet_enter_new_password.addTextChangedListener(new TextWatcherAfter() {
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
        setTopTitle(R.string.set_a_new_password);
        // checkCode is read once here and later sent as the key parameter of the reset request.
        checkCode = getIntent().getStringExtra("checkCode");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_clear1:
                vet_new_password.setText("");
                break;
            case R.id.iv_clear2:
                vet_enter_new_password.setText("");
                break;
            case R.id.tv_complete:
                // Because && stops early, the second field is verified only when the first passes.
                // A mismatch between the two entries shows a toast and sends nothing.
                if (vet_new_password.verify() && vet_enter_new_password.verify()) {
                    if (TextUtils.equals(vet_new_password.getString(), vet_enter_new_password.getString())) {
                        requestToResetThePassword();
                    } else {
                        PopUtil.toast(context, R.string.two_input_password_is_not_the_same_and_input_again);
                    }
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onLogin(Intent intent) {
        finish();
    }

    private String checkCode;

    /**
     * 用验证码 key 重置密码
     */
    private void requestToResetThePassword(){
        Request request = OkGo.post("https://api.courier.example/courier/in.reset.pwd").tag(this);
        Map<String, String> params = UrlParamsUtil.getSortMap();
        params.put("key", checkCode);
        // Only the first field's text is sent, since the two entries have already been checked as
        // equal.
        params.put("password", vet_new_password.getString());
        UrlParamsUtil.buildParams(context, request, params);
        request.execute(new SignJsonCallback<UserBean>(context, UserBean.class) {
            @Override
            public void onSuccess(UserBean bean) {
                // Both code 0 and non-null data are required, because afterLogin receives the
                // whole bean as the new login.
                if (bean.getCode() == 0 && bean.getData() != null) {
                    ProjectUtil.afterLogin(SetANewPasswordActivity.this, bean);
                    ZLog.dLin("修改密码成功");
                } else {
                    PopUtil.toast(context, bean.getReason());
                }
            }
        });
    }

}
