/*
 * Collects a truck-availability posting and sends it to the server: an origin, one to three
 * destinations, the truck's plate and specs, a departure-time choice and a backhaul flag. The
 * origin and each destination are picked in CitiesActivity and return through onActivityResult.
 * There, request code 10001 fills the origin and 10002 fills a destination slot chosen by
 * destIndex and appendingDest. Truck details come from AppSession for user type "2", or from a
 * server truck list shown in plateSpinner for type "1". The release button validates the required
 * fields before sending the request on this activity's Volley queue.
 */
package com.obvalio.chezhu.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request.Method;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.obvalio.chezhu.App;
import com.obvalio.chezhu.AppSession;
import com.obvalio.chezhu.R;
import com.obvalio.chezhu.model.CarInfo;
import com.obvalio.chezhu.utils.ActivityStack;
import com.obvalio.chezhu.utils.ErrorLogger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/* 发布车源 */
public class CheyuanRelease extends Activity implements View.OnClickListener,
		AdapterView.OnItemSelectedListener, CompoundButton.OnCheckedChangeListener {
	private RequestQueue requestQueue;
	App app;
	ErrorLogger errorLogger;
	ProgressDialog progressDialog;

	private ImageButton backButton;
	private TextView titleView;

	// 起始地
	private RelativeLayout originLayout;
	private TextView originView;
	// 目的地
	private RelativeLayout destLayout1;
	private TextView destView1;
	private ImageView destIcon1;
	private RelativeLayout destLayout2;
	private TextView destView2;
	private ImageView destIcon2;
	private RelativeLayout destLayout3;
	private TextView destView3;
	private ImageView destIcon3;

	// 车牌号
	private RelativeLayout plateLayout1;
	private TextView plateView;
	private RelativeLayout plateLayout2;
	Spinner plateSpinner;

	// 车辆类型
	private TextView carTypeView;
	/**
	 * Loaded from the car_type array. It is indexed by the parsed truck type code, so that code
	 * must be a valid index into it.
	 */
	private String[] carTypes;
	// 车长
	private TextView lengthView;
	// 车宽
	private TextView widthView;
	// 载重
	private TextView loadView;
	// 是否回头车
	private CheckBox backhaulCheck;

	// 发车时间
	private Spinner effectiveTimeSpinner;
	/**
	 * Loaded from the effective_time array. The position selected in the spinner becomes useTime.
	 */
	private String[] effectiveTimes;

	ArrayList plateList = new ArrayList();
	/**
	 * Holds CarInfo items indexed by plateSpinner position, so it must stay in the same order as
	 * the spinner's adapter items.
	 */
	ArrayList truckItems = new ArrayList();// 车辆信息

	private Button releaseButton;
	private String carType = "";
	/**
	 * Stays "" until the time spinner reports a selection, then holds the position as a string.
	 * The release check rejects "0".
	 */
	private String useTime = "";
	/**
	 * Stays "" until the checkbox is toggled, then holds "1" or "0". It is sent as it stands.
	 */
	private String backhaul = ""; // 是否回头车
	/**
	 * Names the destination row, 1 to 3, that the pending CitiesActivity result belongs to.
	 */
	private int destIndex = 0;
	/**
	 * Counts the visible destination rows, from 1 to 3. It decides what the add/delete icons do.
	 */
	private int destCount = 0;
	/**
	 * True when the chooser was opened to add a new row after row destIndex, and false when it
	 * replaces row destIndex's own value.
	 */
	private Boolean appendingDest = false;

	/**
	 * Places not chosen stay as empty strings, and are sent that way.
	 */
	private String originProvince = ""; // 起点省
	private String originCity = "";
	private String originCounty = "";
	private String destProvince1 = ""; // 终点1
	private String destCity1 = "";
	private String destProvince2 = ""; // 终点2
	private String destCity2 = "";
	private String destProvince3 = ""; // 终点3
	private String destCity3 = "";
	/**
	 * Holds the id of the chosen truck. Release is blocked while it is empty.
	 */
	private String userId = "";

	private void initViews() {
		ActivityStack.addActivity(this);

		app = (App) this.getApplication();
		requestQueue = Volley.newRequestQueue(this);
		errorLogger = new ErrorLogger(this);
		progressDialog = new ProgressDialog(this,
				R.style.loading_dialog);
		progressDialog.setIndeterminate(true);
		progressDialog.setCancelable(false);

		backButton = (ImageButton) findViewById(R.id.btn_title_left);
		backButton.setVisibility(View.VISIBLE);
		backButton.setOnClickListener(this);
		titleView = (TextView) findViewById(R.id.textview_title);
		titleView.setText("发布车源");

		originLayout = (RelativeLayout) findViewById(R.id.rl_qsd);
		originLayout.setOnClickListener(this);
		originView = (TextView) findViewById(R.id.tv_qsd);
		destLayout1 = (RelativeLayout) findViewById(R.id.rl_mdd1);
		destView1 = (TextView) findViewById(R.id.tv_mdd1);
		destView1.setOnClickListener(this);
		destIcon1 = (ImageView) findViewById(R.id.im_icon1);
		destIcon1.setOnClickListener(this);
		destLayout2 = (RelativeLayout) findViewById(R.id.rl_mdd2);
		destView2 = (TextView) findViewById(R.id.tv_mdd2);
		destView2.setOnClickListener(this);
		destIcon2 = (ImageView) findViewById(R.id.im_icon2);
		destIcon2.setOnClickListener(this);
		destLayout3 = (RelativeLayout) findViewById(R.id.rl_mdd3);
		destView3 = (TextView) findViewById(R.id.tv_mdd3);
		destView3.setOnClickListener(this);
		destIcon3 = (ImageView) findViewById(R.id.im_icon3);
		destIcon3.setOnClickListener(this);

		// Only row 1 shows at the start, and its icon is the add icon.
		destCount = 1;
		destIcon1.setBackgroundResource(R.mipmap.icon_xladd);

		carTypeView = (TextView) findViewById(R.id.tv_cllx);
		carTypes = getResources().getStringArray(R.array.car_type);
		lengthView = (TextView) findViewById(R.id.tv_length);
		widthView = (TextView) findViewById(R.id.tv_width);
		loadView = (TextView) findViewById(R.id.tv_zaizhong);
		backhaulCheck = (CheckBox) findViewById(R.id.cb_choose);
		// The box is unchecked before the listener is attached, so no callback fires and backhaul
		// keeps "".
		backhaulCheck.setChecked(false);
		backhaulCheck.setOnCheckedChangeListener(this);

		effectiveTimeSpinner = (Spinner) findViewById(R.id.sp_fcsj);
		effectiveTimes = getResources().getStringArray(R.array.effective_time);
		ArrayAdapter adapter = new ArrayAdapter(this, R.layout.myspinner,
				effectiveTimes);
		adapter.setDropDownViewResource(R.layout.myspinnerlist);
		effectiveTimeSpinner.setAdapter(adapter);
		effectiveTimeSpinner.setOnItemSelectedListener(this);
		releaseButton = (Button) findViewById(R.id.btn_fabu);
		releaseButton.setOnClickListener(this);

		/* 加载车牌 */
		if (AppSession.getInstance().getUserType().equals("2")) { // 只有一辆车的车主
			plateLayout1 = (RelativeLayout) findViewById(R.id.rl_cph1);
			plateLayout1.setVisibility(View.VISIBLE);
			plateView = (TextView) findViewById(R.id.tv_cph);
			userId = "" + AppSession.getInstance().getUserId();
			plateView.setText(AppSession.getInstance().getPlateNumber());

			carType = carTypes[Integer.parseInt(AppSession.getInstance()
					.getTruckType())];
			carTypeView.setText(carType);
			lengthView.setText(AppSession.getInstance().getLength());
			widthView.setText(AppSession.getInstance().getWidth());
			loadView.setText(AppSession.getInstance().getWeight());
		} else if (AppSession.getInstance().getUserType().equals("1")) { // 多辆车的车主
			plateLayout2 = (RelativeLayout) findViewById(R.id.rl_cph2);
			plateLayout2.setVisibility(View.VISIBLE);
			plateSpinner = (Spinner) findViewById(R.id.sp_cph);
			/* 加载车牌 */
			requestTruckList();
		}

	}

	/* 车辆列表 */
	private void requestTruckList() {
		if (app.getNetworkMng().isConnected()) {
			progressDialog.show();
			progressDialog.setContentView(R.layout.d_progressbar);

			Map map = new HashMap();
			// The truck-list request carries an empty JSON body.
			JSONObject request = new JSONObject(map);
			TruckListRequest jor = new TruckListRequest(
					this,
					Method.POST,
					"http://203.0.113.1:28080/Example/App/truckList",
					request,
					new TruckListListener(CheyuanRelease.this),
					new TruckListErrorListener(CheyuanRelease.this));

			requestQueue.add(jor);
		} else {
			Toast.makeText(CheyuanRelease.this, R.string.no_network,
					Toast.LENGTH_SHORT).show();

		}
	}

	@Override
	public void onNothingSelected(AdapterView parent) {

	}

	/* spinner 选项变化事件 */
	@Override
	public void onItemSelected(AdapterView adapterView, View view,
			int position, long id) {
		switch (adapterView.getId()) {
		case R.id.sp_cph:
			// The selection replaces userId and the spec fields with those of the truck at the
			// same position in truckItems.
			CarInfo carInfo = (CarInfo) truckItems.get(position);
			userId = carInfo.getUserId();
			carTypeView.setText(carTypes[Integer.parseInt(carInfo
					.getType())]);
			lengthView.setText(carInfo.getLength());
			widthView.setText(carInfo.getWidth());
			loadView.setText(carInfo.getWeight());

			break;

		case R.id.sp_fcsj:
			// Example: picking the third time option gives useTime "2".
			useTime = "" + position;
			break;
		}
	}

	/* 地区选择回调方法 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {

		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case 10001: // 起始地
				originProvince = data.getExtras().getString("sheng");
				originCity = data.getExtras().getString("shi");
				originCounty = data.getExtras().getString("xian");
				// A county of "不限" is replaced with an empty string, so it is neither shown nor
				// sent.
				if (originCounty.equals("不限")) {
					originCounty = "";
				}
				originView.setText(originProvince + originCity + originCounty);
				break;

			case 10002: // 目的地
				// Replace mode writes the result into row destIndex only. destCount and the icons
				// are left unchanged.
				if (!appendingDest) // 改选这一条
				{
					if (destIndex == 1) {
						destProvince1 = data.getExtras().getString("sheng");
						destCity1 = data.getExtras().getString("shi");
						destView1.setText(destProvince1 + destCity1);
					} else if (destIndex == 2) {
						destProvince2 = data.getExtras().getString("sheng");
						destCity2 = data.getExtras().getString("shi");
						destView2.setText(destProvince2 + destCity2);
					} else if (destIndex == 3) {
						destProvince3 = data.getExtras().getString("sheng");
						destCity3 = data.getExtras().getString("shi");
						destView3.setText(destProvince3 + destCity3);
					}
				} else// 添加下一条
				{
					// Appending after row 1 fills row 2 and makes it visible. destCount becomes 2,
					// icon 1 becomes delete and icon 2 becomes add.
					if (destIndex == 1) {
						destCount = 2;
						destProvince2 = data.getExtras().getString("sheng");
						destCity2 = data.getExtras().getString("shi");
						destView2.setText(destProvince2 + destCity2);
						destLayout2.setVisibility(View.VISIBLE);
						destIcon1.setBackgroundResource(R.mipmap.icon_xldelete);
						destIcon2.setBackgroundResource(R.mipmap.icon_xladd);
					} else if (destIndex == 2) { // 目的地2的编辑
						// Appending after row 2 fills and shows row 3, and destCount becomes 3.
						// Icons 2 and 3 both become delete, so no fourth row can be added.
						destCount = 3;
						destProvince3 = data.getExtras().getString("sheng");
						destCity3 = data.getExtras().getString("shi");
						destView3.setText(destProvince3 + destCity3);
						destLayout3.setVisibility(View.VISIBLE);
						destIcon2.setBackgroundResource(R.mipmap.icon_xldelete);
						destIcon3.setBackgroundResource(R.mipmap.icon_xldelete);
					}

				}
				break;
			}

		}
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		backhaulCheck.setChecked(isChecked);
		if (isChecked) {
			backhaul = "1";
		} else {
			backhaul = "0";
		}
	}

	/* 点击事件回调方法 */
	@Override
	public void onClick(View v) {

		switch (v.getId()) {

		// 标题栏按钮
		case R.id.btn_title_left:
			this.finish(); // 结束当前activity
			break;

		// 起始地
		case R.id.rl_qsd:
			// 进入省市区选择页
			Intent intentQSD = new Intent(this,
					CitiesActivity.class);
			// Code 10001 marks the origin. Every destination pick uses 10002 and relies on
			// destIndex to find its row.
			startActivityForResult(intentQSD, 10001);
			break;

		// 目的地
		case R.id.tv_mdd1:
			// Tapping a row's text always re-picks that row in place.
			appendingDest = false;
			destIndex = 1;
			// 进入省市区选择页
			Intent intentMDD1 = new Intent(this,
					CitiesActivity.class);
			startActivityForResult(intentMDD1, 10002);
			break;

		case R.id.tv_mdd2:
			appendingDest = false;
			destIndex = 2;
			// 进入省市区选择页
			Intent intentMDD2 = new Intent(this,
					CitiesActivity.class);
			startActivityForResult(intentMDD2, 10002);
			break;

		case R.id.tv_mdd3:
			appendingDest = false;
			destIndex = 3;
			// 进入省市区选择页
			Intent intentMDD3 = new Intent(this,
					CitiesActivity.class);
			startActivityForResult(intentMDD3, 10002);
			break;

		case R.id.im_icon1:
			// If row 1 is still empty, icon 1 picks a value for row 1 itself instead of adding or
			// deleting.
			if (destView1.getText().toString().replaceAll(" ", "").equals("")) {
				appendingDest = false;
				destIndex = 1;
				// 进入省市区选择页
				Intent intent = new Intent(this,
						CitiesActivity.class);
				startActivityForResult(intent, 10002);
			} else {

				// Deleting row 1 with three rows shifts the others up. Example: A, B, C becomes B,
				// C, row 3 is hidden, and icon 2 turns back to add.
				if (destCount == 3) {
					destCount = 2;
					destProvince1 = destProvince2;
					destCity1 = destCity2;
					destView1.setText(destProvince1 + destCity1);

					destProvince2 = destProvince3;
					destCity2 = destCity3;
					destView2.setText(destProvince2 + destCity2);

					destProvince3 = "";
					destCity3 = "";
					destLayout3.setVisibility(View.GONE);

					destIcon2.setBackgroundResource(R.mipmap.icon_xladd);
				} else if (destCount == 2) {
					destCount = 1;
					destProvince1 = destProvince2;
					destCity1 = destCity2;
					destView1.setText(destProvince1 + destCity1);

					destProvince2 = "";
					destCity2 = "";
					destLayout2.setVisibility(View.GONE);
					destIcon1.setBackgroundResource(R.mipmap.icon_xladd);
				} else if (destCount == 1) {
					appendingDest = true;
					destIndex = 1;
					// 进入省市区选择页
					Intent intent = new Intent(this,
							CitiesActivity.class);
					startActivityForResult(intent, 10002);
				}
			}
			break;

		case R.id.im_icon2:
			// With three rows, icon 2 deletes row 2. Example: A, B, C becomes A, C.
			if (destCount == 3) {
				destCount = 2;
				destProvince2 = destProvince3;
				destCity2 = destCity3;
				destView2.setText(destProvince2 + destCity2);
				destProvince3 = "";
				destCity3 = "";
				destLayout3.setVisibility(View.GONE);
				destIcon2.setBackgroundResource(R.mipmap.icon_xladd);
			} else if (destCount == 2) {
				appendingDest = true;
				destIndex = 2;
				// 进入省市区选择页
				Intent intent = new Intent(this,
						CitiesActivity.class);
				startActivityForResult(intent, 10002);
			}
			break;

		case R.id.im_icon3:
			// Icon 3 only ever deletes row 3, leaving two rows.
			destCount = 2;
			destProvince3 = "";
			destCity3 = "";
			destLayout3.setVisibility(View.GONE);
			destIcon2.setBackgroundResource(R.mipmap.icon_xladd);
			break;

		// 发布车源
		case R.id.btn_fabu:

			// Only the origin and row 1 are required. Rows 2 and 3 are optional.
			String originText = originView.getText().toString()
					.replaceAll(" ", ""); // 起点
			String destText = destView1.getText().toString()
					.replaceAll(" ", ""); // 目的地

			if (originText.equals("")) {
				Toast.makeText(this, "请输入起始地", Toast.LENGTH_SHORT).show();

			} else if (destText.equals("")) {
				Toast.makeText(this, "请输入目的地", Toast.LENGTH_SHORT).show();

			} else if (useTime.equals("0")) {
				Toast.makeText(this, "请选择发车时间", Toast.LENGTH_SHORT).show();

			} else if (userId.equals("")) {
				Toast.makeText(this, "获取车牌号失败，请稍后重试",
						Toast.LENGTH_SHORT).show();
			} else {
				if (app.getNetworkMng().isConnected()) {
					progressDialog.show(); // 显示进度条
					progressDialog.setContentView(R.layout.d_progressbar);

					// Every destination slot is always sent, and unused slots go as empty strings.
					Map map = new HashMap();

					map.put("userId", userId);

					map.put("curProvince", originProvince);
					map.put("curCity", originCity);
					map.put("curCounty", originCounty);

					map.put("wantProvince1", destProvince1);
					map.put("wantCity1", destCity1);

					map.put("wantProvince2", destProvince2);
					map.put("wantCity2", destCity2);

					map.put("wantProvince3", destProvince3);
					map.put("wantCity3", destCity3);

					map.put("useTime", useTime);
					map.put("isBackhaul", backhaul);

					JSONObject request = new JSONObject(map);
					ReleaseRequest jor = new ReleaseRequest(
							this,
							Method.POST,
							"http://203.0.113.1:28080/Example/App/reportTruck", request,
							new ReleaseResponseListener(CheyuanRelease.this),
							new ReleaseErrorListener(CheyuanRelease.this));
					requestQueue.add(jor);

				} else {
					Toast.makeText(this, R.string.no_network,
							Toast.LENGTH_SHORT).show();
				}
			}

			break;

		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE); // 去掉标题栏
		setContentView(R.layout.a_cheyuanrelease);
		initViews();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		requestQueue.cancelAll(request -> true); // 页面已去，迟到的应答不再交给它
		// Stops the queue's dispatch threads after every pending request has been cancelled.
		requestQueue.stop();
		if (progressDialog != null) {
			if (progressDialog.isShowing()) {
				progressDialog.dismiss();
			}
			progressDialog = null;
		}
	}

	/* 捕捉返回事件按钮 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			// The back key finishes the activity and still passes the event on to the superclass.
			this.finish(); // 结束当前activity
			break;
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

}
