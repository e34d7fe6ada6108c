/*
 * Shows the courier's orders awaiting delivery. Location starts in initValue, and the first
 * non-null fix stops it, stores latitude and longitude, and posts a list request of type 3 with
 * them. A successful response hands the returned list to the adapter and toggles the top view.
 * Becoming visible restarts location, so each visit produces one fresh fix and one refresh.
 * Tapping a row opens the delivery order screen with that order's id and distance.
 */
package com.alleza.wtexpress.fragment;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.baidu.location.BDLocation;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.request.base.Request;
import com.alleza.baidumap.BaseBaiduLocation;
import com.alleza.wtexpress.R;
import com.alleza.wtexpress.activity.ForDeliveryOrderActivity;
import com.alleza.wtexpress.adapter.ForTheShippingAdapter;
import com.alleza.wtexpress.bean.ForTheShippingBean;
import com.alleza.wtexpress.global.SignJsonCallback;
import com.alleza.wtexpress.util.UrlParamsUtil;
import com.drasalin.util.PopUtil;

import java.util.List;
import java.util.Map;

/**
 * 待派送订单,定位一次后请求列表
 */
public class ForTheShippingFragment extends BaseFragment {
    private RecyclerView recyclerView;
    /**
     * These stay 0.0 until the first fix. The request is sent only from the location callback
     * after they are set, so it always carries a received position.
     */
    private double lat, lng;
    private ForTheShippingAdapter adapter;
    /**
     * This is the same list handed to the adapter, so row positions index it directly. It is null
     * until the first successful response.
     */
    private List<ForTheShippingBean.Data.Orderlist> orderLists;
    private View viewTop;
    //定位当前位置
    private BaseBaiduLocation baseBaiduLocation = new BaseBaiduLocation() {
        @Override
        protected void onLocationReceive(BDLocation location) {
            if (location != null) {
                // Stopping here keeps later fixes from firing more requests until startLocation is
                // called again.
                baseBaiduLocation.stopLocation();//使用一次就停止定位
                lat = location.getLatitude();
                lng = location.getLongitude();
                requestForTheShipping();
            } else {
                // Location is not stopped on this branch, so a later callback can still deliver a
                // fix and load the list.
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
        viewTop = view.findViewById(R.id.viewTop);
        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        adapter = new ForTheShippingAdapter(context);
        adapter.setOnClickListener(this);
        adapter.inflaterEmptyView(R.layout.ll_there_is_no_order, recyclerView);//inflater并包含空布局
        recyclerView.setAdapter(adapter);
    }

    @Override
    protected void setListener() {
    }

    @Override
    protected void initValue() {
        // init must run before the first startLocation, and it receives the application object
        // rather than the fragment.
        baseBaiduLocation.init(getMyApplication());
        baseBaiduLocation.startLocation();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_for_the_shipping:
                // The position is read from a tag keyed by the view's own id and used as an index
                // into orderLists.
                int position = (int) v.getTag(v.getId());
                Intent intent = new Intent(context, ForDeliveryOrderActivity.class);
                // The order id goes out as a String extra, so the target screen has to read it
                // with getStringExtra.
                intent.putExtra("order_id", String.valueOf(orderLists.get(position).getOrderId()));
                intent.putExtra("distance", orderLists.get(position).getDistance());
                startActivity(intent);
                break;
        }
    }

    /**
     * 待派送请求接口
     */
    private void requestForTheShipping() {
        Request request = OkGo.post("https://api.courier.example/courier/myOrder.list").tag(this);
        Map<String, String> map = UrlParamsUtil.getSortMap();
        map.put("passport", getMyApplication().getPassport());
        // Type 3 selects the awaiting-delivery list; the picked-up list uses type 2 on the same
        // endpoint.
        map.put("type", "3");//待派送
        map.put("lat", String.valueOf(lat));
        map.put("lng", String.valueOf(lng));
        UrlParamsUtil.buildParams(context, request, map);
        request.execute(new SignJsonCallback<ForTheShippingBean>(context, ForTheShippingBean.class, false) {
            @Override
            public void onSuccess(ForTheShippingBean forTheShippingBean) {
                // On a non-zero code or missing data the adapter is left alone, so the previous
                // list stays on screen.
                if (forTheShippingBean.getCode() == 0 && forTheShippingBean.getData() != null) {
                    orderLists = forTheShippingBean.getData().getOrderlist();
                    adapter.setList(orderLists);
                    if (orderLists.isEmpty()) {
                        // The top view is hidden when there are no orders, leaving only the empty
                        // layout the adapter inflated.
                        viewTop.setVisibility(View.GONE);
                    } else {
                        viewTop.setVisibility(View.VISIBLE);
                    }
                } else {
                    PopUtil.toast(context, forTheShippingBean.getReason());
                }
            }
        });
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            baseBaiduLocation.startLocation();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        baseBaiduLocation.stopLocation();//停止定位
    }
}
