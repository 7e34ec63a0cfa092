/*
 * Shows the details of the car held in AppSession and leads to its edit, location and orders
 * screens. initViews runs once from onCreate. It binds each view, reads the car from the session,
 * and fills the text fields, the route rows and three photos. For each photo, loadPhoto chooses an
 * empty icon, the local picture file, or a waiting icon while ImageLoader is handed the download
 * address. onClick then routes taps: back finishes, the modify text opens AddCars in edit mode,
 * the location text opens CarLoaction only for usable coordinates, and the orders text opens
 * CarOrderList. CarLoaction and CarOrderList read the same session car rather than intent extras.
 */
package com.obvalio.chezhu.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.obvalio.chezhu.AppSession;
import com.obvalio.chezhu.R;
import com.obvalio.chezhu.StoragePaths;
import com.obvalio.chezhu.model.CarInfo;
import com.obvalio.chezhu.utils.ActivityStack;
import com.obvalio.chezhu.utils.ImageLoader;
import com.obvalio.chezhu.utils.StringUtil;

import java.io.File;

/**
 * 车辆详情页面
 * */
public class CarDetail extends Activity implements OnClickListener{
	
	//标题栏
	private ImageButton titleLeftButton;						//左侧返回按钮
	private TextView titleText;									//标题文字
	/**
	 * Made visible and clickable by initViews only when the car's state is "1".
	 */
	private TextView rightText;									//右侧修改
	
	private TextView plateText;									//车牌号
	private TextView locationText;								//车辆定位
	private TextView carTypeText;								//车型
	private TextView lengthText;								//车长
	private TextView widthText;									//车宽
	private TextView loadText;									//载重
	private TextView routeText1;								//常跑线路1
	/**
	 * Made visible by initViews only when the car's second sender city is valid.
	 */
	private LinearLayout routeLayout2;							//常跑线路2布局
	private TextView routeText2;									//常跑线路2
	private LinearLayout routeLayout3;							//常跑线路3布局
	private TextView routeText3;									//常跑线路3
	private TextView driverText;								//司机姓名
	private TextView phoneText;									//手机号
	private TextView lookText;									//查看订单
	
	private ImageView photo2View;								//照片2
	private ImageView photo3View;								//照片3
	private ImageView photo4View;								//照片4
	
	/**
	 * Taken from AppSession in initViews, and onClick reads its coordinates, so initViews must run
	 * before any tap is handled.
	 */
	private CarInfo car;										//车辆
	private String carTypeName = "";							//车型名称
	/**
	 * Loaded from the car_type array resource; the car's type string is parsed as an index into
	 * it.
	 */
	private String[] carTypes;									//车型数组
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Window features must be requested before setContentView adds content, otherwise the call
		// throws.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);	//去掉标题栏
		setContentView(R.layout.a_cardetail);
		
