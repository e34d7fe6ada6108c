/*
 * Shows one pickup order to the courier: the sender's name, address and phone, a note line, the
 * door-time deadline, and a biking route from the courier's current position to the order's
 * coordinates. initValue reads everything from the launching Intent, builds the relative deadline
 * label, then starts a location request and a server-time request in parallel. The first location
 * fix feeds a biking route search whose listener draws the route, while the server-time reply
 * decides between an overdue label and a one-off hours:minutes:seconds countdown. The confirm
 * button posts an arrival notice and, on success, opens the pickup-code screen.
 */
package com.alleza.wtexpress.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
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
import com.lzy.okgo.request.PostRequest;
import com.lzy.okgo.request.base.Request;
import com.alleza.baidumap.BaseBaiduLocation;
import com.alleza.baidumap.MyBikingRouteOverlay;
import com.alleza.wtexpress.R;
import com.alleza.wtexpress.bean.CommonBean;
import com.alleza.wtexpress.bean.RecipientBean;
import com.alleza.wtexpress.bean.SenderBean;
import com.alleza.wtexpress.bean.ServerTimeBean;
import com.alleza.wtexpress.global.SignJsonCallback;
import com.alleza.wtexpress.util.ProjectUtil;
import com.alleza.wtexpress.util.UrlParamsUtil;
import com.drasalin.util.DateTimeUtil;
import com.drasalin.util.PhoneUtil;
import com.drasalin.util.PopUtil;

import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;

public class ToTakeOrdersActivity extends BaseActivity {
    private LinearLayout ll_phone;
    private TextView tv_name;
    private TextView tv_address;
    private TextView tv_to_take_the_order_details;
    private TextView tv_note_information;
    private TextView tv_date_time;
    private TextView tv_confirm_the_destination;
    private ImageView iv_head;//头像
    private ImageView iv_time;
    /**
     * Filled from the server's system time, not the device clock, in requestServerTime and
     * compared there with date2.
     */
    private Date date1;//当前时间
    /**
     * Deadline as a Date, parsed back from date3 so both comparisons use whole seconds.
     */
    private Date date2;//倒计时时间
    /**
     * Deadline label built in initValue and shown when the order is not yet overdue.
     */
    private String results;
    private String time;
    /**
     * Comes from ProjectUtil.changeTime on the door time and is printed as the start of the HH:mm
     * range once the order is overdue.
     */
    private Long beginTime;//截取的时间
    /**
     * The door time as a "yyyy-MM-dd HH:mm:ss" string; the source for date2, intervalDay and every
     * HH:mm label.
     */
    private String date3; //格式化时间
    /**
     * Whole days between today and the deadline; only -2 to 2 get a relative word, anything else
     * falls to a month-day format.
     */
    private int intervalDay;
    private String phone;
    private RecipientBean recipientInfo;
    private MapView mMapView;//百度地图
    private String order_id;
    /**
     * Route destination, parsed from the "lng" and "lat" extras; Double.valueOf throws if either
     * extra is missing or not numeric.
     */
    private Double Lng;//经度
    private Double Lat;//纬度
    private String result;
    private BaiduMap mBaiduMap;
    /**
     * Guards the one-time camera move and follow-mode setup in the location callback.
     */
    private boolean isFirstLoc = true; // 是否首次定位
    // 搜索相关
    private RoutePlanSearch mSearch;
    @Override
    protected int inflateMainLayoutId() {
        return R.layout.activity_to_take_orders;
    }

    @Override
    protected void initView(View superView) {
        iv_head = (ImageView)superView.findViewById(R.id.iv_head);
        iv_time = (ImageView)superView.findViewById(R.id.iv_time);
        tv_name = (TextView)superView.findViewById(R.id.tv_name);
        tv_address = (TextView)superView.findViewById(R.id.tv_address);
        tv_note_information = (TextView)superView.findViewById(R.id.tv_note_information);
        ll_phone = (LinearLayout)superView.findViewById(R.id.ll_phone);
        tv_date_time = (TextView)superView.findViewById(R.id.tv_date_time);
        tv_to_take_the_order_details = (TextView)superView.findViewById(R.id.tv_to_take_the_order_details);
        tv_confirm_the_destination = (TextView)superView.findViewById(R.id.tv_confirm_the_destination);
        // Looked up on the activity rather than superView; initValue calls getMap on it, so
        // initView must run first.
        mMapView=(MapView)findViewById(R.id.bmapView);
    }

