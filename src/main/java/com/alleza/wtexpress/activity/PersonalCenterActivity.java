/*
 * Shows the courier's profile summary and routes each menu entry according to statuses fetched
 * from the server. initValue requests the center info, and its success callback copies profile and
 * totals into fields. The same callback fills the name, phone, type, order count, income,
 * settlement label and company-certification label. onClick reads those fields, chiefly state,
 * is_official and isPledge, to pick a screen or a toast, so before the callback returns each int
 * status is 0 and each String is null. The settlement entry sends users in state 2 who have not
 * paid to PayTheDepositActivity.
 */
package com.alleza.wtexpress.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.request.PostRequest;
import com.alleza.wtexpress.R;
import com.alleza.wtexpress.bean.PersonalInformationCenterBean;
import com.alleza.wtexpress.global.SignJsonCallback;
import com.alleza.wtexpress.util.ProjectUtil;
import com.alleza.wtexpress.util.UrlParamsUtil;
import com.drasalin.listener.OnCancelClickListener;
import com.drasalin.util.PopUtil;
import com.drasalin.util.StringUtil;
import com.drasalin.view.CustomDialog;

import java.util.Map;

public class PersonalCenterActivity extends BaseActivity {
    private ImageView iv_per_center_back, iv_per_center_msg, iv_per_center_setting, iv_head;
    private LinearLayout ll_completed_today, ll_todays_income, ll_order_record, ll_my_wallet, ll_express_company_certification, ll_my_bank_card,
            ll_in_the_application, ll_help_and_feedback;
    private TextView tv_name, tv_type, tv_phone, tv_caseload, tv_income, tv_express_certification, tv_in_the_application, tv_loginout;
    /**
     * Static reference to the running screen; it is set in initView and is not cleared anywhere in
     * this class.
     */
    public static Activity instance = null;

    /**
     * Filled by the success callback of requestPersonalInformation. mobile, real_name, remark and
     * dismiss are later passed as extras from onClick.
     */
    private String real_name, mobile, type, displayType, head_portrait, is_on_duty, payPassword, remark, dismiss, totalFee;
    private int state,//申请审核状态
            is_official,//快递公司官方认证结果状态
            authState,//快递公司认证结果状态
            isSetPayPwd,//是否已经设置支付密码0未设置 1-已设置
            isSetLogPwd, //是否设置了登录密码0没有设置 1已经设置
            totalDeal;//总订单量
    /**
     * Consulted only when state is 2 on the settlement entry, where it decides between a toast and
     * the deposit screen.
     */
    private int isPledge; //保证金是否已缴纳0未缴纳 1-已缴纳

    @Override
    protected void initView(View v) {
        instance = PersonalCenterActivity.this;
        iv_per_center_back = (ImageView) v.findViewById(R.id.iv_per_center_back);
        iv_per_center_setting = (ImageView) v.findViewById(R.id.iv_per_center_setting);
        iv_per_center_msg = (ImageView) v.findViewById(R.id.iv_per_center_msg);
        iv_head = (ImageView) v.findViewById(R.id.iv_head);
        tv_name = (TextView) v.findViewById(R.id.tv_name);
        tv_type = (TextView) v.findViewById(R.id.tv_type);
        tv_phone = (TextView) v.findViewById(R.id.tv_phone);
        tv_caseload = (TextView) v.findViewById(R.id.tv_caseload);
        tv_income = (TextView) v.findViewById(R.id.tv_income);
        ll_completed_today = (LinearLayout) v.findViewById(R.id.ll_completed_today);
        ll_todays_income = (LinearLayout) v.findViewById(R.id.ll_todays_income);
        ll_order_record = (LinearLayout) v.findViewById(R.id.ll_order_record);
        ll_my_wallet = (LinearLayout) v.findViewById(R.id.ll_my_wallet);
        ll_my_bank_card = (LinearLayout) v.findViewById(R.id.ll_my_bank_card);
        ll_express_company_certification = (LinearLayout) v.findViewById(R.id.ll_express_company_certification);
        ll_in_the_application = (LinearLayout) v.findViewById(R.id.ll_in_the_application);
        ll_help_and_feedback = (LinearLayout) v.findViewById(R.id.ll_help_and_feedback);
        tv_express_certification = (TextView) v.findViewById(R.id.tv_express_certification);
        tv_in_the_application = (TextView) v.findViewById(R.id.tv_in_the_application);
        tv_loginout = (TextView) v.findViewById(R.id.tv_loginout);
    }

