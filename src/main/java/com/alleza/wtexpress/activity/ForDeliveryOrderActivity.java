/*
 * Shows the recipient, tracking number and route for one delivery order, and keeps a biking route
 * from the courier's current position to the recipient on the map. initValue must prepare the map
 * and the route search before it calls requestOrderDetails, because a successful reply stores the
 * destination and starts a handler loop. Every 10 seconds that loop asks for one location fix.
 * Each fix moves the location marker, centres and zooms the map on the first fix only, and starts
 * a biking search whose result listener draws the route. Buttons dial the recipient or open the
 * cancel and confirm screens with the order id.
 */
package com.alleza.wtexpress.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.route.BikingRoutePlanOption;
import com.baidu.mapapi.search.route.BikingRouteResult;
import com.baidu.mapapi.search.route.DrivingRouteResult;
import com.baidu.mapapi.search.route.IndoorRouteResult;
import com.baidu.mapapi.search.route.MassTransitRouteResult;
import com.baidu.mapapi.search.route.OnGetRoutePlanResultListener;
import com.baidu.mapapi.search.route.PlanNode;
import com.baidu.mapapi.search.route.RoutePlanSearch;
import com.baidu.mapapi.search.route.TransitRouteResult;
import com.baidu.mapapi.search.route.WalkingRouteResult;
import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.request.base.Request;
import com.alleza.baidumap.BaseBaiduLocation;
import com.alleza.baidumap.MyBikingRouteOverlay;
import com.alleza.wtexpress.R;
import com.alleza.wtexpress.bean.OrderDetailsBean;
import com.alleza.wtexpress.bean.RecipientBean;
import com.alleza.wtexpress.global.SignJsonCallback;
import com.alleza.wtexpress.util.UrlParamsUtil;
import com.drasalin.util.PhoneUtil;
import com.drasalin.util.PopUtil;

import java.util.Map;

public class ForDeliveryOrderActivity extends BaseActivity {

    private ImageView iv_head;
    private TextView tv_name;
    private TextView tv_phone;
    private TextView tv_address;
    private LinearLayout ll_phone;
    private TextView tv_awb;
    private TextView tv_cancel_the_delivery;
    private TextView tv_confirm_the_delivery;
    private String order_id;
    /**
     * Boxed and null until the details reply arrives; the fix callback unboxes both, so the
     * location loop is started only after they are assigned.
     */
    private Double receivedLng;
    private Double receivedLat;
    private String phone;
    private MapView mMapView;
        private BaiduMap mBaiduMap;

    // 是否是第一次定位
    private boolean isFirstLoc = true;

    /**
     * Each fix turns location off again straight away, so the handler's 10-second restarts give
     * about one fix per cycle. A null fix is ignored and leaves location running until the next
     * cycle.
     */
    private BaseBaiduLocation baiduLocation = new BaseBaiduLocation() {
        @Override
        protected void onLocationReceive(BDLocation bdLocation) {
            if (bdLocation != null) {
                baiduLocation.stopLocation();

                MyLocationData locData = new MyLocationData.Builder()
                        .latitude(bdLocation.getLatitude())
                        .longitude(bdLocation.getLongitude()).build();
                // 设置定位数据
                mBaiduMap.setMyLocationData(locData);
                // Follow mode and the zoom-18 animation are applied on the first non-null fix
                // only. Later fixes just move the marker and re-plan the route, so the user's own
                // panning is not reset each cycle.
                if (isFirstLoc) {
                    isFirstLoc = false;
                    MyLocationConfiguration config = new MyLocationConfiguration(
                            MyLocationConfiguration.LocationMode.FOLLOWING,
                            true, null);
                    mBaiduMap.setMyLocationConfigeration(config);

                    LatLng ll = new LatLng(bdLocation.getLatitude(), bdLocation
                            .getLongitude());
                    MapStatus.Builder builder = new MapStatus.Builder();
                    builder.target(ll).zoom(18.0f);
                    mBaiduMap.animateMapStatus(MapStatusUpdateFactory.newMapStatus(builder.build()));
                }

                // The route is recomputed on every fix, from the current position to the
                // recipient's stored coordinates. The result arrives asynchronously in
                // listener.onGetBikingRouteResult.
                PlanNode stNode = PlanNode.withLocation(new LatLng(bdLocation.getLatitude(), bdLocation.getLongitude()));
                PlanNode enNode = PlanNode.withLocation(new LatLng(receivedLat, receivedLng));
                BikingRoutePlanOption option = new BikingRoutePlanOption()
                        .from(stNode)
                        .to(enNode);
                mSearch.bikingSearch(option);
            }
        }
    };

