/*
 * JSON callback for single requests. It parses each response body into T with Gson, first checking
 * the top-level code for 10015.
 */
package com.alleza.wtexpress.global;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.lzy.okgo.request.base.Request;
import com.alleza.wtexpress.activity.BaseActivity;
import com.alleza.wtexpress.bean.PassportBean;
import com.alleza.wtexpress.util.ProjectUtil;
import com.drasalin.common.ZLog;
import com.drasalin.request.BaseJsonCallback;
import com.drasalin.strategy.PopStrategy;

import okhttp3.Response;

import org.json.JSONObject;

public abstract class SignJsonCallback<T> extends BaseJsonCallback<T> {

    public SignJsonCallback(Context context, Class<T> clazz) {
        super(context, clazz);
    }

    public SignJsonCallback(Context context, Class<T> clazz, boolean needToast) {
        super(context, clazz, needToast);
    }

    @Override
    public void onStart(Request<T, ? extends Request> request) {
        super.onStart(request);
    }

    @Override
    public T convertResponse(Response response) throws Throwable {
        // The body is read once into a string. An empty body gives null, and so does a null clazz.
        String json = response.body().string();
        ZLog.dZheng("json=" + json);
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        if (clazz != null) {
            JSONObject jsonObject = new JSONObject(json);
            // The body must be a JSON object with an integer code; otherwise a JSONException
            // leaves this method.
            int code = jsonObject.getInt("code");
            // Needs a BaseActivity context. The user is cleared and the progress dialog closed
            // before the log-back-in prompt, yet, unlike the paged loader, the parsed object is
            // still returned to the caller.
            if (code == 10015) {
                ((BaseActivity) context).getMyApplication().clearUser();
                PopStrategy.closeProgressDialog();
                ProjectUtil.logBackIn((BaseActivity) context);
                PassportBean passportBean = new Gson().fromJson(json, PassportBean.class);
            }
            return new Gson().fromJson(json, clazz);
        }
        return null;
    }
}
