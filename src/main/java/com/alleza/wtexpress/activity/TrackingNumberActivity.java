/*
 * Lets the courier pick a tracking number for an order and hands it back to the calling screen
 * through setResult under "express_sn". orderNumGeneration records the chosen mode: 1 for a
 * server-generated number, 2 for one typed or scanned into vet_account. Picking automatic mode
 * fetches a number only while none is cached, and scanning fills the field and switches to manual
 * mode. On confirm the mode decides whether the field text or the fetched number is returned.
 */
package com.alleza.wtexpress.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenrano.libzxing.OnQRCodeScanCallback;
import com.fenrano.libzxing.QRCodeManager;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.request.base.Request;
import com.alleza.wtexpress.R;
import com.alleza.wtexpress.bean.TrackingNumBean;
import com.alleza.wtexpress.global.SignJsonCallback;
import com.alleza.wtexpress.util.UrlParamsUtil;
import com.drasalin.common.ZLog;
import com.drasalin.util.PopUtil;
import com.drasalin.view.VerifyEditText;

import java.util.Map;

public class TrackingNumberActivity extends BaseActivity {
    //自动生成
    private LinearLayout ll_automatically_generate;
    private ImageView iv_automatically_generate;
    //  手动设置
    private LinearLayout ll_manually;
    private ImageView iv_manually;
    //账号
    private VerifyEditText vet_account;
    private ImageView iv_scan;
    //快递公司
    private LinearLayout ll_express;
    private TextView tv_confirm;
    /**
     * 1 means use expressSn, 2 means use the text in vet_account; initValue starts it at 1.
     */
    private int orderNumGeneration = 0;
    private String expressId;
    private String expressName;
    /**
     * Stays null until requestTrackingNum succeeds; once set, a later click on the automatic
     * option does not fetch again.
     */
    private String expressSn;
    @Override
    protected int inflateMainLayoutId() {
        return R.layout.activity_tracking_number;
    }

    @Override
    protected void initView(View superView) {
        ll_automatically_generate = (LinearLayout)superView.findViewById(R.id.ll_automatically_generate);
        iv_automatically_generate = (ImageView)superView.findViewById(R.id.iv_automatically_generate);
        ll_manually = (LinearLayout)superView.findViewById(R.id.ll_manually);
        iv_manually = (ImageView)superView.findViewById(R.id.iv_manually);
        vet_account = (VerifyEditText)superView.findViewById(R.id.vet_account);
        iv_scan = (ImageView)superView.findViewById(R.id.iv_scan);
        ll_express = (LinearLayout)superView.findViewById(R.id.ll_express);
        tv_confirm = (TextView)superView.findViewById(R.id.tv_confirm);
    }

    @Override
    protected void setListener() {
        ll_automatically_generate.setOnClickListener(this);
        ll_manually.setOnClickListener(this);
        iv_scan.setOnClickListener(this);
        ll_express.setOnClickListener(this);
        tv_confirm.setOnClickListener(this);
    }

    @Override
    protected void initValue() {
        setTopTitle(R.string.tracking_number);
        // Only the mode flag is set here, so no number is fetched until the automatic option is
        // clicked.
        orderNumGeneration = 1;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.ll_automatically_generate:
                PopUtil.toast(context,"待补充-自动生成");
                orderNumGeneration = 1;
                iv_automatically_generate.setVisibility(View.VISIBLE);
                iv_manually.setVisibility(View.INVISIBLE);
                if(expressSn == null){
                     requestTrackingNum();
                }
                break;
            case R.id.ll_manually:
                PopUtil.toast(context,"待补充-手动设置");
                orderNumGeneration = 2;
                iv_manually.setVisibility(View.VISIBLE);
                iv_automatically_generate.setVisibility(View.INVISIBLE);
                // Focuses the field and raises the keyboard so the number can be typed at once.
                showSoftInputFromWindow(this, vet_account);
                break;
            case R.id.iv_scan:
                scanQR();
                break;
            case R.id.ll_express:
                // Started with startActivity, so no result comes back to this screen.
                startActivity(new Intent(context,CourierCompanyActivity.class));
                break;
            case R.id.tv_confirm:
                // In mode 1 the extra is expressSn, which is null until requestTrackingNum
                // succeeds.
                setResult(RESULT_OK, new Intent().putExtra("express_sn", orderNumGeneration == 2 ? vet_account.getText().toString() : expressSn));
                finish();
                break;
        }
    }

    /**
     * Starts the scanner; a decoded result replaces the field's text and sets mode 2, while the
     * radio icons are left as they were.
     */
    public void scanQR(){
        QRCodeManager.getInstance().with(context)
                .scanningQRCode(new OnQRCodeScanCallback() {
                    @Override
                    public void onCompleted(String result) {
                        ZLog.dZheng("onCompleted result=" + result);
                        vet_account.setText(result);
                        orderNumGeneration = 2;
                    }
                    @Override
                    public void onError(Throwable errorMsg) {
                        PopUtil.toast(context, "二维码扫描错误");
                        ZLog.dZheng("二维码扫描错误");
                    }
                    @Override
                    public void onCancel() {
                        ZLog.dZheng("二维码扫描取消");
                    }
                });
    }

    /**
     * 捕捉返回结果
     * @param requestCode
     * @param resultCode
     * @param data
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The scanner reports through this activity's results, so they are forwarded to
        // QRCodeManager for the callbacks in scanQR to run.
        QRCodeManager.getInstance().with(context).onActivityResult(requestCode, resultCode, data);
    }

    private void requestTrackingNum() {
        Request request = OkGo.<TrackingNumBean>post("https://api.courier.example/courier.express.sn.get").tag(this);
        Map<String, String> sortMap = UrlParamsUtil.getSortMap();
        sortMap.put("passport", getMyApplication().getPassport());
        UrlParamsUtil.buildParams(context, request, sortMap);
        request.execute(new SignJsonCallback<TrackingNumBean>(context, TrackingNumBean.class) {
            /**
             * 请求成功时调用
             *
             * @param bean 就是已经解析成功的对象
             */
            @Override
            public void onSuccess(TrackingNumBean bean) {
                // The id, name and number all come from the reply's express info; a nonzero code
                // shows the server's reason instead.
                if (bean.getCode() == 0 && bean.getData() != null) {
                    expressId = String.valueOf(bean.getData().getExpressInfo().getExpressId());
                    expressName = bean.getData().getExpressInfo().getExpressName();
                    expressSn = bean.getData().getExpressInfo().getExpressSn();
                } else {
                    PopUtil.toast(context, bean.getReason());
                }
            }
        });
    }


    /**
     * 弹出软键盘
     * @param activity
     * @param verifyEditText
     */
    public static void showSoftInputFromWindow(Activity activity, EditText verifyEditText) {
        verifyEditText.setFocusable(true);
        verifyEditText.setFocusableInTouchMode(true);
        verifyEditText.requestFocus();
        // ALWAYS_VISIBLE makes the window show the keyboard for the focused field.
        activity.getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
    }
}
