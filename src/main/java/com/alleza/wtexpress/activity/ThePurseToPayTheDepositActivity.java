/*
 * Shows the courier deposit amount and runs the deposit payment as a chain of signed POST
 * requests. When the view is built, requestDepositAmount fetches the amount and keeps it in the
 * amount field, which both later requests send. Tapping confirm opens a bottom popup of payment
 * options. The first option creates an application record, and that request's success handler
 * submits the payment and passes the returned pay info to the aliPay helper. When the helper
 * reports success, the screen opens ToApplyForReviewActivity and finishes itself.
 */
package com.alleza.wtexpress.activity;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.request.base.Request;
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

public class ThePurseToPayTheDepositActivity extends BaseActivity {

    private TextView tv_free_deposit_certificate;
    private TextView tv_confirm;
    private AlphaPopupWindow alphaPopupWindow;
    private TextView tv_cash_pledge;
    /**
     * Deposit amount string as returned by the server. It is null until requestDepositAmount
     * succeeds, and it is sent unchanged as the amount parameter of both later requests.
     */
    private String amount;
    private String recordId;
    private String type;
    private LinearLayout ll_deposit_number;

    /**
     * Payment outcome callbacks. Only success moves on; waiting and failure are just logged, and
     * the user stays on this screen.
     */
    private BaseAliPay aliPay = new BaseAliPay(this) {
        @Override
        public void onPaySucceed() {
            ZLog.dZheng("onPaySucceed");

            Intent intent = new Intent(context, ToApplyForReviewActivity.class);
            startActivity(intent);
            // finish removes this screen from the back stack, so going back from the review screen
            // does not return to the payment step.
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
        return R.layout.activity_the_purse_to_pay_the_deposit;
    }

    @Override
    protected void initView(View rootView) {
        ll_deposit_number=(LinearLayout)rootView.findViewById(R.id.ll_deposit_number);
        tv_free_deposit_certificate = (TextView) rootView.findViewById(R.id.tv_no_deposit_credit_certification);
        tv_confirm = (TextView) rootView.findViewById(R.id.tv_confirm);
        tv_cash_pledge = (TextView) rootView.findViewById(R.id.tv_cash_pledge);


        // onClick shows alphaPopupWindow without a null check, so initPwView has to run before the
        // confirm button can be tapped.
        initPhotoPicker();
        initPwView();
        requestDepositAmount();
    }

    @Override
    protected void setListener() {
        tv_free_deposit_certificate.setOnClickListener(this);
        tv_confirm.setOnClickListener(this);
    }

    @Override
    protected void initValue() {
        setTopTitle(R.string.pay_the_deposit);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // This option only shows a toast and sends no request.
            case R.id.tv_no_deposit_credit_certification:
                PopUtil.toast(context, "待补充-调用支付蚂蚁信用分");
                break;
            case R.id.tv_confirm:
                alphaPopupWindow.showAtBottom(this);
                break;
            default:
                break;
        }
    }

    /**
     * Builds the payment-choice popup. The first row starts the payment, the second row only shows
     * a toast, and cancel just dismisses the popup.
     */
    private void initPwView() {
        View popupWindowView = inflate(R.layout.inflate_choose_payment_method);
        LinearLayout ll_take_picture = (LinearLayout) popupWindowView.findViewById(R.id.ll_take_picture);
        LinearLayout ll_select_picture = (LinearLayout) popupWindowView.findViewById(R.id.ll_select_picture);
        TextView tv_cancel = (TextView) popupWindowView.findViewById(R.id.tv_cancel);

        ll_take_picture.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The type "2" passes unchanged through requestGeneratedApplicationRecord into
                // requestSubmitDeposit. The popup is dismissed right away while the request runs
                // in the background.
                requestGeneratedApplicationRecord("2");

                alphaPopupWindow.dismiss();
            }
        });
        ll_select_picture.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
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

        // The listeners above read the alphaPopupWindow field only when clicked, and by then it is
        // assigned here.
        alphaPopupWindow = new AlphaPopupWindow(context, popupWindowView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        alphaPopupWindow.setDark(true);
    }

    private void requestDepositAmount() {
        // The request is tagged with this activity so OkGo can cancel it by that tag. Parameters
        // go into the map from getSortMap and are handed to buildParams, which applies them to the
        // request; each request in this class follows that pattern.
        Request request = OkGo.<DepositAmountBean>post("https://api.courier-app.example/courier/cashpledge.get").tag(this);
        Map<String, String> signParams = UrlParamsUtil.getSortMap();
        signParams.put("passport", getMyApplication().getPassport());
        UrlParamsUtil.buildParams(context, request, signParams);

        request.execute(new SignJsonCallback<DepositAmountBean>(context, DepositAmountBean.class) {

            @Override
            public void onSuccess(DepositAmountBean depositAmountBean) {
                // Success means code 0 with non-null data; otherwise the server's reason is shown.
                // The same string is both displayed and kept for the later requests.
                if (depositAmountBean.getCode() == 0 && depositAmountBean.getData() != null) {
                    tv_cash_pledge.setText(depositAmountBean.getData().getCashPledge());
                    amount = depositAmountBean.getData().getCashPledge();
                } else {
                    PopUtil.toast(context, depositAmountBean.getReason());
                }
            }
        });
    }

    /**
     * type is final because the anonymous callback reads it later to pass it on.
     */
    private void requestGeneratedApplicationRecord(final String type) {
        Request request = OkGo.<GeneratedApplicationRecordBean>post("https://api.courier-app.example/courier.enter.record").tag(this);
        Map<String, String> signParams = UrlParamsUtil.getSortMap();
        signParams.put("passport", getMyApplication().getPassport());
        signParams.put("amount", amount);
        UrlParamsUtil.buildParams(context, request, signParams);

        request.execute(new SignJsonCallback<GeneratedApplicationRecordBean>(context, GeneratedApplicationRecordBean.class) {

            @Override
            public void onSuccess(GeneratedApplicationRecordBean generatedApplicationRecordBean) {
                if (generatedApplicationRecordBean.getCode() == 0 && generatedApplicationRecordBean.getData() != null) {
                    recordId = generatedApplicationRecordBean.getData().getRecordId();
                    // Once the record exists, submit the deposit payment
                    requestSubmitDeposit(type);
                } else {
                    PopUtil.toast(context, generatedApplicationRecordBean.getReason());
                }
            }
        });
    }

    private void requestSubmitDeposit(String type) {
        Request request = OkGo.<AlipayBean>post("https://api.courier-app.example/courier/payment.submit").tag(this);
        Map<String, String> signParams = UrlParamsUtil.getSortMap();
        signParams.put("passport", getMyApplication().getPassport());
        signParams.put("type", type);
        signParams.put("amount", amount);
        // module is fixed to "courier", while type and amount come from the chain above.
        signParams.put("module", "courier");
        UrlParamsUtil.buildParams(context, request, signParams);

        request.execute(new SignJsonCallback<AlipayBean>(context, AlipayBean.class) {

            @Override
            public void onSuccess(AlipayBean alipayBean) {
                if (alipayBean.getCode() == 0 && alipayBean.getData() != null) {
                    String payInfo = alipayBean.getData().getPayInfo();
                    // Payment starts here, and its result arrives in the aliPay callbacks declared
                    // at the top of the class.
                    aliPay.startPay(payInfo);
                } else {
                    PopUtil.toast(context, alipayBean.getReason());
                }
            }
        });
    }
}
