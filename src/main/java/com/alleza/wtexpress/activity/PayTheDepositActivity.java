/*
 * Shows the courier deposit amount and runs the deposit payment chain. initView loads the amount
 * from the server into tv_cash_pledge and the amount field. tv_confirm opens a bottom popup whose
 * first option starts three steps in order: create an application record, submit a payment with
 * that record id, then hand the returned pay info to the aliPay handler. Each network step starts
 * only from the previous step's success callback with code 0 and non-null data; otherwise the
 * server's reason is toasted. A successful payment opens ToApplyForReviewActivity and closes this
 * screen.
 */
package com.alleza.wtexpress.activity;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.request.PostRequest;
import com.jalbetia.alipay.BaseAliPay;
import com.alleza.wtexpress.R;
import com.alleza.wtexpress.bean.AlipayBean;
import com.alleza.wtexpress.bean.DepositAmountBean;
import com.alleza.wtexpress.bean.GeneratedApplicationRecordBean;
import com.alleza.wtexpress.global.SignJsonCallback;
import com.alleza.wtexpress.util.UrlParamsUtil;
import com.drasalin.common.ZLog;
import com.drasalin.util.PopUtil;
import com.drasalin.view.popupwindow.AlphaPopupWindow;

import java.util.Map;

public class PayTheDepositActivity extends BaseActivity {
    private ImageView iv_top_back, iv_basic_information, iv_real_name_authentication, iv_pay_the_deposit;
    private LinearLayout ll_deposit_number;
    private TextView tv_no_deposit_credit_certification, tv_confirm, tv_cash_pledge;

    private AlphaPopupWindow alphaPopupWindow;
    /**
     * amount is filled by requestDepositAmount and sent with the record request. recordId is
     * filled by the record request and sent with the payment submit, so each stays null until its
     * request has succeeded.
     */
    private String amount, recordId, type;

    @Override
    protected void initView(View mainLayout) {
        iv_top_back = (ImageView) mainLayout.findViewById(R.id.iv_top_back);
        iv_basic_information = (ImageView) mainLayout.findViewById(R.id.iv_basic_information);
        iv_real_name_authentication = (ImageView) mainLayout.findViewById(R.id.iv_real_name_authentication);
        iv_pay_the_deposit = (ImageView) mainLayout.findViewById(R.id.iv_pay_the_deposit);
        ll_deposit_number = (LinearLayout) mainLayout.findViewById(R.id.ll_deposit_number);
        tv_no_deposit_credit_certification = (TextView) mainLayout.findViewById(R.id.tv_no_deposit_credit_certification);
        tv_confirm = (TextView) mainLayout.findViewById(R.id.tv_confirm);
        tv_cash_pledge = (TextView) mainLayout.findViewById(R.id.tv_cash_pledge);

        initPhotoPicker();
        // Builds alphaPopupWindow, which the tv_confirm click shows, so the popup must exist
        // before that click can happen.
        initPwView();

        // The amount request starts as soon as the views are bound; until its callback stores
        // amount, a record request would send a null amount.
        requestDepositAmount();
    }

    @Override
    protected void setListener() {
        // All three clicks go to onClick below through the activity acting as the listener.
        iv_top_back.setOnClickListener(this);
        tv_no_deposit_credit_certification.setOnClickListener(this);
        tv_confirm.setOnClickListener(this);
    }

