/*
 * Lists orders waiting to be taken near the courier's current position. initValue starts a Baidu
 * location fix, and another fix starts each time the page becomes visible. Each non-null fix stops
 * location, stores the latitude and longitude, and requests the pending-order list with them. A
 * successful response fills both the adapter and orderLists. A click on a view with id
 * ll_not_to_take opens ToTakeOrdersActivity with that order's fields read from orderLists, so
 * clicks always use the most recently loaded list.
 */
package com.alleza.wtexpress.fragment;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import com.baidu.location.BDLocation;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.request.base.Request;
import com.alleza.baidumap.BaseBaiduLocation;
import com.alleza.wtexpress.R;
import com.alleza.wtexpress.activity.ToTakeOrdersActivity;
import com.alleza.wtexpress.adapter.NotToTakeAdapter;
import com.alleza.wtexpress.bean.NotToTakeBean;
import com.alleza.wtexpress.global.SignJsonCallback;
import com.alleza.wtexpress.util.UrlParamsUtil;
import com.drasalin.listener.ItemClickListener;
import com.drasalin.util.PopUtil;

import java.util.List;
import java.util.Map;

public class NotToTakeFragment extends BaseFragment {
    private RecyclerView recyclerView;
    private LinearLayout ll_not_take;
    /**
     * Taken from the last fix; they stay 0 until a fix arrives, and the request is only sent after
     * one has arrived.
     */
    private double lat, lng;
    private NotToTakeAdapter adapter;
    /**
     * Replaced by each successful response and indexed by onClick; it is null until the first
     * load.
     */
    private List<NotToTakeBean.Data.Orderlist> orderLists;
    private View viewTop;
    //定位当前位置
    private BaseBaiduLocation baseBaiduLocation = new BaseBaiduLocation() {
        @Override
        protected void onLocationReceive(BDLocation location) {
            // A null location only shows a failure toast and does not stop location, so a later
            // fix can still trigger the request.
            if (location != null) {
                baseBaiduLocation.stopLocation();//使用一次就停止定位
                lat = location.getLatitude();
                lng = location.getLongitude();
                // This is the only place the list request is sent, so the list refreshes once for
                // each fix received.
                requestNotToTake();
            } else {
                PopUtil.toast(context, "定位失败");
            }
        }
    };

    @Override
    protected int inflateMainLayoutId() {
        return R.layout.fragment_not_to_take;
    }

    @Override
    protected void initView(View view) {
        ll_not_take = (LinearLayout) view.findViewById(R.id.ll_not_take);
        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
        viewTop = view.findViewById(R.id.viewTop);
        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
        recyclerView.setHasFixedSize(true);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        adapter = new NotToTakeAdapter(context);
        // onClick expects the clicked view to carry its row position as a tag stored under the
        // view's own id.
        adapter.setOnClickListener(this);
        adapter.setItemClickListener(new ItemClickListener() {
            // Row clicks reach the fragment through onClick; this item listener does nothing.
            @Override
            public void onItemClick(View view, int position) {
            }
        });
        adapter.inflaterEmptyView(R.layout.ll_there_is_no_order, recyclerView);//inflater并包含空布局
        // The adapter is attached after the empty view is inflated, and stays empty until the
        // first response arrives.
        recyclerView.setAdapter(adapter);
    }

    @Override
    protected void setListener() {
        ll_not_take.setOnClickListener(this);
        recyclerView.setOnClickListener(this);
    }

    @Override
    protected void initValue() {
        // init has to run before startLocation, which is called both here and from
        // setUserVisibleHint.
        baseBaiduLocation.init(getMyApplication());
        baseBaiduLocation.startLocation();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_not_to_take:
                // The tag is cast to int, so it has to be a non-null Integer that is a valid index
                // into orderLists.
                int position = (int) v.getTag(v.getId());
                Intent intent = new Intent(context, ToTakeOrdersActivity.class);
                // Every extra comes from the same order; only the id is converted to a string.
                intent.putExtra("order_id", String.valueOf(orderLists.get(position).getOrderId()));
                intent.putExtra("recipient_info", orderLists.get(position).getRecipient_info());
                intent.putExtra("sender_info", orderLists.get(position).getSender_info());
                intent.putExtra("door_time", orderLists.get(position).getDoor_time());
                intent.putExtra("lat", orderLists.get(position).getLat());
                intent.putExtra("lng", orderLists.get(position).getLng());
                intent.putExtra("distance", orderLists.get(position).getDistance());
                intent.putExtra("package", orderLists.get(position).getPackages());
                startActivity(intent);
                break;
        }
    }

    /**
     * 待接单请求接口
     */
    private void requestNotToTake() {
        Request request = OkGo.post("https://api.courier.example/courier/myOrder.list").tag(this);
        Map<String, String> map = UrlParamsUtil.getSortMap();
        map.put("passport", getMyApplication().getPassport());
        map.put("type", "1");//待接单
        // The coordinates are sent as decimal strings made by String.valueOf.
        map.put("lat", String.valueOf(lat));
        map.put("lng", String.valueOf(lng));
        UrlParamsUtil.buildParams(context, request, map);
        request.execute(new SignJsonCallback<NotToTakeBean>(context, NotToTakeBean.class, false) {
            @Override
            public void onSuccess(NotToTakeBean notToTakeBean) {
                // A zero code and non-null data are both required; in every other case the
                // server's reason is shown and the old list stays.
                if (notToTakeBean.getCode() == 0 && notToTakeBean.getData() != null) {
                    orderLists = notToTakeBean.getData().getOrderlist();
                    adapter.setList(orderLists);
                    // An empty list hides viewTop and any other size shows it, so the header
                    // appears only when there are orders.
                    if (orderLists.isEmpty()) {
                        viewTop.setVisibility(View.GONE);
                    } else {
                        viewTop.setVisibility(View.VISIBLE);
                    }
                } else {
                    PopUtil.toast(context, notToTakeBean.getReason());
                }
            }
        });
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            // Each time the page becomes visible a new fix starts, which leads to another request
            // and a refreshed list.
            baseBaiduLocation.startLocation();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Location is stopped when the fragment is destroyed, so no further fixes trigger requests
        // for a fragment that is gone.
        baseBaiduLocation.stopLocation();//停止定位
    }
}