    @Override
    protected void setListener() {
        iv_per_center_back.setOnClickListener(this);
        iv_per_center_setting.setOnClickListener(this);
        iv_per_center_msg.setOnClickListener(this);
        iv_head.setOnClickListener(this);
        ll_completed_today.setOnClickListener(this);
        ll_todays_income.setOnClickListener(this);
        ll_order_record.setOnClickListener(this);
        ll_my_wallet.setOnClickListener(this);
        ll_my_bank_card.setOnClickListener(this);
        ll_express_company_certification.setOnClickListener(this);
        ll_in_the_application.setOnClickListener(this);
        ll_help_and_feedback.setOnClickListener(this);
        tv_loginout.setOnClickListener(this);
    }

    @Override
    protected void initValue() {
        setTopGone();
        // The request is asynchronous, so the default image loaded just below stays in iv_head
        // until the callback replaces it for state 1.
        requestPersonalInformation();

        RequestOptions options = new RequestOptions().circleCrop();
        // circleCrop gives the default avatar the same round shape the callback uses for the real
        // head portrait.
        Glide.with(context).load(R.mipmap.default_image).apply(options).into(iv_head);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_per_center_back:
                onBackPressed();
                break;
            case R.id.iv_per_center_msg:
                startActivity(new Intent(context, TheMessageActivity.class));
                break;
            case R.id.iv_per_center_setting:
                Intent intent = new Intent(context, SettingActivity.class);
                // mobile is null if settings is opened before the info request succeeds.
                intent.putExtra("mobile", mobile);
                startActivity(intent);
                break;
            case R.id.ll_completed_today:
                startActivity(new Intent(context, OrderRecordActivity.class));
                break;
            case R.id.ll_todays_income:
                startActivity(new Intent(context, AccountDetailsActivity.class));
                break;
            case R.id.ll_order_record:
                startActivity(new Intent(context, OrderRecordActivity.class));
                break;
            case R.id.ll_my_wallet:
                // State 0 shows a dialog offering to start settlement instead of opening the
                // wallet. Every other value, including ones outside 0 to 4, opens MyWalletActivity
                // with the state, the name and the pay-password flag.
                if (state == 0) {
                    showCustomDialog();
                } else {
                    Intent intent1 = new Intent(context, MyWalletActivity.class);
                    intent1.putExtra("in_state", state);//申请状态
                    intent1.putExtra("real_name", real_name);
                    intent1.putExtra("is_set_pay_pwd", isSetPayPwd);
                    startActivity(intent1);
                }
                break;
            case R.id.ll_my_bank_card://我的银行卡
                // Case 0 has no break, so it falls through into case 1 and also opens
                // BankCardListActivity. States 2 to 4 only toast, and values outside 0 to 4 do
                // nothing.
                switch (state) {
                    case 0://未入住

                    case 1://已入住
                        Intent intent2 = new Intent(context, BankCardListActivity.class);
                        intent2.putExtra("real_name", real_name);
                        intent2.putExtra("in_state", state);
                        startActivity(intent2);
                        break;
                    case 2://入住带审核
                        PopUtil.toast(context, R.string.in_application_for_review);
                        break;
                    case 3://已被禁止
                        PopUtil.toast(context, R.string.application_in_has_been_disabled);
                        break;
                    case 4://未通过
                        PopUtil.toast(context, R.string.failed_in_application);
                        break;
                }
                break;
            case R.id.ll_express_company_certification://快递公司认证

                // Values 0 and 3 open screens, with 3 passing the server's dismiss text; 1 and 2
                // only toast; other values do nothing.
                switch (is_official) {
                    case 0://未认证
                        startActivity(new Intent(context, CourierCompanyActivity.class));
                        break;
                    case 1://已认证
                        PopUtil.toast(context, R.string.certified_success);
                        break;
                    case 2://认证待审核
                        PopUtil.toast(context, R.string.express_company_certification1);
                        break;
                    case 3://已拒绝
                        startActivity(new Intent(context, ApplicationIsNotPassedActivity.class).putExtra("dismiss", dismiss));
                        break;
                }


                break;
            case R.id.ll_in_the_application:
                switch (state) {
                    case 0://未入住
                        startActivity(new Intent(context, BasicInformationActivitySend.class));
                        break;
                    case 1://已入住
                        PopUtil.toast(context, R.string.has_been_in_successful);
                        break;
                    case 2://入住待审核
                        // Any isPledge other than 1 counts as unpaid. For example, 0 opens
                        // PayTheDepositActivity, while 1 only shows the under-review toast.
                        if (isPledge == 1) {
                            PopUtil.toast(context, R.string.in_application_for_review);
                        } else {
                            startActivity(new Intent(context, PayTheDepositActivity.class));//去缴纳保证金
                        }
                        break;
                    case 3://已被禁止入住申请，请联系客服

                        PopUtil.toast(context, R.string.this_account_has_been_banned_in_the_application_please_contact);
                        break;
                    case 4://未通过
                        // The server's remark is handed to the not-passed screen as an extra.
                        startActivity(new Intent(context, ApplicationIsNotThroughActivity.class).putExtra("remark", remark));
                        break;
                }
                break;
            case R.id.ll_help_and_feedback://帮助与反馈
                startActivity(new Intent(context, HelpAndFeedbackActivity.class));
                break;
            case R.id.tv_loginout:
                // Logout is delegated to ProjectUtil with this activity as the argument.
                ProjectUtil.afterLogout(PersonalCenterActivity.this);
                break;
        }
    }

    /**
     * 个人信息中心
     */
    private void requestPersonalInformation() {
        // 创建OkGo请求对象
        PostRequest<PersonalInformationCenterBean> personalInformationCenterBeanPostRequest = OkGo.<PersonalInformationCenterBean>post(
                "https://api.courier-app.example/courier/center.info")
                .tag(this);
        // 设置参数
        Map<String, String> paramsMap = UrlParamsUtil.getSortMap();
        paramsMap.put("passport", getMyApplication().getPassport());
        UrlParamsUtil.buildParams(context, personalInformationCenterBeanPostRequest, paramsMap);

        personalInformationCenterBeanPostRequest.execute(new SignJsonCallback<PersonalInformationCenterBean>(context, PersonalInformationCenterBean
                .class) {
            @Override
            public void onSuccess(PersonalInformationCenterBean personalInformationCenterBean) {
                // Only code 0 with non-null data updates the fields; otherwise the reason is
                // toasted and every field keeps its previous value.
                if (personalInformationCenterBean.getCode() == 0 && personalInformationCenterBean.getData() != null) {
                    // Profile values come from getData().getInfo(), and the two totals from
                    // getData().getTotal().
                    real_name = personalInformationCenterBean.getData().getInfo().getReal_name();
                    mobile = personalInformationCenterBean.getData().getInfo().getMobile();
                    type = personalInformationCenterBean.getData().getInfo().getType();
                    head_portrait = personalInformationCenterBean.getData().getInfo().getHead_portrait();
                    state = personalInformationCenterBean.getData().getInfo().getState();
                    is_official = personalInformationCenterBean.getData().getInfo().getIs_official();
                    is_on_duty = personalInformationCenterBean.getData().getInfo().getIs_on_duty();
                    authState = personalInformationCenterBean.getData().getInfo().getAuthState();
                    remark = personalInformationCenterBean.getData().getInfo().getRemark();
                    payPassword = personalInformationCenterBean.getData().getInfo().getPayPassword();
                    displayType = personalInformationCenterBean.getData().getInfo().getDisplayType();
                    dismiss = personalInformationCenterBean.getData().getInfo().getDismiss();
                    totalDeal = personalInformationCenterBean.getData().getTotal().getTotalDeal();
                    totalFee = personalInformationCenterBean.getData().getTotal().getTotalFee();

                    isPledge = personalInformationCenterBean.getData().getInfo().getIsPledge();

                    // State 1 shows the real name. Any other state fills the R.string.user format
                    // with mobile.substring(7, 11), whose end index is exclusive, so for
                    // "13800001234" it passes "1234". mobile must therefore have at least 11
                    // characters here.
                    if (state == 1) {
                        tv_name.setText(real_name);
                    } else {
                        String my = getResources().getString(R.string.user);
                        String user = String.format(my, mobile.substring(7, 11));
                        tv_name.setText(user);
                    }
                    // The phone line shows mobile after StringUtil masks its middle part, not the
                    // raw number.
                    tv_phone.setText(StringUtil.replaceSymbolMiddleAsterisk(mobile));//账号
                    tv_type.setText(displayType);
                    String dan = getResources().getString(R.string.dan);
                    // totalDeal is an int and totalFee a String, so the dan and yuan formats each
                    // receive one argument of that kind.
                    tv_caseload.setText(String.format(dan, totalDeal));
                    String yuan = getResources().getString(R.string.yuan);
                    tv_income.setText(String.format(yuan, totalFee));
                    // The pay-password flag is kept for the wallet click, which passes it to
                    // MyWalletActivity as is_set_pay_pwd.
                    isSetPayPwd = personalInformationCenterBean.getData().getInfo().getIsSetPayPwd();
                    isSetLogPwd = personalInformationCenterBean.getData().getInfo().getIsSetPwd();
                    // States 0, 3 and 4 share one label. Only state 1 replaces the avatar, loading
                    // head_portrait with default_image as both placeholder and error image.
                    switch (state) {
                        case 0: //未入住
                            tv_in_the_application.setText(R.string.did_not_come);
                            break;
                        case 1: //已入住
                            tv_in_the_application.setText(R.string.has_housed);
                            RequestOptions options = new RequestOptions().circleCrop()
                                    .placeholder(R.mipmap.default_image)
                                    .error(R.mipmap.default_image);
                            Glide.with(context).load(head_portrait).apply(options).into(iv_head);
                            break;
                        case 2: //入驻待审核
                            tv_in_the_application.setText(R.string.in_the_review);
                            break;
                        case 3: //没有入驻，被禁止入住。
                            tv_in_the_application.setText(R.string.did_not_come);
                            break;
                        case 4: //未通过
                            tv_in_the_application.setText(R.string.did_not_come);
                            break;
                    }

                    // The label for each is_official value matches the branch the certification
                    // click takes for that value.
                    switch (is_official) {
                        case 0: //未认证
                            tv_express_certification.setText(R.string.unauthorized);
                            break;
                        case 1: //已认证
                            tv_express_certification.setText(R.string.certified);
                            break;
                        case 2: //认证待审核
                            tv_express_certification.setText(R.string.in_the_authentication);
                            break;
                        case 3: //驳回
                            tv_express_certification.setText(R.string.not_through);
                            break;
                    }
                } else {
                    PopUtil.toast(context, personalInformationCenterBean.getReason());
                }
            }
        });
    }

    //自定义缺省dialog
    private void showCustomDialog() {
        // The dialog finds its content, confirm and cancel views by the ids given to the builder.
        View view = inflate(R.layout.custom_dialog_content_confirm_cancel);
        CustomDialog dialog = new CustomDialog.Builder(context, view).setContentId(R.id.tv_content).setConfirmId(R.id.tv_confirm).setCancelId(R.id
                .tv_cancel).build();
        dialog.setContent(R.string.you_have_not_come_to_see_if_immediately);
        // The confirm button is labelled cancel and has no listener set here, while the cancel
        // button carries the move-in label.
        dialog.setConfirm(R.string.cancel);
        dialog.setCancel(R.string.to_move_into);
        // Pressing the move-in button opens BasicInformationActivitySend, the same screen state 0
        // reaches from the settlement entry.
        dialog.setOnCancelClickListener(new OnCancelClickListener() {
            @Override
            public void onCancelClick(View view) {
                startActivity(new Intent(context, BasicInformationActivitySend.class));
            }
        });
        dialog.show();
        // The width is applied after show(), as 317 through setWidthDp.
        dialog.setWidthDp(317);
    }

    @Override
    protected int inflateMainLayoutId() {
        return R.layout.activity_personal_center;
    }
}
