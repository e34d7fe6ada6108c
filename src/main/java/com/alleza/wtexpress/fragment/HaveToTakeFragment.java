/*
 * Shows the courier's picked-up orders, fetched with type 2 once a single location fix arrives.
 * The list mixes header rows, marked by view type 1, with order rows, and a sticky decoration is
 * added to the recycler. A header's print button gathers the ids of the orders under it and posts
 * them to the print endpoint. On success it reloads the list with the stored position instead of a
 * new fix. Tapping an order row opens the picked-up order screen with its id.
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
import com.alleza.wtexpress.activity.HaveToTakeOrdersActivity;
import com.alleza.wtexpress.adapter.HaveToTakeAdapter;
import com.alleza.wtexpress.bean.CommonBean;
import com.alleza.wtexpress.bean.HaveToTakeBean;
import com.alleza.wtexpress.global.SignJsonCallback;
import com.alleza.wtexpress.util.UrlParamsUtil;
import com.drasalin.decoration.StickyItemDecoration;
import com.drasalin.util.PopUtil;

import java.util.List;
import java.util.Map;

/**
 * 已取件订单,定位一次后请求列表
 */
public class HaveToTakeFragment extends BaseFragment {
    private RecyclerView recyclerView;
    private double lat, lng;
    private HaveToTakeAdapter adapter;
    /**
     * Null until the first successful list response. Both click branches index it with positions
     * taken from view tags.
     */
    private List<HaveToTakeBean.Data.Orderlist> orderLists;
    private View viewTop;
    //定位当前位置
    private BaseBaiduLocation baseBaiduLocation = new BaseBaiduLocation() {
        @Override
        protected void onLocationReceive(BDLocation location) {
            if (location != null) {
                // Stopping first keeps further fixes from sending more list requests until
                // location is restarted.
                baseBaiduLocation.stopLocation();//使用一次就停止定位
                lat = location.getLatitude();
                lng = location.getLongitude();
                requestHaveToTake();
            } else {
                // Location keeps running on this branch, so a later non-null fix can still load
                // the list.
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
        recyclerView.addItemDecoration(new StickyItemDecoration());
        adapter = new HaveToTakeAdapter(context);
        adapter.setOnClickListener(this);
        adapter.inflaterEmptyView(R.layout.ll_there_is_no_order, recyclerView);//inflater并包含空布局
        recyclerView.setAdapter(adapter);
    }

    @Override
    protected void setListener() {
    }

    @Override
    protected void initValue() {
        baseBaiduLocation.init(getMyApplication());
        baseBaiduLocation.startLocation();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_have_to_take:
                // 适配器与orderLists共用同一个集合(含插入的标题行),下标一致
                int position = (int) v.getTag(v.getId());
                Intent intent = new Intent(context, HaveToTakeOrdersActivity.class);
                intent.putExtra("order_id", String.valueOf(orderLists.get(position).getOrderId()));
                startActivity(intent);
                break;
            case R.id.tv_print:
                // 标题行之后、下一个标题行之前是这一组未打印的订单
                StringBuilder orderIds = new StringBuilder();
                // Example: with rows [header, A, B, header, C], a tag of 0 visits indexes 1 and 2,
                // stops at the header at 3, and sends "idA,idB". A tag of 3 sends "idC" and stops
                // at the list end. A header with no orders after it yields an empty string, which
                // is still posted.
                for (int i = (int) v.getTag(v.getId()) + 1; i < orderLists.size() && orderLists.get(i).getViewType() != 1; i++) {
                    // The comma is added only once the builder already holds an id, so there is
                    // never a leading separator.
                    orderIds.append(orderIds.length() == 0 ? "" : ",").append(orderLists.get(i).getOrderId());
                }
                requestPrint(orderIds.toString());
                break;
        }
    }

    /**
     * 打印未打印的订单，成功后重新请求列表
     */
    private void requestPrint(String orderIds) {
        Request request = OkGo.<CommonBean>post("https://api.courier.example/courier/order.print").tag(this);
        Map<String, String> map = UrlParamsUtil.getSortMap();
        map.put("passport", getMyApplication().getPassport());
        map.put("orderIds", orderIds);
        UrlParamsUtil.buildParams(context, request, map);
        request.execute(new SignJsonCallback<CommonBean>(context, CommonBean.class) {
            @Override
            public void onSuccess(CommonBean bean) {
                if (bean.getCode() == 0) {
                    // Reloading reuses lat and lng from the last fix, so no new location request
                    // is made.
                    requestHaveToTake();
                } else {
                    // On failure the list is left as it was and only the reason is shown.
                    PopUtil.toast(context, bean.getReason());
                }
            }
        });
    }

    /**
     * 已取件请求接口
     */
    private void requestHaveToTake() {
        Request request = OkGo.post("https://api.courier.example/courier/myOrder.list").tag(this);
        Map<String, String> map = UrlParamsUtil.getSortMap();
        map.put("passport", getMyApplication().getPassport());
        // Type 2 selects the picked-up list on the same endpoint the awaiting-delivery screen
        // calls with type 3.
        map.put("type", "2");//已取件
        map.put("lat", String.valueOf(lat));
        map.put("lng", String.valueOf(lng));
        UrlParamsUtil.buildParams(context, request, map);
        request.execute(new SignJsonCallback<HaveToTakeBean>(context, HaveToTakeBean.class, false) {
            @Override
            public void onSuccess(HaveToTakeBean haveToTakeBean) {
                if (haveToTakeBean.getCode() == 0 && haveToTakeBean.getData() != null) {
                    // The new list replaces both the field and the adapter data, so positions from
                    // later clicks match the rows on screen.
                    orderLists = haveToTakeBean.getData().getOrderlist();
                    adapter.setList(orderLists);
                    if (orderLists.isEmpty()) {
                        viewTop.setVisibility(View.GONE);
                    } else {
                        viewTop.setVisibility(View.VISIBLE);
                    }
                } else {
                    PopUtil.toast(context, haveToTakeBean.getReason());
                }
            }
        });
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Each time the page becomes visible, location restarts, and the next fix reloads the
        // list.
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
