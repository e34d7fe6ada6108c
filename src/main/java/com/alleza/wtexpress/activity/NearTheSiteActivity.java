/*
 * Lists nearby stations and draws a cycling route on a map from the device position to the
 * selected station. When the station response arrives, it selects row 0, stores that row's
 * coordinates in receivedLat and receivedLng, and starts a one-shot location fix; tapping a row
 * does the same for that row. When a fix arrives, location updates stop. The first fix also
 * centres and zooms the map, and every fix starts a biking route search to the stored station. The
 * route listener then clears the map and draws the first route line. initValue sets mBaiduMap and
 * mSearch synchronously, before any response or tap can start a fix.
 */
package com.alleza.wtexpress.activity;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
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
import com.lzy.okgo.OkGo;
import com.lzy.okgo.request.base.Request;
import com.alleza.baidumap.BaseBaiduLocation;
import com.alleza.baidumap.MyBikingRouteOverlay;
import com.alleza.wtexpress.R;
import com.alleza.wtexpress.adapter.NearTheSiteAdapter;
import com.alleza.wtexpress.bean.NearSiteBean;
import com.alleza.wtexpress.global.SignJsonCallback;
import com.alleza.wtexpress.util.UrlParamsUtil;
import com.drasalin.decoration.LinearLayoutDecoration;
import com.drasalin.listener.ItemClickListener;
import com.drasalin.util.PopUtil;

import java.util.Map;

/**
 * 网点
 */
public class NearTheSiteActivity extends BaseActivity {

	private MapView mMapView;
	private ImageView iv_top_back;
	private BaiduMap mBaiduMap;
	/**
	 * Makes the map centre and follow-mode setup happen only on the first fix; later fixes,
	 * triggered by later row taps, only move the dot and replan the route.
	 */
	private boolean isFirstLoc = true; // 是否首次定位
	private BaseBaiduLocation baiduLocation = new BaseBaiduLocation() {
		@Override
		protected void onLocationReceive(BDLocation bdLocation) {
			// Location stops on every fix, so each startLocation call yields exactly one route
			// search rather than a stream of them.
			baiduLocation.stopLocation();
			if (bdLocation != null) {
				MyLocationData locData = new MyLocationData.Builder()
						.latitude(bdLocation.getLatitude())
						.longitude(bdLocation.getLongitude()).build();
				mBaiduMap.setMyLocationData(locData);
				if (isFirstLoc) {
					isFirstLoc = false;
					// FOLLOWING mode with direction enabled; the null marker keeps the map's
					// default location icon.
					MyLocationConfiguration config = new MyLocationConfiguration(
							MyLocationConfiguration.LocationMode.FOLLOWING,
							true,
							null);
					mBaiduMap.setMyLocationConfigeration(config);
					LatLng ll = new LatLng(bdLocation.getLatitude(), bdLocation.getLongitude());
					MapStatus.Builder builder = new MapStatus.Builder();
					builder.target(ll).zoom(18.0f); //设置地图级别
					mBaiduMap.animateMapStatus(MapStatusUpdateFactory.newMapStatus(builder.build())); //动画
				}

				// 定位到我的位置后，开始搜索骑行路线
				PlanNode my = PlanNode.withLocation(new LatLng(bdLocation.getLatitude(), bdLocation.getLongitude()));//我的经纬度
				// receivedLat and receivedLng are set before every startLocation call, either by
				// the list response or by a row tap, so they hold the currently selected station.
				PlanNode near = PlanNode.withLocation(new LatLng(receivedLat, receivedLng));
				mSearch.bikingSearch((new BikingRoutePlanOption()).from(my).to(near));
			}
		}
	};
	private NearTheSiteAdapter adapter;
	private RoutePlanSearch mSearch;
	/**
	 * Boxed coordinates of the selected station; they stay null until a station is selected.
	 */
	private Double receivedLat;
	private Double receivedLng;

	@Override
	protected void initView(View rootView) {
		iv_top_back = (ImageView) rootView.findViewById(R.id.iv_top_back);
		mMapView = (MapView) findViewById(R.id.bmapView);
		RecyclerView recyclerView = (RecyclerView) rootView.findViewById(R.id.recyclerView);
		recyclerView.setHasFixedSize(true);
		LinearLayoutManager layoutManager = new LinearLayoutManager(context);
		layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
		recyclerView.setLayoutManager(layoutManager);
		recyclerView.addItemDecoration(new LinearLayoutDecoration(context));
		adapter = new NearTheSiteAdapter(context);
		adapter.setOnClickListener(this);
		adapter.setItemClickListener(new ItemClickListener() {
			@Override
			public void onItemClick(View view, int position) {
				// Highlights only the tapped row, then restarts location so a new route is planned
				// to that station.
				adapter.setSelectPositionSingle(position);

				receivedLat = Double.valueOf(adapter.getItem(position).getLat());//网点的经纬度
				receivedLng = Double.valueOf(adapter.getItem(position).getLng());
				baiduLocation.startLocation();
			}
		});
		adapter.inflaterEmptyView(R.layout.empty_view, recyclerView);
		recyclerView.setAdapter(adapter);
	}

