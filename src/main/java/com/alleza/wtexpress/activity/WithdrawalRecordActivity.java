/*
 * Shows the withdrawal log as a vertical list that can be pulled to refresh, and opens a detail
 * screen when a row is tapped. initView builds the list and its adapter, then starts an
 * AutoUltraPullToRefreshSign helper. That helper is given the withdraw-log request with the
 * passport, the bean class, the refresh layout, the list and the adapter. initValue sets the title
 * and separately posts a page-1 request to the same endpoint, and its callback fills the same
 * adapter. The adapter created in initView must therefore exist before that callback runs.
 */
package com.alleza.wtexpress.activity;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.request.base.Request;
import com.alleza.wtexpress.R;
import com.alleza.wtexpress.adapter.WithdrawalRecordAdapter;
import com.alleza.wtexpress.bean.WithdrawalRecordBean;
import com.alleza.wtexpress.global.AutoUltraPullToRefreshSign;
import com.alleza.wtexpress.global.RequestPage;
import com.alleza.wtexpress.global.SignJsonCallback;
import com.alleza.wtexpress.util.UrlParamsUtil;
import com.drasalin.decoration.LinearLayoutDecoration;
import com.drasalin.decoration.StickyItemDecoration;
import com.drasalin.listener.ItemClickListener;
import com.drasalin.util.PopUtil;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;

import java.util.Map;

public class WithdrawalRecordActivity extends BaseActivity {
    private PtrClassicFrameLayout ptrClassicFrameLayout;
    private RecyclerView recyclerView;
    private AutoUltraPullToRefreshSign autoUltraPullToRefresh;
    private WithdrawalRecordAdapter adapter;

    @Override
    protected int inflateMainLayoutId() {
        return R.layout.activity_withdrawal_record;
    }

    @Override
    protected void initView(View mainView) {
        ptrClassicFrameLayout = (PtrClassicFrameLayout) mainView.findViewById(R.id.ptrClassicFrameLayout);
        recyclerView = (RecyclerView) mainView.findViewById(R.id.recyclerView);
        recyclerView.setHasFixedSize(true);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.addItemDecoration(new LinearLayoutDecoration(context));
        recyclerView.addItemDecoration(new StickyItemDecoration());
        adapter = new WithdrawalRecordAdapter(context);
        // The activity is also registered as the adapter's plain click listener, so the onClick
        // method at the end receives those clicks.
        adapter.setOnClickListener(this);
        // A tap looks up the row through adapter.getItem(position) and sends the record id as a
        // String under the key withdrawal_record_id. The receiving screen has to read it with that
        // key and type.
        adapter.setItemClickListener(new ItemClickListener() {
            @Override
            public void onItemClick(View itemView, int position) {
                Intent intent = new Intent(context, ShowDetailsActivity.class);
                intent.putExtra("withdrawal_record_id",
                        String.valueOf(adapter.getItem(position).getId()));
                startActivity(intent);
            }
        });
        adapter.inflaterEmptyView(R.layout.empty_view, recyclerView);
        // The helper's parameters carry only the passport; unlike requestWithdrawalRecord, no page
        // number is put here.
        Map<String, String> params = UrlParamsUtil.getSortMap();
        params.put("passport", getMyApplication().getPassport());
        RequestPage requestPage = new RequestPage(context,
                "https://courier-api.example/courier/withdraw.log", params);
        autoUltraPullToRefresh = new AutoUltraPullToRefreshSign(context, requestPage,
                WithdrawalRecordBean.class, ptrClassicFrameLayout, recyclerView, adapter);
        autoUltraPullToRefresh.initData();
    }

    @Override
    protected void setListener() {
    }

    @Override
    protected void initValue() {
        setTopTitle(R.string.withdrawal_record);
        requestWithdrawalRecord();
    }

    private void requestWithdrawalRecord() {
        // The request is tagged with this activity, so OkGo can cancel it by that tag.
        Request request = OkGo.< WithdrawalRecordBean > post(
                "https://courier-api.example/courier/withdraw.log").tag(this);
        Map<String, String> params = UrlParamsUtil.getSortMap();
        params.put("passport", getMyApplication().getPassport());
        params.put("page", "1");
        UrlParamsUtil.buildParams(context, request, params);
        request.execute(new SignJsonCallback< WithdrawalRecordBean >(
                context, WithdrawalRecordBean.class) {
            @Override
            public void onSuccess(WithdrawalRecordBean model) {
                // Only code 0 with a non-null data object replaces the adapter's list. Any other
                // code, or code 0 with null data, leaves the list as it was and toasts the
                // server's reason.
                if(model.getCode() == 0 &&
                        model.getData() != null){
                    adapter.setList(model.getData().getWithdrawLog());
                }else{
                    PopUtil.toast(context, model.getReason());
                }
            }
        });
    }

    @Override
    public void onClick(View view) {
    }
}
