/*
 * Captures a handwritten signature to confirm a delivery. A handler rewrites tv_time every second,
 * from the first message sent in initValue until onDestroy removes pending ticks. Confirming saves
 * the writing board to paintPath, uploads that file, and only after the upload returns an image
 * url posts the order id and that url to the confirm endpoint. Success then opens
 * CompletedOrderActivity for the same order. The steps must run in this order because the confirm
 * request reads url, which only the upload callback sets.
 */
package com.alleza.wtexpress.activity;

import android.content.Intent;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.format.DateFormat;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.request.PostRequest;
import com.lzy.okgo.request.base.Request;
import com.alleza.wtexpress.R;
import com.alleza.wtexpress.bean.CommonBean;
import com.alleza.wtexpress.bean.FileUploadBean;
import com.alleza.wtexpress.global.SignJsonCallback;
import com.alleza.wtexpress.util.UrlParamsUtil;
import com.drasalin.common.ZLog;
import com.drasalin.util.PopUtil;
import com.drasalin.view.WritingBoardView;

import java.io.File;
import java.util.Map;

/**
 * 确认交货
 */

public class ConfirmTheDeliveryActivity extends BaseActivity {
    private ImageView iv_close;
    private TextView tv_clear;
    private WritingBoardView writingBoardView;
    private TextView tv_time;
    private TextView tv_confirm_receipt;
    /**
     * The signature is written to this fixed path under external storage and read back for upload.
     * Each confirm overwrites the previous file.
     */
    private String paintPath = Environment.getExternalStorageDirectory() + "/TWML/WritingBoardView.jpg";
    private String order_id;
    /**
     * Set by the upload callback and read by requestConfirmReceipt; it is null until an upload
     * succeeds.
     */
    private String url;

    /**
     * The no-argument Handler binds to the Looper of the thread that constructs the activity, so
     * handleMessage runs on that thread and may touch views.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 0) {
                CharSequence sysTimeStr = DateFormat.format("yyyy-MM-dd  HH:mm:ss", System.currentTimeMillis());
                tv_time.setText(sysTimeStr);

                // Each tick schedules the next one a second later, so the loop runs until message
                // 0 is removed.
                mHandler.sendEmptyMessageDelayed(0, 1000);
            }
        }
    };

    @Override
    protected void initView(View mainView) {
        iv_close = (ImageView) mainView.findViewById(R.id.iv_close);
        tv_clear = (TextView) mainView.findViewById(R.id.tv_clear);
        writingBoardView = (WritingBoardView) mainView.findViewById(R.id.writingBoardView);
        tv_time = (TextView) mainView.findViewById(R.id.tv_time);
        tv_confirm_receipt = (TextView) mainView.findViewById(R.id.tv_confirm_receipt);
    }

    @Override
    protected void setListener() {
        iv_close.setOnClickListener(this);
        tv_clear.setOnClickListener(this);
        tv_confirm_receipt.setOnClickListener(this);
    }

    @Override
    protected void initValue() {
        setTopGone();

        // Sends the first tick right away, so the clock shows the time before the first one-second
        // delay passes.
        mHandler.sendEmptyMessage(0);

        order_id = getIntent().getStringExtra("order_id");
    }

    @Override
    protected int inflateMainLayoutId() {
        return R.layout.activity_confirm_the_delivery;
    }


    /**
     * The empty body never calls super, so any request to change this activity's orientation has
     * no effect.
     */
    @Override
    public void setRequestedOrientation(int requestedOrientation) {

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_close:
                onBackPressed();
                break;
            case R.id.tv_clear:
                writingBoardView.reset();
                break;
            case R.id.tv_confirm_receipt:
                // The board is written to paintPath with quality 100; if saving fails, nothing is
                // uploaded and only a toast is shown.
                if (writingBoardView.saveBitmap(paintPath, 100)) {
                    // "signForUser" is sent as the upload's type parameter.
                    requestFileUpload("signForUser");
                } else {
                    PopUtil.toast(context, R.string.failure_to_sign_for);
                }
                break;
        }
    }


    /**
     * 文件上传接口
     */
    private void requestFileUpload(String type) {
        PostRequest<FileUploadBean> request = OkGo.<FileUploadBean>post("https://api.courier-app.example/courier/img.upload").tag(this);

        Map<String, String> params = UrlParamsUtil.getSortMap();
        params.put("passport", getMyApplication().getPassport());
        params.put("type", type);

        UrlParamsUtil.buildParams(context, request, params);

        // The signature file is attached under "file_data" after buildParams has added the map
        // parameters.
        request.params("file_data", new File(paintPath).getAbsoluteFile());

        request.execute(new SignJsonCallback<FileUploadBean>(context, FileUploadBean.class) {
            @Override
            public void onSuccess(FileUploadBean fileUploadBean) {
                if (fileUploadBean.getCode() == 0 && fileUploadBean.getData() != null) {
                    url = fileUploadBean.getData().getImgUrl();
                    ZLog.dWu(url);
                    // The confirm request is chained only here, so it runs only after an upload
                    // returns code 0 with data.
                    requestConfirmReceipt();
                } else {
                    PopUtil.toast(context, fileUploadBean.getReason());
                }
            }
        });
    }


    /**
     * 确认签收
     */
    private void requestConfirmReceipt() {
        Request<CommonBean, ? extends Request> request = OkGo
                .<CommonBean>post("https://api.courier-app.example/courier/order.confirm").tag(this);

        Map<String, String> params = UrlParamsUtil.getSortMap();
        params.put("passport", getMyApplication().getPassport());
        params.put("orderId", order_id);
        params.put("imgUrl", url);

        UrlParamsUtil.buildParams(context, request, params);

        request.execute(new SignJsonCallback<CommonBean>(context, CommonBean.class) {
            @Override
            public void onSuccess(CommonBean model) {
                if (model.getCode() == 0) {
                    PopUtil.toast(context, R.string.sign_for_successful);
                    Intent intent = new Intent(context, CompletedOrderActivity.class);
                    intent.putExtra("order_id", order_id);
                    // This activity is not finished, so it stays in the back stack beneath the
                    // details screen.
                    startActivity(intent);
                } else {
                    PopUtil.toast(context, model.getReason());
                }
            }
        });
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Removing pending message 0 breaks the self-rescheduling loop, so the handler stops
        // updating tv_time after destroy.
        mHandler.removeMessages(0);
    }
}
