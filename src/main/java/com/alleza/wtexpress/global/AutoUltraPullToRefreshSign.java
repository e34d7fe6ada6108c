/*
 * Loads paged lists for pull-to-refresh, adding a load-more footer and turning each response body
 * into the page type T with Gson. Along the way it reads totalPages when the code is 0. On code
 * 10015 it clears the user and asks for a fresh login.
 */
package com.alleza.wtexpress.global;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.lzy.okgo.request.base.Request;
import com.alleza.wtexpress.activity.BaseActivity;
import com.alleza.wtexpress.util.ProjectUtil;
import com.drasalin.adapter.ZBaseRecyclerAdapter;
import com.drasalin.common.ZLog;
import com.drasalin.interfaces.IPullToRefreshResponse;
import com.drasalin.request.BaseAutoUltraPullToRefresh;
import com.drasalin.request.IRequestPage;
import com.drasalin.view.LoadMoreFooter;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;

import okhttp3.Response;

import org.json.JSONObject;

public class AutoUltraPullToRefreshSign<T extends IPullToRefreshResponse> extends BaseAutoUltraPullToRefresh<T> {

    public AutoUltraPullToRefreshSign(Context context, IRequestPage iRequestPage, Class clazz, PtrClassicFrameLayout ptrClassicFrameLayout, RecyclerView rv, ZBaseRecyclerAdapter zBaseRecyclerAdapter) {
        super(context, iRequestPage, clazz, ptrClassicFrameLayout, rv, zBaseRecyclerAdapter);
    }

    @Override
    protected void setLoadMoreFooter() {
        LoadMoreFooter loadMoreFooter = new LoadMoreFooter(context);
        zBaseRecyclerAdapter.setLoadMoreFooter(loadMoreFooter);
    }

    @Override
    protected void pretreatmentRequest(Request request) {

    }

    @Override
    protected T pretreatmentResponse(Response response) throws Throwable {
        // The body can be read only once, so the string is kept and used for both the JSON check
        // and the Gson parse.
        String json = response.body().string();
        ZLog.dZheng("json=" + json);
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        if (clazz != null) {
            JSONObject jsonObject = new JSONObject(json);
            int code = jsonObject.getInt("code");
            if (code == 0) {
                JSONObject data = jsonObject.getJSONObject("data");
                // Only a code of 0 updates the inherited totalPage. A missing totalPages keeps the
                // earlier value, and a missing data object throws out of this method.
                if (data.has("totalPages")) {
                    totalPage = data.getInt("totalPages");
                }
            }
            // Needs the context to be a BaseActivity. It clears the stored user and asks for the
            // log-back-in dialog, then returns null so no page is delivered.
            if (code == 10015) {
                ((BaseActivity) context).getMyApplication().clearUser();
                ProjectUtil.logBackIn((BaseActivity) context);
                return null;
            }
            return (T) new Gson().fromJson(json, clazz);
        }
        return null;
    }
}
