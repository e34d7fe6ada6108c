/*
 * Shows the courier's orders of request type "1" under their current location, or a not-at-work
 * panel. Resuming, becoming the visible tab, initValue, or an "off"/"no" broadcast each clear the
 * adapter and start a location fix. The anonymous location listener then stops locating, shows the
 * address and builds a paged loader bound to the shared RecyclerView and adapter. It builds that
 * loader only when the application's duty state is exactly "no". The duty state read from the
 * application decides which of three panels is shown: the order list, the location failure view or
 * the not-at-work view.
 */
package com.alleza.wtexpress.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.alleza.baidumap.BaseBaiduLocation;
import com.alleza.wtexpress.R;
import com.alleza.wtexpress.adapter.ReceiveASingleAdapter;
import com.alleza.wtexpress.bean.ReceiveASingleBean;
import com.alleza.wtexpress.global.AutoUltraPullToRefreshSign;
import com.alleza.wtexpress.global.RequestPage;
import com.alleza.wtexpress.util.UrlParamsUtil;
import com.drasalin.listener.ItemClickListener;
import com.drasalin.request.BaseAutoUltraPullToRefresh;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;

import java.util.List;
import java.util.Map;

/**
 * 接单-接受送单
 *
 */
public class ReceiveASingleFragment extends BaseFragment {

    private TextView tv_the_current_position;//当前位置 string/the_current_position
    private LinearLayout ll_to_locate_failure;//获取定位失败
    private String address;//地址

    private LinearLayout ll_did_not_go_to_work;//没有上班

    private LinearLayout ll_not_single_blank;//没有接单-暂无接单
    private RecyclerView recyclerView;

    private ReceiveASingleAdapter adapter;

    /**
     * Last fixed coordinates; both stay 0.0 until the first non-null location arrives, and they
     * are sent as strings with each order request.
     */
    private double lng, lat;


    private PtrClassicFrameLayout ptrClassicFrameLayout;
    /**
     * A new loader replaces this one on every successful fix, so only the newest is referenced
     * here.
     */
    private AutoUltraPullToRefreshSign autoUltraPullToRefresh;

    private String is_on_duty;


    private LinearLayout ll_receive_a_single;

    /**
     * Copy of the adapter's list, taken each time a load finishes.
     */
    private  List<ReceiveASingleBean.Data.OrderList> orderLists;

    @Override
    public void onResume() {
        super.onResume();
        // The adapter is only created in initView, so this guards calls made before the view
        // exists; clearing first keeps stale rows off screen until the new fix reloads them.
        if (adapter != null) {
            adapter.clear();
            adapter.setFooterNomal();
        }

        // Each call asks for a fresh fix, which arrives in onLocationReceive and is stopped there
        // again.
        baseBaiduLocation.startLocation();
    }

    @Override
    protected void initView(View view) {
        ll_receive_a_single = (LinearLayout) view.findViewById(R.id.ll_receive_a_single);
        tv_the_current_position = (TextView) view.findViewById(R.id.tv_the_current_position);
        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);

        ll_to_locate_failure = (LinearLayout) view.findViewById(R.id.ll_to_locate_failure);


        ll_did_not_go_to_work = (LinearLayout) view.findViewById(R.id.ll_did_not_go_to_work);


        ll_not_single_blank = (LinearLayout) view.findViewById(R.id.ll_not_single_blank);