	@Override
	protected void setListener() {
		iv_top_back.setOnClickListener(this);
	}

	@Override
	protected void initValue() {
		setTopGone();
		requestNearSite();
		// Assigned after requestNearSite is sent but before its callback can run, which is the
		// earliest point a fix could use mBaiduMap.
		mBaiduMap = mMapView.getMap();

		// 开启定位图层
		mBaiduMap.setMyLocationEnabled(true);

		// The location client is initialised here but starts only when a station is selected.
		baiduLocation.init(getMyApplication());

		// 路线规划
		mSearch = RoutePlanSearch.newInstance();
		mSearch.setOnGetRoutePlanResultListener(listener);
	}

	@Override
	public void onClick(View view) {
		if (view.getId() == R.id.iv_top_back) {
			onBackPressed();
		}
	}

	/**
	 * 附近网点
	 */
	private void requestNearSite() {
		Request request = OkGo.post("https://courier-api.example/courier/station.nearby")
				.tag(this);
		Map<String, String> params = UrlParamsUtil.getSortMap();
		params.put("passport", getMyApplication().getPassport());

		UrlParamsUtil.buildParams(context, request, params);
		request.execute(new SignJsonCallback<NearSiteBean>(context, NearSiteBean.class) {
					            @Override
					            public void onSuccess(NearSiteBean bean) {
						            if (bean.getCode() == 0 && bean.getData() != null) {
							            adapter.setList(bean.getData().getStationList());
							            // With no stations, nothing is selected and location never
							            // starts, so the map shows no route.
							            if (adapter.getList().isEmpty()) {
								            return;
							            }
							            // The first station is selected by default, and its route
							            // is planned right away.
							            adapter.setSelectPositionSingle(0);
							            receivedLat = Double.valueOf(adapter.getItem(0).getLat());//网点的经纬度
							            receivedLng = Double.valueOf(adapter.getItem(0).getLng());
							            baiduLocation.startLocation();
						            } else {
							            PopUtil.toast(context, bean.getReason());
						            }
					            }
				            }
		);
	}

	@Override
	protected int inflateMainLayoutId() {
		return R.layout.activity_near_the_site;
	}

	@Override
	protected void onResume() {
		super.onResume();
		//在activity执行onResume时必须调用mMapView. onResume ()
		mMapView.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		//在activity执行onPause时必须调用mMapView. onPause ()
		mMapView.onPause();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// 退出时销毁定位
		mBaiduMap.setMyLocationEnabled(false);
		//在activity执行onDestroy时必须调用mMapView.onDestroy()
		mMapView.onDestroy();
		mMapView = null;
		mSearch.destroy();
		// Location may already be stopped here, because each fix stops it.
		baiduLocation.stopLocation();
	}

	/**
	 * Only the biking callback does anything; no other route type is ever requested by this
	 * activity.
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

		// 自行车 路径规划结果回调方法
		@Override
		public void onGetBikingRouteResult(BikingRouteResult result) {
			// Any error, or a null result, shows a not-found toast; AMBIGUOUS_ROURE_ADDR then gets
			// no further handling.
			if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
				Toast.makeText(context, "抱歉，未找到结果", Toast.LENGTH_SHORT).show();
			}
			if (result == null || result.error == SearchResult.ERRORNO.AMBIGUOUS_ROURE_ADDR) {
			} else if (result.error == SearchResult.ERRORNO.NO_ERROR) {
				// Clearing first means a new route replaces the previous one; only the first route
				// line is drawn, and the camera is fitted to it.
				mBaiduMap.clear();
				MyBikingRouteOverlay overlay = new MyBikingRouteOverlay(mBaiduMap);
				// The overlay also handles marker clicks on the map.
				mBaiduMap.setOnMarkerClickListener(overlay);
				overlay.setData(result.getRouteLines().get(0));
				overlay.addToMap();
				overlay.zoomToSpan();
			}
		}

		@Override
		public void onGetIndoorRouteResult(IndoorRouteResult indoorRouteResult) {

		}
	};
}
