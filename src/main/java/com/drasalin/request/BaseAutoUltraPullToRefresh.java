/*
 * Drives a paged list. The constructor wires a pull handler and a scroll listener, and both lead
 * into request(), which runs the shared IRequestPage request through the subclass hooks that
 * prepare it and parse it. The page index lives in the IRequestPage object. It is advanced before
 * a load-more request and stepped back if that request fails, while the loading flag blocks a
 * second load-more during a request. Subclasses must set totalPage while parsing, because
 * hasMorePage and the footer state read it after every request.
 */
package com.drasalin.request;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.alleza.wtexpress.R;
import com.drasalin.adapter.ZBaseRecyclerAdapter;
import com.drasalin.common.ZLog;
import com.drasalin.interfaces.IPullToRefreshResponse;
import com.drasalin.util.PopUtil;
import com.drasalin.view.LoadMoreFooter;
import com.lzy.okgo.callback.AbsCallback;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;

import java.util.ArrayList;
import java.util.List;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;

/**
 * 分页列表:下拉刷新回到第一页,滑到底部加载下一页(直到totalPage),第一页setList,之后addList。
 * 会把adapter设置给RecyclerView;同一组控件上可以重新创建(下拉处理和滚动监听都会被替换)。
 */
public abstract class BaseAutoUltraPullToRefresh<T extends IPullToRefreshResponse> {

    protected Context context;
    protected IRequestPage iRequestPage;
    protected Class clazz;
    protected PtrClassicFrameLayout ptrClassicFrameLayout;
    protected RecyclerView rv;
    protected ZBaseRecyclerAdapter zBaseRecyclerAdapter;
    //总页数,由子类在pretreatmentResponse中设置
    protected int totalPage;

    /**
     * True from the start of any request until its onFinish; only the scroll-triggered load-more
     * checks it, a pull refresh does not.
     */
    private boolean loading;
    private OnAfterListener onAfterListener;

    public BaseAutoUltraPullToRefresh(Context context, IRequestPage iRequestPage, Class clazz, PtrClassicFrameLayout ptrClassicFrameLayout, final RecyclerView rv, ZBaseRecyclerAdapter zBaseRecyclerAdapter) {
        this.context = context;
        this.iRequestPage = iRequestPage;
        this.clazz = clazz;
        this.ptrClassicFrameLayout = ptrClassicFrameLayout;
        this.rv = rv;
        this.zBaseRecyclerAdapter = zBaseRecyclerAdapter;
        // This runs inside the base constructor, so subclass field initialisers have not run yet;
        // only the fields assigned above are usable in the hook.
        setLoadMoreFooter();
        rv.setAdapter(zBaseRecyclerAdapter);

        ptrClassicFrameLayout.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // A pull may start only when the list cannot scroll further up, using the
                // handler's default check against the RecyclerView.
                return checkContentCanBePulledDown(frame, rv, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // A pull always restarts from the first page, so the response replaces the adapter
                // contents.
                initData();
            }
        });

        // The previous listener is kept as a tag on the RecyclerView, so a new instance over the
        // same views removes it; otherwise the old instance would keep requesting pages too.
        RecyclerView.OnScrollListener old = (RecyclerView.OnScrollListener) rv.getTag(R.id.drasalin_load_more_listener);
        if (old != null) {
            rv.removeOnScrollListener(old);
        }
        RecyclerView.OnScrollListener onScrollListener = new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Fires only on a downward scroll (dy > 0) that has reached the bottom edge, with
                // no request in flight and pages left to load.
                if (dy > 0 && !recyclerView.canScrollVertically(1) && !loading && hasMorePage()) {
                    loadMore();
                }
            }
        };
        rv.addOnScrollListener(onScrollListener);
        rv.setTag(R.id.drasalin_load_more_listener, onScrollListener);
    }

    //加载第一页
    public void initData() {
        iRequestPage.setPageIndex(iRequestPage.getPageType().getStartIndex());
        request(true);
    }

    private void loadMore() {
        // The footer shows loading at once; onFinish later switches it to normal or no-more.
        zBaseRecyclerAdapter.setFooterState(LoadMoreFooter.STATE_LOADING);
        // The index moves before the request is fetched, so a subclass's setPageIndex can write
        // the new page into the parameters; onError steps it back.
        iRequestPage.setPageIndex(iRequestPage.getPageIndex() + 1);
        request(false);
    }

    private boolean hasMorePage() {
        // Counts pages loaded from the start index: with start 1, index 3 and totalPage 5, 3 - 1 +
        // 1 = 3 < 5, so more pages remain; with start 0 and index 4, 5 < 5 is false. If totalPage
        // is still 0, there are never more pages.
        return iRequestPage.getPageIndex() - iRequestPage.getPageType().getStartIndex() + 1 < totalPage;
    }

    private void request(final boolean firstPage) {
        loading = true;
        Request request = iRequestPage.getRequest();
        // The subclass hook runs on every request, including a retry of the same page.
        pretreatmentRequest(request);
        request.execute(new AbsCallback<List>() {
            //子线程:解析并取出列表,解析结果为null时不改动列表
            @Override
            public List convertResponse(okhttp3.Response response) throws Throwable {
                T result = pretreatmentResponse(response);
                if (result == null) {
                    return null;
                }
                List list = result.getList();
                // A parsed response with no list becomes empty, so a first-page refresh clears the
                // adapter instead of keeping old rows.
                return list == null ? new ArrayList() : list;
            }

            @Override
            public void onSuccess(Response<List> response) {
                List list = response.body();
                if (list == null) {
                    return;
                }
                if (firstPage) {
                    zBaseRecyclerAdapter.setList(list);
                } else {
                    zBaseRecyclerAdapter.addList(list);
                }
            }

            @Override
            public void onError(Response<List> response) {
                ZLog.e("BaseAutoUltraPullToRefresh", "page request failed", response.getException());
                // A failed first page leaves the index at the start value; only load-more has to
                // be rolled back.
                if (!firstPage) {
                    //下次滑到底部时重新请求这一页
                    iRequestPage.setPageIndex(iRequestPage.getPageIndex() - 1);
                }
                PopUtil.toast(context, R.string.network_error);
            }

            @Override
            public void onFinish() {
                // Runs after success and after error, so loading is always cleared and the footer
                // is recomputed from the final index and totalPage.
                loading = false;
                zBaseRecyclerAdapter.setFooterState(hasMorePage() ? LoadMoreFooter.STATE_NORMAL : LoadMoreFooter.STATE_NO_MORE);
                // Only a pull refresh leaves the header refreshing; the guard keeps a load-more
                // finish from touching an idle header.
                if (ptrClassicFrameLayout.isRefreshing()) {
                    ptrClassicFrameLayout.refreshComplete();
                }
                if (onAfterListener != null) {
                    // Called after every request, whether it succeeded or failed.
                    onAfterListener.onAfter();
                }
            }
        });
    }

    public void setOnAfterListener(OnAfterListener onAfterListener) {
        this.onAfterListener = onAfterListener;
    }

    //设置加载更多的Footer,在字段赋值之后调用
    protected abstract void setLoadMoreFooter();

    //请求发出前对请求的处理
    protected abstract void pretreatmentRequest(Request request);

    //子线程中解析响应,返回null表示不处理
    protected abstract T pretreatmentResponse(okhttp3.Response response) throws Throwable;

    //每次请求结束后回调
    public interface OnAfterListener {
        void onAfter();
    }
}
