/*
 * Runs the Alipay payV2 call on a new background thread, because the call blocks. It maps the
 * returned resultStatus onto one of three abstract callbacks, posted to the activity's UI thread.
 */
package com.jalbetia.alipay;

import android.app.Activity;

import com.alipay.sdk.app.PayTask;

import java.util.Map;

/**
 * 支付宝支付：在子线程调用 PayTask，在主线程按 resultStatus 回调。
 * 9000 支付成功，8000 支付结果确认中，其余为失败。
 */
public abstract class BaseAliPay {
    private final Activity activity;

    public BaseAliPay(Activity activity) {
        this.activity = activity;
    }

    public void startPay(final String payInfo) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                Map<String, String> result = new PayTask(activity).payV2(payInfo, true);
                final String resultStatus = result.get("resultStatus");
                // The callbacks may touch views, so they are posted to the UI thread instead of
                // running on the worker thread.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Comparing against the constant first avoids an exception when the map
                        // has no resultStatus; a missing status falls through to onPayFailure.
                        if ("9000".equals(resultStatus)) {
                            onPaySucceed();
                        } else if ("8000".equals(resultStatus)) {
                            onPayWaitCountersign();
                        } else {
                            onPayFailure();
                        }
                    }
                });
            }
        }).start();
    }

    public abstract void onPaySucceed();

    public abstract void onPayWaitCountersign();

    public abstract void onPayFailure();
}
