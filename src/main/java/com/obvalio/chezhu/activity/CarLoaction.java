package com.obvalio.chezhu.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.model.LatLng;
import com.obvalio.chezhu.AppSession;
import com.obvalio.chezhu.R;
import com.obvalio.chezhu.model.CarInfo;
import com.obvalio.chezhu.utils.ActivityStack;

/**
 * Shows the session car's position on a map, centred at zoom 18 with a marker at the same point.
 * initViews reads the car from AppSession and parses its latitude and longitude strings. CarDetail
 * opens this screen only after checking that those strings are present and in range. The map view
 * receives pause, resume and destroy from the matching activity callbacks.
 */
public class CarLoaction extends Activity implements OnClickListener{
	
	//标题栏
	private ImageButton titleLeftButton;					//左侧返回按钮
    private TextView titleText;								//标题文字

    /**
     * Set in initViews; the lifecycle overrides below call into it, so they rely on onCreate
     * having run initViews.
     */
    private MapView mapView = null;
    private BaiduMap baiduMap = null;
    
    private CarInfo car;									//车辆信息
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);	//去掉标题栏
		setContentView(R.layout.a_carlocation);
		
		initViews();
	}
	
	private void initViews(){
		
		ActivityStack.addActivity(this);

		titleLeftButton = (ImageButton) findViewById(R.id.btn_title_left);
		titleLeftButton.setVisibility(View.VISIBLE);
		titleLeftButton.setOnClickListener(this);
		titleText = (TextView) findViewById(R.id.textview_title);
		titleText.setText("车辆定位");
		
		car = AppSession.getInstance().getCar();
		
		mapView = (MapView) findViewById(R.id.bmapView);
		// Hides only the on-screen zoom buttons; the starting zoom is set by the status below.
		mapView.showZoomControls(false);
		
		baiduMap = mapView.getMap();
		baiduMap.setMapType(BaiduMap.MAP_TYPE_NORMAL); // 普通地图
		
		// Double.parseDouble throws on a non-numeric string, so the car's coordinates must already
		// be valid numbers here.
		LatLng llA = new LatLng(Double.parseDouble(car.getLatitude()), Double.parseDouble(car.getLongitude()));
		// Centres the view on the car and sets zoom level 18 in one status update.
		MapStatusUpdate u = MapStatusUpdateFactory.newMapStatus(new MapStatus.Builder().target(llA).zoom(18).build());
		baiduMap.setMapStatus(u);
		
		//加标记
		LatLng markPoint = new LatLng(Double.parseDouble(car.getLatitude()), Double.parseDouble(car.getLongitude()));
        BitmapDescriptor bd = BitmapDescriptorFactory.fromResource(R.mipmap.icon_mark); // 设置标记
        MarkerOptions options = new MarkerOptions().position(markPoint).icon(bd);
        baiduMap.addOverlay(options);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_title_left:
			this.finish();
			break;

		default:
			break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			this.finish();
		}
		return super.onKeyDown(keyCode, event);
	}
	
	@Override
	public void onPause() {
		super.onPause();
		// The map view is tied to the activity and needs these pause, resume and destroy calls to
		// pause, resume and release its rendering.
		mapView.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
		mapView.onResume();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		mapView.onDestroy();
	}
}
