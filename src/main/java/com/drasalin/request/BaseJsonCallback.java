/*
 * Base HTTP callback. onStart shows the shared progress dialog, onFinish closes it, and onError
 * logs the failure and shows a toast, each only when needToast is set. Subclasses receive only
 * non-null bodies through onSuccess(T). clazz is just stored here, for subclasses to use when they
 * convert the response.
 */
package com.drasalin.request;

import android.content.Context;

import com.alleza.wtexpress.R;
import com.drasalin.common.ZLog;
import com.drasalin.strategy.PopStrategy;
import com.drasalin.util.PopUtil;
import com.lzy.okgo.callback.AbsCallback;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;

/**
 * 解析成clazz的回调;needToast为true(默认)时请求期间显示加载框,失败时提示网络错误
 */
public abstract class BaseJsonCallback<T> extends AbsCallback<T> {

    protected Context context;
    protected Class<T> clazz;
    /**
     * Controls the dialog in onStart and onFinish and the error toast together; false makes the
     * request silent apart from the log.
     */
    private boolean needToast;

    public BaseJsonCallback(Context context, Class<T> clazz) {
        this(context, clazz, true);
    }

    public BaseJsonCallback(Context context, Class<T> clazz, boolean needToast) {
        this.context = context;
        this.clazz = clazz;
        this.needToast = needToast;
    }

    @Override
    public void onStart(Request<T, ? extends Request> request) {
        if (needToast) {
            // The dialog is global through PopStrategy, so callbacks running at the same time
            // share one dialog, and the first onFinish closes it.
            PopStrategy.showProgressDialog(context);
        }
    }

    //解析结果为空(空响应等)时不回调
    @Override
    public void onSuccess(Response<T> response) {
        T body = response.body();
        if (body != null) {
            onSuccess(body);
        }
    }

    public abstract void onSuccess(T t);

    @Override
    public void onError(Response<T> response) {
        ZLog.e("BaseJsonCallback", "request failed", response.getException());
        if (needToast) {
            PopUtil.toast(context, R.string.network_error);
        }
    }

    @Override
    public void onFinish() {
        if (needToast) {
            // PopStrategy posts the close to the main thread when onFinish runs on another thread.
            PopStrategy.closeProgressDialog();
        }
    }
}