    @Override
    protected void initView(View view) {

        iv_head = (ImageView) view.findViewById(R.id.iv_head);
        tv_name = (TextView) view.findViewById(R.id.tv_name);
        tv_phone = (TextView) view.findViewById(R.id.tv_phone);
        tv_address = (TextView) view.findViewById(R.id.tv_address);
        ll_phone = (LinearLayout) view.findViewById(R.id.ll_phone);
        tv_awb = (TextView) view.findViewById(R.id.tv_awb);
        tv_cancel_the_delivery = (TextView) view.findViewById(R.id.tv_cancel_the_delivery);
        tv_confirm_the_delivery = (TextView) view.findViewById(R.id.tv_confirm_the_delivery);
        mMapView = (MapView) findViewById(R.id.bmapView);
    }

    @Override
    protected void setListener() {

        ll_phone.setOnClickListener(this);
        tv_cancel_the_delivery.setOnClickListener(this);
        tv_confirm_the_delivery.setOnClickListener(this);
    }

    /**
     * Created in initValue and destroyed in onDestroy; the fix callback uses it, so it must exist
     * before the first fix.
     */
    private RoutePlanSearch mSearch;

    @Override
    protected void initValue() {

        // The "distance" extra is formatted into the R.string.distance template for the title.
        setTopTitle(getString(R.string.distance, getIntent().getStringExtra("distance")));

        order_id = getIntent().getStringExtra("order_id");

        // mBaiduMap is read by both the fix callback and the route listener, so it is assigned
        // before location starts or any search is issued.
        mBaiduMap = mMapView.getMap();
        mBaiduMap.setMyLocationEnabled(true);

        baiduLocation.init(getMyApplication());
        // 初始化搜索模块，注册搜索事件监听
        mSearch = RoutePlanSearch.newInstance();
        // 注册事件监听
        mSearch.setOnGetRoutePlanResultListener(listener);

        // Called last because its success path starts the location loop, which needs the map,
        // location client and search that are set up above.
        requestOrderDetails();
    }

