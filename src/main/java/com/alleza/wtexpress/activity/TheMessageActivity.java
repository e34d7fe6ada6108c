/*
 * Shows the courier's message screen: a summary of the newest system message at the top and a
 * paged, pull-to-refresh list of personal messages below. requestSystemMessage fills the summary
 * once from initValue. The list is loaded through AutoUltraPullToRefreshSign, which wraps a
 * RequestPage holding the list URL and base parameters. Tapping a list item parses the item's
 * params JSON into a ParamsBean and opens MessageDetailActivity. Tapping the summary opens
 * SystemMessageActivity.
 */
package com.alleza.wtexpress.activity;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.request.base.Request;
import com.alleza.wtexpress.R;
import com.alleza.wtexpress.adapter.MessageAdapter;
import com.alleza.wtexpress.bean.ParamsBean;
import com.alleza.wtexpress.bean.SystemMessageBean;
import com.alleza.wtexpress.bean.TheMessageListBean;
import com.alleza.wtexpress.global.AutoUltraPullToRefreshSign;
import com.alleza.wtexpress.global.RequestPage;
import com.alleza.wtexpress.global.SignJsonCallback;
import com.alleza.wtexpress.util.UrlParamsUtil;
import com.drasalin.decoration.LinearLayoutDecoration;
import com.drasalin.listener.ItemClickListener;
import com.drasalin.util.DateTimeUtil;
import com.drasalin.util.PopUtil;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;

import java.util.List;
import java.util.Map;

/**
 * 消息
 */
public class TheMessageActivity extends BaseActivity {
    private LinearLayout ll_system_message;

    private PtrClassicFrameLayout ptrClassicFrameLayout;
    private RecyclerView recyclerView;
    private MessageAdapter adapter;
    private AutoUltraPullToRefreshSign autoUltraPullToRefresh;
    private List<TheMessageListBean.Data.MessageList> messageLists;
    /**
     * These show the title, time and text of the first system message returned by
     * requestSystemMessage.
     */
    private TextView tv_datetime, tv_content,tv_title;

    @Override
    protected int inflateMainLayoutId() {
        return R.layout.activity_the_message;
    }

    @Override
    protected void initView(View fragmentRootView) {
        tv_title = (TextView) fragmentRootView.findViewById(R.id.tv_title);
        tv_datetime = (TextView) fragmentRootView.findViewById(R.id.tv_datetime);
        tv_content = (TextView) fragmentRootView.findViewById(R.id.tv_content);
        ll_system_message = (LinearLayout) fragmentRootView.findViewById(R.id.ll_system_message);

        ptrClassicFrameLayout = (PtrClassicFrameLayout) fragmentRootView.findViewById(R.id.ptrClassicFrameLayout);
        //recyclerView
        recyclerView = (RecyclerView) fragmentRootView.findViewById(R.id.recyclerView);
        recyclerView.setHasFixedSize(true);
        LinearLayoutManager manager = new LinearLayoutManager(context);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(manager);
        recyclerView.addItemDecoration(new LinearLayoutDecoration(context));
        adapter = new MessageAdapter(context);
        //点击事件的接口
        adapter.setOnClickListener(this);
        adapter.setItemClickListener(new ItemClickListener() {
            @Override
            public void onItemClick(View v, int position) {
                //跳转详情页
                ParamsBean paramsBean = new Gson().fromJson(adapter.getItem(position).getParams(), ParamsBean.class);
                if (paramsBean == null) {
                    return;
                }
                // Types 1 and 3 open the detail screen by id with an empty URL; type 2 opens it by
                // URL with an empty id; any other type does nothing.
                switch (paramsBean.getType()) {
                    case 1:
                        MessageDetailActivity.launchActivity(TheMessageActivity.this, true, paramsBean.getId(), "");
                        break;
                    case 2:
                        MessageDetailActivity.launchActivity(TheMessageActivity.this, true, "", paramsBean.getUrl());
                        break;
                    case 3:
                        MessageDetailActivity.launchActivity(TheMessageActivity.this, true, paramsBean.getId(), "");
                        break;
                }
            }
        });
        adapter.inflaterEmptyView(R.layout.empty_view, recyclerView);

        //请求消息列表
        Map<String, String> params = UrlParamsUtil.getSortMap();
        params.put("passport", getMyApplication().getPassport());
        params.put("isRead", "2");
        RequestPage autoRequestPage = new RequestPage(context, "https://backend.example/courier/get.message.list", params);
        // The helper connects the pull-to-refresh layout, the RecyclerView and the adapter, and it
        // parses each page into TheMessageListBean.
        autoUltraPullToRefresh = new AutoUltraPullToRefreshSign<TheMessageListBean>(context, autoRequestPage, TheMessageListBean.class, ptrClassicFrameLayout, recyclerView, adapter);
        // The first load starts only when the application reports a logged-in user; otherwise
        // initData is not called here and the list shows its empty view.
        if (getMyApplication().isLoggedIn()){
            autoUltraPullToRefresh.initData();
        }
    }

    @Override
    protected void setListener() {
        ll_system_message.setOnClickListener(this);
    }

    @Override
    protected void initValue() {
        setTopTitle(R.string.the_message);
        // The system summary is requested separately from the paged list, on each call of
        // initValue.
        requestSystemMessage();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_system_message:
                startActivity(new Intent(context, SystemMessageActivity.class));
                break;
        }
    }

    /**
     * 请求系统信息
     */
    private void requestSystemMessage() {
        Request request = OkGo.<SystemMessageBean>post("https://backend.example/communal/get.system.message.list").tag(this);
        Map<String, String> params = UrlParamsUtil.getSortMap();
        // Asks for the first page of 20 system messages, of which only the first one is shown.
        params.put("page", "1");
        params.put("listRows", "20");
        params.put("moduleName", "courier");
        UrlParamsUtil.buildParams(context, request, params);
        request.execute(new SignJsonCallback<SystemMessageBean>(context, SystemMessageBean.class) {
            @Override
            public void onSuccess(SystemMessageBean systemMessageBean) {
                // Success needs code 0 and non-null data. A null or empty message list leaves the
                // summary views as the layout set them. Any other reply shows the server's reason.
                if (systemMessageBean.getCode() == 0 && systemMessageBean.getData() != null) {
                    List<SystemMessageBean.Data.Message> messages = systemMessageBean.getData().getMessage();
                    if (messages != null && messages.size() > 0) {
                        // The creation time of the first message is formatted as year-month-day
                        // and 24-hour hours:minutes.
                        tv_datetime.setText(DateTimeUtil.formatDate(systemMessageBean.getData().getMessage().get(0).getGmtCreate(), "yyyy-MM-dd HH:mm"));
                        tv_content.setText(systemMessageBean.getData().getMessage().get(0).getDesc());
                        tv_title.setText(systemMessageBean.getData().getMessage().get(0).getTitle());
                    }
                } else {
                    PopUtil.toast(context, systemMessageBean.getReason());
                }
            }
        });
    }
}