    @Override
    protected void initValue() {
        setTopGone();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_top_back:
                onBackPressed();
                break;
            case R.id.tv_confirm:
                // Only opens the method chooser; no request starts until an option in the popup is
                // picked.
                alphaPopupWindow.showAtBottom(this);
                break;
            case R.id.tv_no_deposit_credit_certification:
                PopUtil.toast(context, "待补充-调用支付蚂蚁信用分");
                break;
        }
    }

    /**
     * 选择支付方式PopupWindow
     */
    private void initPwView() {
        View contentView = inflate(R.layout.inflate_choose_payment_method);
        LinearLayout ll_take_picture = (LinearLayout) contentView.findViewById(R.id.ll_take_picture);
        LinearLayout ll_select_picture = (LinearLayout) contentView.findViewById(R.id.ll_select_picture);
        TextView tv_cancel = (TextView) contentView.findViewById(R.id.tv_cancel);
        ll_take_picture.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This is the only option that starts the payment chain; "2" is carried unchanged
                // through requestGeneratedApplicationRecord into the type parameter of the payment
                // submit.
                requestGeneratedApplicationRecord("2");
                // The popup closes right away while the asynchronous record request keeps running.
                alphaPopupWindow.dismiss();
            }
        });

        ll_select_picture.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The second option only toasts and closes; it sends no request.
                PopUtil.toast(context, "微信的押金不能用");
                alphaPopupWindow.dismiss();
            }
        });

        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alphaPopupWindow.dismiss();
            }
        });

        // Full width, with the height wrapping its content; onClick shows it with showAtBottom.
        alphaPopupWindow = new AlphaPopupWindow(context, contentView, ViewGroup
                .LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        alphaPopupWindow.setDark(true);//设置背景是否变暗
    }

    /**
     * 押金
     */
    private void requestDepositAmount() {
        // 创建OkGo请求对象
        PostRequest<DepositAmountBean> depositAmountBeanPostRequest = OkGo.<DepositAmountBean>post("https://api.courier-app.example/courier/cashpledge.get")
                .tag(this);
        // 设置参数
        Map<String, String> paramsMap = UrlParamsUtil.getSortMap();
        // Every request on this screen sends the passport from the application object as its
        // identity parameter.
        paramsMap.put("passport", getMyApplication().getPassport());
        // The map is filled before buildParams so every parameter put above ends up on the
        // request; tag(this) lets OkGo cancel the request by this activity's tag.
        UrlParamsUtil.buildParams(context, depositAmountBeanPostRequest, paramsMap);

        depositAmountBeanPostRequest.execute(new SignJsonCallback<DepositAmountBean>(context, DepositAmountBean.class) {
            @Override
            public void onSuccess(DepositAmountBean depositAmountBean) {
                // Code 0 with non-null data is the success case in every callback here; anything
                // else shows getReason.
                if (depositAmountBean.getCode() == 0 && depositAmountBean.getData() != null) {
                    tv_cash_pledge.setText(depositAmountBean.getData().getCashPledge());
                    // The same cash pledge string is both shown and kept as amount, so the record
                    // request sends exactly the value the user saw.
                    amount = depositAmountBean.getData().getCashPledge();
                } else {
                    PopUtil.toast(context, depositAmountBean.getReason());
                }
            }
        });
    }

    /**
     * 生成申请记录ID
     */
    private void requestGeneratedApplicationRecord(final String type) {
        // 创建OkGo请求对象
        PostRequest<GeneratedApplicationRecordBean> generatedApplicationRecordBeanPostRequest = OkGo.<GeneratedApplicationRecordBean>post
                ("https://api.courier-app.example/courier.enter.record")
                .tag(this);
        // 设置参数
        Map<String, String> paramsMap = UrlParamsUtil.getSortMap();
        paramsMap.put("passport", getMyApplication().getPassport());
        paramsMap.put("amount", amount);
        UrlParamsUtil.buildParams(context, generatedApplicationRecordBeanPostRequest, paramsMap);

        generatedApplicationRecordBeanPostRequest.execute(new SignJsonCallback<GeneratedApplicationRecordBean>
                (context, GeneratedApplicationRecordBean.class) {
            @Override
            public void onSuccess(GeneratedApplicationRecordBean generatedApplicationRecordBean) {
                if (generatedApplicationRecordBean.getCode() == 0 && generatedApplicationRecordBean.getData() != null) {
                    // recordId must be stored before requestSubmitDeposit runs, because that
                    // method reads the field rather than taking it as a parameter.
                    recordId = generatedApplicationRecordBean.getData().getRecordId();
                    // The payment submit starts only after a record id exists; the type chosen in
                    // the popup is passed straight through.
                    requestSubmitDeposit(type);
                } else {
                    PopUtil.toast(context, generatedApplicationRecordBean.getReason());
                }
            }
        });
    }

    /**
     * 提交支付申请
     */
    private void requestSubmitDeposit(String type) {
        // 创建OkGo请求对象
        PostRequest<AlipayBean> alipayBeanPostRequest = OkGo.<AlipayBean>post("https://api.courier-app.example/courier/payment.submit")
                .tag(this);
        // 设置参数
        Map<String, String> paramsMap = UrlParamsUtil.getSortMap();
        // Passport, type, recordId and the fixed module value together identify the payment being
        // submitted.
        paramsMap.put("passport", getMyApplication().getPassport());
        paramsMap.put("type", type);
        paramsMap.put("recordId", recordId);
        paramsMap.put("module", "courier");
        UrlParamsUtil.buildParams(context, alipayBeanPostRequest, paramsMap);

        alipayBeanPostRequest.execute(new SignJsonCallback<AlipayBean>(context, AlipayBean.class) {
            @Override
            public void onSuccess(AlipayBean alipayBean) {
                if (alipayBean.getCode() == 0 && alipayBean.getData() != null) {
                    String payInfo = alipayBean.getData().getPayInfo();
                    // payInfo goes to BaseAliPay.startPay; the outcome comes back through one of
                    // the three callbacks of aliPay below.
                    aliPay.startPay(payInfo);
                } else {
                    PopUtil.toast(context, alipayBean.getReason());
                }
            }
        });
    }

    /**
     * Created when the activity object is constructed, so it exists before any payment callback
     * can reach it. Only onPaySucceed changes the UI; the pending and failure callbacks only log
     * and leave this screen open.
     */
    private BaseAliPay aliPay = new BaseAliPay(this) {
        @Override
        public void onPaySucceed() {
            ZLog.dZheng("onPaySucceed");
            Intent intent = new Intent(context, ToApplyForReviewActivity.class);
            startActivity(intent);
            // finish removes this screen, so going back from the review screen does not return to
            // payment.
            finish();
        }

        @Override
        public void onPayWaitCountersign() {
            ZLog.dZheng("onPayWaitCountersign");
        }

        @Override
        public void onPayFailure() {
            ZLog.dZheng("onPayFailure");
        }
    };

    @Override
    protected int inflateMainLayoutId() {
        return R.layout.activity_pay_the_deposit;
    }
}