        ptrClassicFrameLayout = (PtrClassicFrameLayout) view.findViewById(R.id.ptrClassicFrameLayout);


//设置垂直排列
        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
        recyclerView.setHasFixedSize(true);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);

        adapter = new ReceiveASingleAdapter(context);
        // Passing the fragment routes clicks on views inside the items to its onClick.
        adapter.setOnClickListener(this);


        adapter.setItemClickListener(new ItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
            }
        });

        // This layout is shown in place of the rows when the list is empty.
        adapter.inflaterEmptyView(R.layout.ll_not_single_blank, recyclerView);
    }

    @Override
    protected void initValue() {
        is_on_duty = getMyApplication().getIs_on_duty();
        // An empty string or "off" counts as not at work. Any other value, for example "on" or
        // "no", shows the order panel, although orders are fetched only for "no".
        if (is_on_duty.equals("") || is_on_duty.equals("off")) {
            ll_receive_a_single.setVisibility(View.GONE);
            ll_to_locate_failure.setVisibility(View.GONE);
            ll_did_not_go_to_work.setVisibility(View.VISIBLE);
        } else {
            ll_receive_a_single.setVisibility(View.VISIBLE);
            ll_to_locate_failure.setVisibility(View.GONE);
            ll_did_not_go_to_work.setVisibility(View.GONE);
        }
        // The location client is initialised with the application before this method's
        // startLocation call.
        baseBaiduLocation.init(getMyApplication());
        if (adapter != null) {
            adapter.clear();
            adapter.setFooterNomal();
        }

        baseBaiduLocation.startLocation();
    }

    @Override
    protected void setListener() {

    }


    /**
     * Re-reads the duty state and redraws the panels; only the on-duty branch clears the list and
     * relocates, so going off duty just hides the list.
     */
    public void theRefresh() {
        is_on_duty = getMyApplication().getIs_on_duty();
        if (is_on_duty.equals("") || is_on_duty.equals("off")) {
            ll_receive_a_single.setVisibility(View.GONE);
            ll_to_locate_failure.setVisibility(View.GONE);
            ll_did_not_go_to_work.setVisibility(View.VISIBLE);
        } else {
            ll_receive_a_single.setVisibility(View.VISIBLE);
            ll_to_locate_failure.setVisibility(View.GONE);
            ll_did_not_go_to_work.setVisibility(View.GONE);
            if (adapter != null) {
                adapter.clear();
                adapter.setFooterNomal();
            }
            baseBaiduLocation.startLocation();

        }

    }

    @Override
    public void onCommonBroadcastReceive(String action, Bundle bundle) {
        // Only the two duty broadcasts trigger a refresh; any other action is ignored.
        if (action.equals("off") || action.equals("no")) {
            theRefresh();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The pager calls this on tab switches, possibly before initView, hence the adapter null
        // check; becoming visible reloads the list from a fresh location.
        if (isVisibleToUser == true) {
            if (adapter != null) {
                adapter.clear();
                adapter.setFooterNomal();
            }

            baseBaiduLocation.startLocation();
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

        }
    }

    /**
     * Assigned at field initialisation, so it is non-null in every callback, including a
     * setUserVisibleHint that arrives before the view exists.
     */
    private BaseBaiduLocation baseBaiduLocation = new BaseBaiduLocation() {
        @Override
        protected void onLocationReceive(BDLocation location) {
            if (null != location) {
                // Stopping on the first non-null fix makes one trigger produce one order request.
                baseBaiduLocation.stopLocation();
                lat = location.getLatitude();
                lng = location.getLongitude();
                address = location.getAddress().address;

                // The string resource is a format pattern, and the address text is substituted
                // into it.
                String positioning = String.format(getResources().getString(R.string.the_current_position), address);
                tv_the_current_position.setText(positioning);

                // Orders are requested only when the stored duty state is exactly "no", the value
                // stored after a successful go-to-work request; for any other state the panels are
                // left as they are.
                if (getMyApplication().getIs_on_duty().equals("no")) {
                    ll_receive_a_single.setVisibility(View.VISIBLE);
                    ll_to_locate_failure.setVisibility(View.GONE);
                    Map<String, String> baseParams = UrlParamsUtil.getSortMap();
                    baseParams.put("passport", getMyApplication().getPassport());
                    // Type "1" selects this tab's kind of order; the send tab posts the same
                    // endpoint and parameters with type "2".
                    baseParams.put("type", "1");
                    baseParams.put("lat", String.valueOf(lat));
                    baseParams.put("lng", String.valueOf(lng));
                    RequestPage requestPage = new RequestPage(context, "https://api.example/courier/order.grab", baseParams);
                    // The loader drives pull-to-refresh and paging through the given layout, list
                    // and adapter, and it parses each page as ReceiveASingleBean.
                    autoUltraPullToRefresh = new AutoUltraPullToRefreshSign(context, requestPage, ReceiveASingleBean.class,
                            ptrClassicFrameLayout, recyclerView, adapter
                    );
                    autoUltraPullToRefresh.initData();

                    // After each load the listener copies the adapter's rows into orderLists.
                    autoUltraPullToRefresh.setOnAfterListener(new BaseAutoUltraPullToRefresh.OnAfterListener() {
                        @Override
                        public void onAfter() {

                            orderLists = adapter.getList();

                        }
                    });
                }
            } else {
                // A null location leaves the previous coordinates in place; when on duty it also
                // swaps the list for the location-failure view.
                tv_the_current_position.setText(R.string.failed_to_get_positioning);
                if (getMyApplication().getIs_on_duty().equals("no")) {
                    ll_receive_a_single.setVisibility(View.GONE);
                    ll_to_locate_failure.setVisibility(View.VISIBLE);
                }

            }
        }
    };

    @Override
    protected int inflateMainLayoutId() {
        return R.layout.fragment_receive_a_single;
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops location updates so that no fixes arrive after the fragment is destroyed.
        baseBaiduLocation.stopLocation();
    }
}