		initViews();
	}
	
	//初始化
	private void initViews(){
		
		ActivityStack.addActivity(this);

		titleLeftButton = (ImageButton) findViewById(R.id.btn_title_left);
		titleLeftButton.setVisibility(View.VISIBLE);
		titleLeftButton.setOnClickListener(this);
		titleText = (TextView) findViewById(R.id.textview_title);
		titleText.setText("车辆详情");
		rightText = (TextView) findViewById(R.id.tv_right);
		rightText.setText("修改");
		
		plateText = (TextView) findViewById(R.id.tv_cph);
		locationText = (TextView) findViewById(R.id.tv_location);
		locationText.setOnClickListener(this);
		carTypeText = (TextView) findViewById(R.id.tv_cartype);
		lengthText = (TextView) findViewById(R.id.tv_length);
		widthText = (TextView) findViewById(R.id.tv_width);
		loadText = (TextView) findViewById(R.id.tv_zaizhong);
		routeText1 = (TextView) findViewById(R.id.tv_cpxl1);
		routeLayout2 = (LinearLayout) findViewById(R.id.ll_cpxl2);
		routeText2 = (TextView) findViewById(R.id.tv_cpxl2);
		routeLayout3 = (LinearLayout) findViewById(R.id.ll_cpxl3);
		routeText3 = (TextView) findViewById(R.id.tv_cpxl3);
		driverText = (TextView) findViewById(R.id.tv_siji);
		phoneText = (TextView) findViewById(R.id.tv_phone);
		lookText = (TextView) findViewById(R.id.tv_look);
		lookText.setOnClickListener(this);
		
		photo2View = (ImageView) findViewById(R.id.im_photo2);
		photo3View = (ImageView) findViewById(R.id.im_photo3);
		photo4View = (ImageView) findViewById(R.id.im_photo4);
		
		//读取车辆
		car = AppSession.getInstance().getCar();
		
		// The modify text is shown and wired only when the edit flag (the truck's state) is "1", so its case in
		// onClick can only be reached then.
		if(car.getState().equals("1")){
			rightText.setVisibility(View.VISIBLE);
			rightText.setOnClickListener(this);
		}
		
		plateText.setText(car.getTruckNo());
		
		carTypes = getResources().getStringArray(R.array.car_type);
		// The type string is a position in the car_type array, so type "2" shows the third name;
		// it must be numeric and within the array's length.
		carTypeName = carTypes[Integer.parseInt(car.getType())];
		carTypeText.setText(carTypeName);
		// Length, width and load are shown exactly as the strings the car holds.
		lengthText.setText(car.getLength());
		widthText.setText(car.getWidth());
		loadText.setText(car.getWeight());
		
		// Route rows 2 and 3 are made visible only when their sender city is valid, and row 1 gets
		// its "from --- to" text only when its own sender city is.
		if(StringUtil.isValid(car.getSndCity3())){
			routeText3.setText(car.getSndCity3() + " --- " + car.getRcvCity3());
			routeLayout3.setVisibility(View.VISIBLE);
		}
		if(StringUtil.isValid(car.getSndCity2())){
			routeText2.setText(car.getSndCity2() + " --- " + car.getRcvCity2());
			routeLayout2.setVisibility(View.VISIBLE);
		}
		if(StringUtil.isValid(car.getSndCity1())){
			// With sender A and receiver B the text reads "A --- B"; the receiver city is not
			// checked, so an empty one leaves "A --- ".
			routeText1.setText(car.getSndCity1() + " --- " + car.getRcvCity1());
		}
		driverText.setText(car.getDriver());
		phoneText.setText(car.getCellPhoneD());
		
		// Each photo's download address is the server's picDown path plus the file name, and
		// loadPhoto uses that same name for the local path.
		loadPhoto(car.getJsz(), "http://203.0.113.10:28080/Freight/App/picDown/" + car.getJsz(), photo2View);
		loadPhoto(car.getXsz(), "http://203.0.113.10:28080/Freight/App/picDown/" + car.getXsz(), photo3View);
		loadPhoto(car.getRcz(), "http://203.0.113.10:28080/Freight/App/picDown/" + car.getRcz(), photo4View);
	}
	
	//加载照片
	private void loadPhoto(String fileName, String url, ImageView imageView){
		// An empty name shows the empty icon and starts no load at all.
		if(fileName.equals("")){
			//图片为空
			imageView.setImageResource(R.mipmap.icon_empty);
		}
		else {
			//加载图片
			String path = StoragePaths.pictureDir + fileName;
			File f = new File(path);
			if(f.exists()){
				// Glide is given the application context, so this load follows the application's
				// lifecycle rather than this activity's.
				Glide.with(getApplicationContext()).load(path).into(imageView);
			}else{
				// The waiting icon fills the view while ImageLoader is handed both the local path
				// and the download address.
				imageView.setImageResource(R.mipmap.icon_wait);
				ImageLoader.load(imageView, path, url, "1", "1", CarDetail.this);
			}
		}
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_title_left:
			this.finish();
			break;
			
		case R.id.tv_right:		//修改车辆
			
			Intent intent = new Intent(CarDetail.this, AddCars.class);
			// Extra type 1 is also what CarManagement sends when it opens AddCars to edit a car.
			intent.putExtra("type", 1);
			startActivity(intent);
			// Finishing removes this screen from the back stack, so leaving AddCars returns to the
			// screen below instead of here.
			this.finish();
			
			break;
			
		case R.id.tv_location:	//车辆定位
			// Both coordinates must be present, latitude within 3.52 to 53.33 and longitude within
			// 73.40 to 135.20. For example, latitude "31.2" with longitude "121.5" passes, while
			// an empty latitude or longitude "10" shows the toast. The || chain checks isValid
			// before each parse, and CarLoaction parses these strings with no checks of its own.
			if(!StringUtil.isValid(car.getLatitude()) || Double.parseDouble(car.getLatitude()) < 3.52 || Double.parseDouble(car.getLatitude()) > 53.33
					|| !StringUtil.isValid(car.getLongitude()) || Double.parseDouble(car.getLongitude()) < 73.40 || Double.parseDouble(car.getLongitude()) > 135.20){
				Toast.makeText(CarDetail.this, "该车暂无坐标信息", Toast.LENGTH_SHORT).show();
				return;
			}
			
			Intent locationIntent = new Intent(CarDetail.this, CarLoaction.class);
			startActivity(locationIntent);
			
			break;
			
		case R.id.tv_look:		//该车所有订单
			// CarOrderList builds its request from the session car's user id, so no extra is
			// passed.
			Intent ordersIntent = new Intent(CarDetail.this, CarOrderList.class);
			startActivity(ordersIntent);
			
			break;

		default:
			break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// After finishing, the key still goes to super, so the default back handling runs too.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			this.finish();
		}
		return super.onKeyDown(keyCode, event);
	}
	
	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
}
