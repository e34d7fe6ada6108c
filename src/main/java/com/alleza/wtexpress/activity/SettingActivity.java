/*
 * Settings screen that links to area selection, the about page, and login and payment password
 * changes. On start it reads the mobile number from the launching intent and asks the server
 * whether the user already has a login password and a payment password, storing each answer in an
 * int flag. Those flags decide both the row labels and which screen a password row opens. With no
 * password set it opens the by-phone screen; otherwise it opens the screen that works from the old
 * password.
 */
package com.alleza.wtexpress.activity;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.request.base.Request;
import com.alleza.wtexpress.R;
import com.alleza.wtexpress.bean.PersonalInformationCenterBean;
import com.alleza.wtexpress.global.SignJsonCallback;
import com.alleza.wtexpress.util.UrlParamsUtil;
import com.drasalin.util.PopUtil;

import java.util.Map;

/**
 * 设置
 */
public class SettingActivity extends BaseActivity {

    private LinearLayout ll_in_the_area;
    private LinearLayout ll_modify_the_login_password;
    private LinearLayout ll_modify_payment_password;
    private LinearLayout ll_about;
    private TextView tv_modify_payment_password;
    private TextView tv_modify_login_password;

    //0:非设置了   1:设置了
    private int isSetPayPwd;
    /**
     * Same 0 / not-0 convention as isSetPayPwd, for the login password, filled from getIsSetPwd in
     * the reply. Both flags start at 0, so taps made before the reply arrives go to the by-phone
     * screens.
     */
    private int isSetLogPwd;

    /**
     * Mobile number from the "mobile" extra, forwarded unchanged to whichever password screen is
     * opened; null if the launcher did not supply it.
     */
    private String mobile;

    @Override
    protected void initView(View view) {
        ll_in_the_area = (LinearLayout) view.findViewById(R.id.ll_in_the_area);
        ll_modify_the_login_password = (LinearLayout) view.findViewById(R.id.ll_modify_the_login_password);
        ll_modify_payment_password = (LinearLayout) view.findViewById(R.id.ll_modify_payment_password);
        ll_about = (LinearLayout) view.findViewById(R.id.ll_about);
        tv_modify_payment_password = (TextView) view.findViewById(R.id.tv_modify_payment_password);
        tv_modify_login_password = (TextView) view.findViewById(R.id.tv_modify_login_password);
    }

    @Override
    protected void setListener() {
        // The activity itself handles all four rows in onClick, dispatching on view id.
        ll_in_the_area.setOnClickListener(this);
        ll_modify_the_login_password.setOnClickListener(this);
        ll_modify_payment_password.setOnClickListener(this);
        ll_about.setOnClickListener(this);
    }

    @Override
    protected int inflateMainLayoutId() {
        return R.layout.activity_setting;
    }

    @Override
    protected void initValue() {
        setTopTitle(R.string.set_up_the);

        Intent intent = getIntent();
        mobile = intent.getStringExtra("mobile");
        // Runs after mobile is read; the reply later updates the flags and labels asynchronously.
        requestPersonalInformation();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {

            //修改登录密码
            case R.id.ll_modify_the_login_password:
                // Any value other than 0 counts as set, so a flag of 1 opens
                // ModifyLoginPWDByOldActivity.
                if (isSetLogPwd == 0) {
                    Intent intent = new Intent(context, ModifyLoginPWDByPhoneActivity.class);
                    intent.putExtra("mobile", mobile);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(context, ModifyLoginPWDByOldActivity.class);
                    intent.putExtra("mobile", mobile);
                    startActivity(intent);
                }
                break;

            //修改支付密码
            case R.id.ll_modify_payment_password:
                // Same rule for the payment password: 0 opens the by-phone screen, anything else
                // the by-old-password screen.
                if (isSetPayPwd == 0) {
                    Intent intent2 = new Intent(context, ModifyPayPDWByPhoneActivity.class);
                    intent2.putExtra("mobile", mobile);
                    startActivity(intent2);
                } else {
                    Intent intent2 = new Intent(context, ModifyPayPDWByOldActivity.class);
                    intent2.putExtra("mobile", mobile);
                    startActivity(intent2);
                }
                break;

            //区域
            case R.id.ll_in_the_area:
                startActivity(new Intent(context, SelectAreaActivity.class));
                break;
            case R.id.ll_about:
                startActivity(new Intent(context, AboutActivity.class));
                break;
        }
    }

    /**
     * 查看当前用户是否已经设置密码
     */
    private void requestPersonalInformation() {
        // The request is tagged with this activity so it can be identified by tag later.
        Request post = OkGo.<PersonalInformationCenterBean>post("https://api.courier.example/courier/center.info").tag(this);
        Map<String, String> paramsMap = UrlParamsUtil.getSortMap();
        // The passport is the only business parameter; buildParams attaches the map to the
        // request.
        paramsMap.put("passport", getMyApplication().getPassport());
        UrlParamsUtil.buildParams(context, post, paramsMap);
        post.execute(new SignJsonCallback<PersonalInformationCenterBean>(context, PersonalInformationCenterBean.class) {
            @Override
            public void onSuccess(PersonalInformationCenterBean bean) {
                // Code 0 with non-null data is success; anything else shows the server's reason as
                // a toast and leaves the flags and labels unchanged.
                if (bean.getCode() == 0 && bean.getData() != null) {
                    isSetPayPwd = bean.getData().getInfo().getIsSetPayPwd();
                    isSetLogPwd = bean.getData().getInfo().getIsSetPwd();
                    // Labels are only rewritten when a password is missing; when one is set, the
                    // layout's default text stays.
                    if (isSetPayPwd == 0) {
                        tv_modify_payment_password.setText(R.string.set_up_to_pay_the_password);
                    }
                    if (isSetLogPwd == 0) {
                        tv_modify_login_password.setText(R.string.set_up_to_login_password);
                    }
                } else {
                    PopUtil.toast(context, bean.getReason());
                }
            }
        });
    }

}
