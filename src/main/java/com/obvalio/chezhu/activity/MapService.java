/*
 * The work runs as a chain of callbacks. onCreate starts a location request, and onReceiveLocation
 * stops it after one fix and starts the nearby search. onGetPoiResult hands the result to
 * overlayManager, and the route button sends a driving search from startNode to endNode.
 * onGetDrivingRouteResult turns the first route line into text extras for RouteDetail. The
 * activity and the overlay manager share the panels, text views and route endpoints held in
 * package fields.
 */
package com.obvalio.chezhu.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener;
import com.baidu.mapapi.search.poi.PoiDetailResult;
import com.baidu.mapapi.search.poi.PoiNearbySearchOption;
import com.baidu.mapapi.search.poi.PoiResult;
import com.baidu.mapapi.search.poi.PoiSearch;
import com.baidu.mapapi.search.route.DrivingRouteLine;
import com.baidu.mapapi.search.route.DrivingRoutePlanOption;
import com.baidu.mapapi.search.route.DrivingRouteResult;
import com.baidu.mapapi.search.route.OnGetRoutePlanResultListener;
import com.baidu.mapapi.search.route.PlanNode;
import com.baidu.mapapi.search.route.RoutePlanSearch;
import com.obvalio.chezhu.R;
import com.obvalio.chezhu.utils.ActivityStack;

/**
 * 周边服务地图：以当前位置为中心搜索 keyword（MainThree 传入）的周边地点，标注在地图上；
 * 点标注显示其名称、地址（PoiOverlayManager），“路线”规划驾车路线并打开路线详情 RouteDetail。
 */