    @Override
    protected void setListener() {
        ll_phone.setOnClickListener(this);
        tv_confirm_the_destination.setOnClickListener(this);
    }

    @Override
    protected void initValue() {
        // 地图初始化
        mBaiduMap=mMapView.getMap();
        mBaiduMap.setMyLocationEnabled(true);
        // The location client must be initialised here before startLocation at the end of this
        // method.
        baiduLocation.init(getMyApplication());
        mSearch = RoutePlanSearch.newInstance();
        // Only the biking callback of this listener does any work, since bikingSearch is the only
        // search issued.
        mSearch.setOnGetRoutePlanResultListener(listener);
        order_id = getIntent().getStringExtra("order_id");//获取订单号
        Lng = Double.valueOf(getIntent().getStringExtra("lng"));//经度
        Lat = Double.valueOf(getIntent().getStringExtra("lat"));//纬度
        String distance = getIntent().getStringExtra("distance");
        String orderTime = getIntent().getStringExtra("door_time");//时间戳
        // Parsed into a field here, while the note line below uses a separate parse of the same
        // extra.
        recipientInfo = new Gson().fromJson(getIntent().getStringExtra("recipient_info"), RecipientBean.class);
        SenderBean senderBean = new Gson().fromJson(getIntent().getStringExtra("sender_info"), SenderBean.class);                                                          
        RecipientBean recipientBean = new Gson().fromJson(getIntent().getStringExtra("recipient_info"), RecipientBean.class);
        tv_name.setText(senderBean.getName());
        tv_address.setText(senderBean.getProvName()+senderBean.getCityName()+senderBean.getCountyName()+" "+senderBean.getStreetName()+senderBean.getAddress());
        tv_note_information.setText(getString(R.string.note_information, recipientBean.getProvName(), getIntent().getStringExtra("package")));
        phone = senderBean.getPhone();
        setTopTitle(getString(R.string.distance1,distance));
        //获取截取的时间
        beginTime = ProjectUtil.changeTime(orderTime,0);
        //格式化时间
        date3 =  DateTimeUtil.timeToString(Long.valueOf(new StringBuffer(orderTime.substring(orderTime.length() - 10)).append("000").toString()));
        //设置时间（userDate,formatStr）  yyyy-MM-dd HH:mm:ss
        date2 = DateTimeUtil.stringToDate(date3, "yyyy-MM-dd HH:mm:ss");
        //判断哪天
        intervalDay = DateTimeUtil.daysFromToday(date3);
        // Builds a weekday-free label: with intervalDay 1 and a deadline at 14:30 the result is
        // "明天 14:30" (tomorrow); beyond two days either way it becomes e.g. "05-20 14:30".
        switch (intervalDay) {
            //前天
            case -2:
                results = "前天" + " " + DateTimeUtil.formatDate(date3,"HH:mm");
                break;
            //昨天
            case -1:
                results = "昨天" + " " + DateTimeUtil.formatDate(date3,"HH:mm");
                break;
            case 0:
                results = "今天" + " " + DateTimeUtil.formatDate(date3,"HH:mm");
                break;
            // 明天
            case 1:
                results = "明天" + " " + DateTimeUtil.formatDate(date3,"HH:mm");
                break;
            // 后天
            case 2:
                results = "后天" + " " + DateTimeUtil.formatDate(date3,"HH:mm");
                break;
            default:
                results = DateTimeUtil.formatDate(date3, "MM-dd HH:mm");
                break;
        }
        // Location and server time are both asynchronous, so the route and the countdown can
        // appear in either order.
        baiduLocation.startLocation();
        requestServerTime();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.ll_phone) {
            //打电话
            PhoneUtil.dialPhone(context, phone);
        } else if (id == R.id.tv_confirm_the_destination) {
            //到达目的地
            requestConfirmDestination();
        }
    }

    // 定位结果回调
    private BaseBaiduLocation baiduLocation = new BaseBaiduLocation() {
        @Override
        protected void onLocationReceive(BDLocation location) {
            if (location != null) {
                // Stopping at the first non-null fix means one fix yields one map update and one
                // route search.
                baiduLocation.stopLocation();
                MyLocationData locData = new MyLocationData.Builder()
                        .latitude(location.getLatitude())
                        .longitude(location.getLongitude())
                        .build();
                mBaiduMap.setMyLocationData(locData);
                // 首次定位
                if (isFirstLoc) {
                    isFirstLoc = false;
                    // FOLLOWING keeps the map centred on the courier's marker as it moves.
                    MyLocationConfiguration config = new MyLocationConfiguration(MyLocationConfiguration.LocationMode.FOLLOWING,true,null);
                    mBaiduMap.setMyLocationConfigeration(config);
                    // 移动到我的位置
                    LatLng ll = new LatLng(location.getLatitude(),
                            location.getLongitude());
                    MapStatus.Builder builder = new MapStatus.Builder();
                    // Zoom 18 frames the immediate street area; zoomToSpan in the route listener
                    // later refits the view to the whole route.
                    builder.target(ll).zoom(18.0f);
                    mBaiduMap.animateMapStatus(MapStatusUpdateFactory
                            .newMapStatus(builder.build()));
                }
                PlanNode stNode = PlanNode.withLocation(new LatLng(location.getLatitude(), location.getLongitude()));
                // Lat and Lng come from the Intent, so the destination is fixed for the life of
                // the screen.
                PlanNode enNode = PlanNode.withLocation(new LatLng(Lat, Lng));
                mSearch.bikingSearch((new BikingRoutePlanOption())
                        .from(stNode)
                        .to(enNode));
            }
        }
    };

    //路线回调
    OnGetRoutePlanResultListener listener = new OnGetRoutePlanResultListener(){//地图路径
        //获取步行线路规划结果
        @Override
        public void onGetWalkingRouteResult(WalkingRouteResult walkingRouteResult) {
        }
        //获取换乘路线规划结果
        @Override
        public void onGetTransitRouteResult(TransitRouteResult transitRouteResult) {
        }

        //获取综合交通
        @Override
        public void onGetMassTransitRouteResult(MassTransitRouteResult massTransitRouteResult) {
        }

        //获取驾车线路规划结果
        @Override
        public void onGetDrivingRouteResult(DrivingRouteResult drivingRouteResult) {
        }

        //获取骑行路线规划结果
        @Override
        public void onGetBikingRouteResult(BikingRouteResult bikingRouteResult) {
            // The toast fires for a null result and for every error code, including the
            // ambiguous-address case handled next.
            if (bikingRouteResult == null || bikingRouteResult.error != SearchResult.ERRORNO.NO_ERROR) {
                Toast.makeText(ToTakeOrdersActivity.this.context, "抱歉，未找到结果", Toast.LENGTH_SHORT).show();
            }
            if (bikingRouteResult == null || bikingRouteResult.error == SearchResult.ERRORNO.AMBIGUOUS_ROURE_ADDR) {
                //起终点或途经点地址有岐义
                return;
            }
            // Any error other than the ambiguous case reaches here and is skipped, so nothing is
            // drawn for it.
            if(bikingRouteResult.error == SearchResult.ERRORNO.NO_ERROR){
                // Clearing first removes any earlier overlay so routes never stack.
                mBaiduMap.clear();

                MyBikingRouteOverlay overlay = new MyBikingRouteOverlay(mBaiduMap);
                mBaiduMap.setOnMarkerClickListener(overlay);
                // Only the first returned route line is drawn.
                overlay.setData(bikingRouteResult.getRouteLines().get(0));
                overlay.addToMap();
                overlay.zoomToSpan();
            }
        }

        //获取室内路线规划结果
        @Override
        public void onGetIndoorRouteResult(IndoorRouteResult indoorRouteResult) {
        }
    };


    @Override
    protected void onResume() {
        super.onResume();
        mMapView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mMapView.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // 停止还未送达的定位
        baiduLocation.stopLocation();
        // 关闭定位图层
        mBaiduMap.setMyLocationEnabled(false);
        mMapView.onDestroy();
        // Nulled after onDestroy so it cannot be used once the map is released.
        mMapView = null;
        mSearch.destroy();
    }

    /**
     * 请求服务器时间
     */
    private void requestServerTime() {
        PostRequest postRequest = OkGo.<ServerTimeBean>post("https://api.courier.example/public/get.system.time");
        // Tagged with this activity so the request is associated with the screen that issued it.
        postRequest.tag(this).execute(new SignJsonCallback<ServerTimeBean>(context, ServerTimeBean.class) {
            /**
             * 请求成功时调用
             *
             * @param bean 就是已经解析成功的对象
             */
            @SuppressLint("ResourceAsColor")
            @Override
            public void onSuccess(ServerTimeBean bean) {
                if (bean.getCode() == 0 && bean.getData() != null) {
                    String dateTime =  bean.getData().getSystemTime();
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                    // Reset before parsing so a failed parse leaves date1 null rather than a
                    // previous reply's value.
                    date1 = null;
                    try {
                        date1 = sdf.parse(dateTime);
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                    /*差值*/
                    if(date1.getTime() > date2.getTime()){
                        tv_date_time.setText("已超时 ");
                        tv_date_time.setTextColor(context.getResources().getColor(R.color.c13));
                        iv_time.setVisibility(View.GONE);
                        // Same day words as initValue, but with a range, e.g. "今天 13:30~14:30";
                        // the default case shows only the deadline, with no range.
                        switch (intervalDay) {
                                // 前天
                            case -2:
                                time = "前天" + " " + DateTimeUtil.formatDate(DateTimeUtil.timeToString(beginTime),"HH:mm") +"~"+ DateTimeUtil.formatDate(date3,"HH:mm");
                                break;
                            case -1:
                                time = "昨天" + " " + DateTimeUtil.formatDate(DateTimeUtil.timeToString(beginTime),"HH:mm")+"~"+ DateTimeUtil.formatDate(date3,"HH:mm");
                                break;
                            case 0:
                                time = "今天" + " " + DateTimeUtil.formatDate(DateTimeUtil.timeToString(beginTime),"HH:mm")+"~"+ DateTimeUtil.formatDate(date3,"HH:mm");
                                break;
                            case 1:
                                time = "明天" + " " + DateTimeUtil.formatDate(DateTimeUtil.timeToString(beginTime),"HH:mm")+"~"+ DateTimeUtil.formatDate(date3,"HH:mm");
                                break;
                            case 2:
                                time = "后天" + " " + DateTimeUtil.formatDate(DateTimeUtil.timeToString(beginTime),"HH:mm")+"~"+ DateTimeUtil.formatDate(date3,"HH:mm");
                                break;
                            default:
                                time = DateTimeUtil.formatDate(date3, "MM-dd HH:mm");
                                break;
                        }
                        tv_to_take_the_order_details.setText(getString(R.string.to_take_the_order_details, time));
                        // Returning here keeps the countdown below from overwriting the overdue
                        // text.
                        return;
                    }
                    tv_to_take_the_order_details.setText(getString(R.string.to_take_the_order_details, results));
                    // Time remaining in milliseconds, split below into days, hours, minutes and
                    // seconds by successive subtraction.
                    final Date date = new Date(date2.getTime() - date1.getTime());
                    int day = (int) (date.getTime() / (1000 * 60 * 60 * 24));
                    int hour = (int) ((date.getTime() - day * (1000 * 60 * 60 * 24)) / (1000 * 60 * 60));
                    int minutes = (int) ((date.getTime() - day * (1000 * 60 * 60 * 24) - hour * (1000 * 60 * 60)) / (1000 * 60));
                    int second = (int) ((date.getTime() - day * (1000 * 60 * 60 * 24) - hour * (1000 * 60 * 60) - minutes * (1000 * 60)) / 1000);

                    DecimalFormat decimalFormat = new DecimalFormat("00");
                    // Days fold into hours, so 90061000 ms (1 day 1 h 1 min 1 s) gives day 1, hour
                    // 1, then hour 25 and the text "25:01:01".
                    hour += day * 24;
                    // Set once when the reply arrives.
                    tv_date_time.setText(decimalFormat.format(hour) + ":" + decimalFormat.format(minutes) + ":" + decimalFormat.format(second));

                } else {
                    PopUtil.toast(context, bean.getReason());
                }
            }
        });
    }

    /**
     * 确认到达目的地
     */
    private void requestConfirmDestination() {
        Request request = OkGo.<CommonBean>post("https://api.courier.example/courier/confirm.arrive").tag(this);
        // The passport and order id go into the map from UrlParamsUtil.getSortMap, and buildParams
        // attaches them to the request.
        Map<String, String> sortMap = UrlParamsUtil.getSortMap();
        sortMap.put("passport", getMyApplication().getPassport());
        sortMap.put("orderId",order_id);
        UrlParamsUtil.buildParams(context, request, sortMap);
        request.execute(new SignJsonCallback<CommonBean>(context, CommonBean.class) {
            /**
             * 请求成功时调用
             *
             * @param bean 就是已经解析成功的对象
             */
            @Override
            public void onSuccess(CommonBean bean) {
                if (bean.getCode() == 0) {
                    // Success moves the courier on to the pickup-code screen; this screen stays on
                    // the back stack.
                    startActivity(new Intent(context, VerificationCodePickUpCodeActivity.class));
                } else {
                    PopUtil.toast(context, bean.getReason());
                }
            }
        });
    }
}
