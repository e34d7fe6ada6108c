/*
 * System message list. initValue wires a vertical RecyclerView and the adapter, then gives
 * AutoUltraPullToRefreshSign a RequestPage for the system message list endpoint with moduleName
 * "courier". Its initData starts loading into the adapter through the pull-to-refresh layout.
 * Tapping an item parses the item's params JSON and opens MessageDetailActivity, either by id or
 * by URL depending on the params type.
 */
package com.alleza.wtexpress.activity;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.google.gson.Gson;
import com.alleza.wtexpress.R;
import com.alleza.wtexpress.adapter.SystemMessageAdapter;
import com.alleza.wtexpress.bean.ParamsBean;
import com.alleza.wtexpress.bean.SystemMessageBean;
import com.alleza.wtexpress.global.AutoUltraPullToRefreshSign;
import com.alleza.wtexpress.global.RequestPage;
import com.alleza.wtexpress.util.UrlParamsUtil;
import com.drasalin.decoration.LinearLayoutDecoration;
import com.drasalin.listener.ItemClickListener;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;

import java.util.Map;

/**
 * 系统信息Activity
 */
public class SystemMessageActivity extends BaseActivity {

    private SystemMessageAdapter adapter;
    private PtrClassicFrameLayout ptrClassicFrameLayout;
    private RecyclerView recyclerView;
    private AutoUltraPullToRefreshSign autoUltraPullToRefresh;

    @Override
    protected void initView(View view) {
        ptrClassicFrameLayout = (PtrClassicFrameLayout) view.findViewById(R.id.ptrClassicFrameLayout);
        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
    }

    @Override
    protected void setListener() {
    }

    @Override
    protected int inflateMainLayoutId() {
        return R.layout.activity_system_message;
    }

    @Override
    protected void initValue() {
        setTopTitle(R.string.system_message);

        // Relies on initView having already found recyclerView and ptrClassicFrameLayout.
        recyclerView.setHasFixedSize(true);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.addItemDecoration(new LinearLayoutDecoration(context));
        adapter = new SystemMessageAdapter(context);
        adapter.setOnClickListener(this);
        adapter.setItemClickListener(new ItemClickListener() {
            @Override
            public void onItemClick(View view, int pos) {
                // Each item's params is a JSON string parsed into ParamsBean; Gson returns null
                // for a null string, and the tap is then ignored.
                ParamsBean paramsBean = new Gson().fromJson(adapter.getItem(pos).getParams(), ParamsBean.class);
                if (paramsBean == null) {
                    return;
                }

                // Types 1 and 3 open the detail by id with the flag false; type 2 passes the URL
                // with the flag true and an empty id; any other type does nothing.
                switch (paramsBean.getType()) {
                    case 1:
                        MessageDetailActivity.launchActivity(SystemMessageActivity.this, false, paramsBean.getId(), "");
                        break;
                    case 2:
                        MessageDetailActivity.launchActivity(SystemMessageActivity.this, true, "", paramsBean.getUrl());
                        break;
                    case 3:
                        MessageDetailActivity.launchActivity(SystemMessageActivity.this, false, paramsBean.getId(), "");
                        break;
                }
            }
        });
        // The empty-state layout is attached to the adapter before the first load starts.
        adapter.inflaterEmptyView(R.layout.empty_view, recyclerView);
        Map<String, String> paramsMap = UrlParamsUtil.getSortMap();
        // moduleName is the only parameter added here; RequestPage carries the endpoint and this
        // map to the refresh helper.
        paramsMap.put("moduleName", "courier");
        RequestPage requestPage = new RequestPage(context, "https://api.courier.example/communal/get.system.message.list", paramsMap);
        autoUltraPullToRefresh = new AutoUltraPullToRefreshSign<SystemMessageBean>(context,requestPage, SystemMessageBean.class, ptrClassicFrameLayout, recyclerView, adapter);
        autoUltraPullToRefresh.initData();
    }

    @Override
    public void onClick(View view) {
    }
}