public class MapService extends Activity implements View.OnClickListener, BDLocationListener,
		OnGetPoiSearchResultListener, OnGetRoutePlanResultListener {

	private MapView mapView;
	BaiduMap baiduMap;
	PoiSearch poiSearch;
	private RoutePlanSearch routeSearch;
	private LocationClient locationClient;
	/**
	 * Draws the search results and receives marker taps, because onCreate sets it as the map's
	 * marker click listener.
	 */
	PoiOverlayManager overlayManager;
	private String keyword;

	// 以下由 PoiOverlayManager 在点标注时填写
	String destinationName = "";
	TextView nameText;
	TextView addressText;
	TextView routeAddressText;
	/**
	 * Set from the location fix in onReceiveLocation; it is the centre of the nearby search.
	 */
	LatLng startLocation;
	LatLng endLocation;
	PlanNode startNode;
	PlanNode endNode;
	View poiInfoPanel;
	View routePanel;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.a_mapservice);
		ActivityStack.addActivity(this);

		// A missing extra gives null, which then flows unchanged into the title, the search and
		// the no-result toast.
		keyword = getIntent().getStringExtra("keyword");
		ImageButton leftButton = (ImageButton) findViewById(R.id.btn_title_left);
		leftButton.setVisibility(View.VISIBLE);
		leftButton.setOnClickListener(this);
		((TextView) findViewById(R.id.textview_title)).setText(keyword);

		mapView = (MapView) findViewById(R.id.bmapView);
		baiduMap = mapView.getMap();
		poiInfoPanel = findViewById(R.id.ll_poi);
		routePanel = findViewById(R.id.ll_route);
		nameText = (TextView) findViewById(R.id.tv_name);
		addressText = (TextView) findViewById(R.id.tv_address);
		routeAddressText = (TextView) findViewById(R.id.tv_route_address);
		findViewById(R.id.btn_route).setOnClickListener(this);

		poiSearch = PoiSearch.newInstance();
		poiSearch.setOnGetPoiSearchResultListener(this);
		routeSearch = RoutePlanSearch.newInstance();
		routeSearch.setOnGetRoutePlanResultListener(this);
		overlayManager = new PoiOverlayManager(this, baiduMap);
		// Marker taps go to the overlay manager, which fills the fields that the route button and
		// the route summary later read.
		baiduMap.setOnMarkerClickListener(overlayManager);

		// 定位一次，得到位置后搜索周边
		locationClient = new LocationClient(getApplicationContext());
		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true);
		// bd09ll asks for coordinates in Baidu's own latitude and longitude system, the one the
		// Baidu map uses.
		option.setCoorType("bd09ll");
		locationClient.setLocOption(option);
		locationClient.registerLocationListener(this);
		// The fix arrives in onReceiveLocation because the activity registered itself as the
		// listener just above.
		locationClient.start();
	}

	@Override
	public void onReceiveLocation(BDLocation location) {
		// Stopping on the first fix makes this a single lookup, so the map is centred and the
		// search sent once, not on every update.
		locationClient.stop();
		startLocation = new LatLng(location.getLatitude(), location.getLongitude());
		// zoomToSpan in onGetPoiResult later refits the view to the markers found.
		baiduMap.setMapStatus(MapStatusUpdateFactory.newMapStatus(new MapStatus.Builder().target(startLocation).zoom(15).build()));
		baiduMap.addOverlay(new MarkerOptions().position(startLocation).icon(BitmapDescriptorFactory.fromResource(R.mipmap.icon_mark)));
		// The search uses a radius of 10000 around the fix, and its reply arrives in
		// onGetPoiResult.
		poiSearch.searchNearby(new PoiNearbySearchOption().keyword(keyword).location(startLocation).radius(10000));
	}

	@Override
	public void onGetPoiResult(PoiResult result) {
		// Any error code ends here with a toast naming the keyword, and the map keeps only the
		// user's marker.
		if (result.error != SearchResult.ERRORNO.NO_ERROR) {
			Toast.makeText(this, "附近没有找到" + keyword, Toast.LENGTH_SHORT).show();
			return;
		}
		// The result must be set before addToMap draws it, and zoomToSpan fits the view to the
		// markers just added.
		overlayManager.setResult(result);
		overlayManager.addToMap();
		overlayManager.zoomToSpan();
	}

	@Override
	public void onGetPoiDetailResult(PoiDetailResult result) {
		// If the detail lookup fails, the address text keeps its previous value.
		if (result.error == SearchResult.ERRORNO.NO_ERROR)
			addressText.setText(result.getAddress());
	}

	@Override
	public void onGetDrivingRouteResult(DrivingRouteResult result) {
		if (result.error != SearchResult.ERRORNO.NO_ERROR) {
			Toast.makeText(this, "未找到路线", Toast.LENGTH_SHORT).show();
			return;
		}
		// Only the first route line is used; a successful result is expected to carry at least
		// one.
		DrivingRouteLine line = result.getRouteLines().get(0);
		StringBuilder route = new StringBuilder();
		// The separator goes before every step but the first, so steps A, B and C give "A#B#C".
		for (DrivingRouteLine.DrivingStep step : line.getAllStep())
			route.append(route.length() > 0 ? "#" : "").append(step.getInstructions());
		Intent intent = new Intent(this, RouteDetail.class);
		intent.putExtra("routeStr", route.toString());
		// Seconds are split into hours and minutes, so 5400 gives 约1小时30分钟 and 1800 gives 约30分钟.
		// The hours part is left out under one hour, and leftover seconds are dropped.
		intent.putExtra("timeStr", "约" + (line.getDuration() / 3600 > 0 ? line.getDuration() / 3600 + "小时" : "") + line.getDuration() % 3600 / 60 + "分钟");
		// Integer division first cuts to whole hundreds, so 12345 gives 123 and then 12.3: one
		// decimal, truncated, not rounded.
		intent.putExtra("distanceStr", line.getDistance() / 100 / 10.0 + "公里");
		// Joins destinationName and the route panel's address text with a space.
		intent.putExtra("addressStr", destinationName + " " + routeAddressText.getText());
		startActivity(intent);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_title_left:
			finish();
			break;
		case R.id.btn_route:	// 驾车路线
			// startNode and endNode come from the overlay manager's marker handling, and the reply
			// comes back to onGetDrivingRouteResult.
			routeSearch.drivingSearch(new DrivingRoutePlanOption().from(startNode).to(endNode));
			break;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// MapView needs the activity's resume and pause forwarded so that it can resume and pause
		// its own rendering.
		mapView.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		mapView.onPause();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stops location again in case no fix ever arrived, then releases both searches and the
		// map view.
		locationClient.stop();
		poiSearch.destroy();
		routeSearch.destroy();
		mapView.onDestroy();
	}
}