    /**
     * Only biking results are handled, since bikingSearch is the only search this screen issues;
     * the other callbacks are empty.
     */
    OnGetRoutePlanResultListener listener = new OnGetRoutePlanResultListener() {
        @Override
        public void onGetWalkingRouteResult(WalkingRouteResult walkingRouteResult) {
        }

        @Override
        public void onGetTransitRouteResult(TransitRouteResult transitRouteResult) {
        }

        @Override
        public void onGetMassTransitRouteResult(MassTransitRouteResult massTransitRouteResult) {
        }

        @Override
        public void onGetDrivingRouteResult(DrivingRouteResult drivingRouteResult) {
        }

        @Override
        public void onGetIndoorRouteResult(IndoorRouteResult indoorRouteResult) {
        }

        @Override
        public void onGetBikingRouteResult(BikingRouteResult result) {
            // The first check shows the toast for a null result and for every error, including an
            // ambiguous address. A null or ambiguous result then returns. Any other error falls
            // past the third check, so nothing is drawn and the previous route stays on the map.
            if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
                Toast.makeText(context, "抱歉，未找到结果", Toast.LENGTH_SHORT).show();
            }
            if (result == null || result.error == SearchResult.ERRORNO.AMBIGUOUS_ROURE_ADDR) {
                // 起终点或途经点地址有岐义
                return;
            }
            if (result.error == SearchResult.ERRORNO.NO_ERROR) {
                // Clears the previous cycle's overlay so routes from earlier fixes do not pile up.
                // The overlay also becomes the marker-click listener.
                mBaiduMap.clear();
                MyBikingRouteOverlay routeOverlay = new MyBikingRouteOverlay(mBaiduMap);
                mBaiduMap.setOnMarkerClickListener(routeOverlay);
                // Only the first route line returned is drawn, and the map is zoomed to fit it.
                routeOverlay.setData(result.getRouteLines().get(0));
                routeOverlay.addToMap();
                routeOverlay.zoomToSpan();
            }
        }
    };


    @Override
    protected int inflateMainLayoutId() {
        return R.layout.activity_for_delivery_order;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_phone:
                // phone stays null until the details reply has been parsed.
                PhoneUtil.dialPhone(context, phone);
                break;
            case R.id.tv_cancel_the_delivery:
                startActivity(new Intent(context, CancelTheDeliveryActivity.class).putExtra("order_id", order_id));
                break;
            case R.id.tv_confirm_the_delivery:
                startActivity(new Intent(context, ConfirmTheDeliveryActivity.class).putExtra("order_id", order_id));
                break;
        }
    }

    private void requestOrderDetails() {
        // The request is tagged with this activity and posts passport and orderId through the
        // sorted parameter map.
        final Request request = OkGo.post("https://api.delivery.example/courier/order.details").tag(this);
        Map<String, String> map = UrlParamsUtil.getSortMap();
        map.put("passport", getMyApplication().getPassport());
        map.put("orderId", order_id);
        UrlParamsUtil.buildParams(context, request, map);
        request.execute(new SignJsonCallback<OrderDetailsBean>(context, OrderDetailsBean.class) {
            @Override
            public void onSuccess(OrderDetailsBean orderDetailsBean) {
                OrderDetailsBean.Data data = orderDetailsBean.getData();
                // Success needs code 0 and a non-null data. Otherwise the server's reason is shown
                // as a toast and the loop never starts.
                if (orderDetailsBean.getCode() == 0 && data != null) {
                    OrderDetailsBean.Data.OrderDetails orderDetails = data.getOrderDetails();
                    // The recipient info arrives as a JSON string inside the order details and is
                    // parsed separately into RecipientBean.
                    RecipientBean recipientBean = new Gson().fromJson(orderDetailsBean.getData().getOrderDetails().getRecipientInfo(), RecipientBean.class);
                    tv_name.setText(recipientBean.getName());
                    // The address is province + city + county, a space, then street + detail
                    // address, for example "ProvCityCounty StreetNo.5".
                    tv_address.setText(recipientBean.getProvName() + recipientBean.getCityName() + recipientBean.getCountyName() + " " + recipientBean.getStreetName() + recipientBean.getAddress());
                    phone = recipientBean.getPhone();
                    tv_awb.setText(orderDetails.getOrderSn());

                    receivedLng = Double.valueOf(orderDetailsBean.getData().getOrderDetails().getReceivedLng());
                    receivedLat = Double.valueOf(orderDetailsBean.getData().getOrderDetails().getReceivedLat());
                    // Starts the location loop through the handler on the main thread. The first
                    // fix is requested at once, and later ones every 10 seconds.
                    handler.sendEmptyMessage(0);

                } else {
                    PopUtil.toast(context, orderDetailsBean.getReason());
                }
            }

        });
    }


    @Override
    protected void onResume() {
        super.onResume();
        //在activity执行onResume时执行mMapView. onResume ()，实现地图生命周期管理
        mMapView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        //在activity执行onPause时执行mMapView. onPause ()，实现地图生命周期管理
        mMapView.onPause();
    }

    /**
     * What 0 drives the loop: each message starts location and schedules the next message after
     * 10000 ms. It runs until onDestroy removes pending messages.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 0) {
                baiduLocation.startLocation();
                handler.sendEmptyMessageDelayed(0, 10000);
            }
            super.handleMessage(msg);
        }
    };


    @Override
    protected void onDestroy() {
        super.onDestroy();
        //在activity执行onDestroy时执行mMapView.onDestroy()，实现地图生命周期管理
        mBaiduMap.setMyLocationEnabled(false);
        mMapView.onDestroy();
        mMapView = null;
        mSearch.destroy();
        // Removing pending messages ends the restart loop, and stopping location drops a fix not
        // yet delivered, so no fix runs against the destroyed map.
        handler.removeMessages(0);
        baiduLocation.stopLocation();

    }
}
