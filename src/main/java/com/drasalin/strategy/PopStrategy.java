/*
 * Static entry point for every progress dialog and toast. It forwards to the current BasePop
 * (PopOne unless setBasePop replaces it), moves dialog closing onto the main thread, and drops
 * null or empty messages.
 */
package com.drasalin.strategy;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * 弹窗策略:全局的加载框与提示都经过这里,样式由setBasePop决定
 */
public class PopStrategy {

    private static BasePop basePop = new PopOne();

    public static void setBasePop(BasePop pop) {
        // Swapping the style does not close a dialog the previous style opened.
        basePop = pop;
    }

    public static void showProgressDialog(Context context) {
        basePop.showProgressDialog(context);
    }

    //可在任意线程调用(如网络回调的子线程),关闭在主线程执行
    public static void closeProgressDialog() {
        // On the main thread the close happens immediately; from any other thread it is posted and
        // takes effect after this method returns.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            basePop.closeProgressDialog();
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                basePop.closeProgressDialog();
            }
        });
    }

    //message为空时(如服务器未返回reason)不提示
    public static void toast(Context context, String message) {
        if (message == null || message.length() == 0) {
            return;
        }
        basePop.toast(context, message);
    }
}
