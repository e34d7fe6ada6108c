/*
 * Collects a pickup code, either typed or read from a QR scan, and checks it with the server once
 * it is four characters long. Both input paths end in the separated edit text: a scan result is
 * written into it, and its text watcher fires the verify request. A valid code opens the
 * confirmation screen with the returned order id, and this screen stays underneath it. An invalid
 * code only shows a toast and leaves the text as entered. Activity results are forwarded to the QR
 * manager so that a scan can report back to its callback.
 */
package com.alleza.wtexpress.activity;

import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.fenrano.libzxing.OnQRCodeScanCallback;
import com.fenrano.libzxing.QRCodeManager;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.request.base.Request;
import com.alleza.wtexpress.R;
import com.alleza.wtexpress.bean.VerifyPickupCodeBean;
import com.alleza.wtexpress.global.SignJsonCallback;
import com.alleza.wtexpress.util.UrlParamsUtil;
import com.alleza.wtexpress.view.SeparatedEditText;
import com.drasalin.common.ZLog;
import com.drasalin.util.PopUtil;

import java.util.Map;

public class VerificationCodePickUpCodeActivity extends BaseActivity {

    private ImageView iv_top_back;
    private SeparatedEditText separatedEditText;
    private LinearLayout ll_qr_code;

    @Override
    protected void initView(View rootView) {
        iv_top_back = (ImageView) rootView.findViewById(R.id.iv_top_back);
        separatedEditText = (SeparatedEditText) rootView.findViewById(R.id.SeparatedEditText);
        ll_qr_code = (LinearLayout) rootView.findViewById(R.id.ll_qr_code);
    }

    @Override
    protected void setListener() {
        iv_top_back.setOnClickListener(this);
        ll_qr_code.setOnClickListener(this);
    }

    @Override
    protected void initValue() {
        // The default title bar is hidden; this layout supplies its own back button, which is
        // wired to onBackPressed.
        setTopGone();
        separatedEditText.addTextChangedListener(new HideTextWatcher());
    }

    @Override
    protected int inflateMainLayoutId() {
        return R.layout.activity_verification_code_pick_up_code;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_top_back:
                onBackPressed();
                break;
            case R.id.ll_qr_code:
                // The scan runs in another screen, and its outcome comes back through the activity
                // result forwarded at the bottom of this class.
                QRCodeManager.getInstance().with(context).scanningQRCode(new OnQRCodeScanCallback() {
                    @Override
                    public void onCompleted(String result) {
                        ZLog.dZheng("onCompleted result=" + result);
                        // Setting the text runs the watcher, so a four-character scan result is
                        // verified at once; a result of any other length is only displayed.
                        separatedEditText.setText(result);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A scan error is both toasted and logged, while a cancel is only logged
                        // and leaves the field untouched.
                        PopUtil.toast(context, "二维码扫描错误");
                        ZLog.dZheng("二维码扫描错误");
                    }

                    @Override
                    public void onCancel() {
                        ZLog.dZheng("二维码扫描取消");
                    }
                });
                break;
        }
    }

    private class HideTextWatcher implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // verify as soon as the full four-character pickup code is entered
            if (s.length() == 4) {
                requestVerifyPickupCode();
            }
        }
    }

    private void requestVerifyPickupCode() {
        Request request = OkGo.post("https://api.courier.example/courier/parcel.pickup").tag(this);
        Map<String, String> paramsMap = UrlParamsUtil.getSortMap();
        paramsMap.put("passport", getMyApplication().getPassport());
        // The code is read from the field when the request is built, not taken from the watcher's
        // Editable.
        paramsMap.put("pickCode", String.valueOf(separatedEditText.getText()));
        UrlParamsUtil.buildParams(context, request, paramsMap);
        request.execute(new SignJsonCallback<VerifyPickupCodeBean>(context, VerifyPickupCodeBean.class) {
            @Override
            public void onSuccess(VerifyPickupCodeBean response) {
                if (response.getCode() == 0 && response.getData() != null) {
                    Intent intent = new Intent(context, ConfirmToSendAMessageActivity.class);
                    // The order id is converted with String.valueOf whatever type the bean
                    // returns, so the next screen reads it as a string extra.
                    intent.putExtra("order_id", String.valueOf(response.getData().getOrderId()));
                    startActivity(intent);
                } else {
                    // Any nonzero code or missing data is reported the same way, as a wrong pickup
                    // code.
                    PopUtil.toast(context, R.string.take_a_code_is_not_correct_please_enter_again);
                }
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is passed to the QR manager as well, so that a scan started in onClick can
        // deliver its outcome to the callback registered there.
        QRCodeManager.getInstance().with(context).onActivityResult(requestCode, resultCode, data);
    }
}
