/*
 * Lists cars page by page from the server's truck list, with pull-down refresh and pull-up
 * load-more, and routes a tapped car to editing or details. Two request paths share pageIndex,
 * refreshing and carList. loadList runs on each resume and from the empty view's refresh button;
 * it fetches page 0 behind a blocking progress dialog and is answered by loadListener or
 * loadErrorListener. requestPage runs from the list's pull gestures; it fetches pageIndex without
 * the dialog and is answered by pageListener or pageErrorListener. Both success listeners clear
 * carList when refreshing is set and append the parsed cars. They then show either the empty
 * layout or the adapter.
 */
package com.obvalio.chezhu.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request.Method;
import com.android.volley.RequestQueue;
import com.android.volley.Response.ErrorListener;
import com.android.volley.Response.Listener;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;
import com.obvalio.chezhu.App;
import com.obvalio.chezhu.AppSession;
import com.obvalio.chezhu.BuildConfig;
import com.obvalio.chezhu.R;
import com.obvalio.chezhu.model.CarInfo;
import com.obvalio.chezhu.utils.ActivityStack;
import com.obvalio.chezhu.utils.ErrorLogger;
import com.obvalio.chezhu.widget.XListView;
import com.obvalio.chezhu.widget.XListViewListener;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 车辆管理页面
 * */
public class CarManagement extends Activity implements OnClickListener, OnItemClickListener, XListViewListener{
	
	//标题栏
	App app;
	private ImageButton leftButton;						//左侧返回按钮
    private TextView titleText;							//标题文字
    private ImageView addButton;						//新增
    
    ErrorLogger errorLogger;									//日志
    ProgressDialog progressDialog;						//进度
    private RequestQueue requestQueue;					//请求队列
    
    private LinearLayout emptyLayout;					//加载为空
    private Button refreshButton; 						//刷新
    /**
     * Item click positions are one past carList indices, as onItemClick subtracts 1.
     */
    XListView listView;									//列表
    CarListAdapter adapter;								//列表适配器
    
    /**
     * Filled only by the two success listeners; onItemClick reads it by position.
     */
    List carList = new ArrayList();						//车辆列表
    
    /**
     * Sent as "pid"; it is 0 for loadList and onRefresh, raised by onLoadMore and lowered back
     * when a load-more fails.
     */
    int pageIndex = 0;									//页码
    /**
     * True for loadList and onRefresh, false for onLoadMore; success clears carList only when
     * true, and failure rolls pageIndex back only when false.
     */
    boolean refreshing = false;							//是否下拉刷新
    String carTypes[];									//车型数组
    
    String parentId = "";							
    
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);	//去掉标题栏
		setContentView(R.layout.a_carmanagement);
		
		initViews();
	}
	
	private void initViews(){
		
		ActivityStack.addActivity(this);

		app = (App) this.getApplication();
		
		// One queue per screen; onDestroy cancels everything in it and stops it.
		requestQueue = Volley.newRequestQueue(CarManagement.this);
		
		errorLogger = new ErrorLogger(CarManagement.this);
		// Not cancelable, so it stays until a loadList response or error dismisses it.
		progressDialog = new ProgressDialog(CarManagement.this, R.style.loading_dialog);
		progressDialog.setIndeterminate(true);
		progressDialog.setCancelable(false);
		
		leftButton = (ImageButton) findViewById(R.id.btn_title_left);
		leftButton.setVisibility(View.VISIBLE);
		leftButton.setOnClickListener(this);
		titleText = (TextView) findViewById(R.id.textview_title);
		titleText.setText("车辆管理");
		addButton = (ImageView) findViewById(R.id.im_add);
		addButton.setOnClickListener(this);
		
		emptyLayout = (LinearLayout) findViewById(R.id.ll_nodate);
		refreshButton = (Button) findViewById(R.id.btn_refresh);
		refreshButton.setOnClickListener(this);
		listView = (XListView) findViewById(R.id.list);
		listView.setPullRefreshEnable(true);
		// Load-more starts off and is switched on only after a response brings a full page.
		listView.setPullLoadEnable(false);
		listView.setXListViewListener(this);
		listView.setRefreshTime(formatTime());				//设置刷新时间
		listView.setOnItemClickListener(this);
		
		carTypes = getResources().getStringArray(R.array.car_type);
		
	}
	
	//格式化时间
	private String formatTime() {
		// Month-day and 24-hour time of now, shown by the list as its last refresh time.
		return new SimpleDateFormat("MM-dd HH:mm", Locale.CHINA)
				.format(new Date());
	}
	
	/**
	 * Loads page 0 behind the blocking progress dialog, called from onResume and the refresh
	 * button. Like a pull-down refresh, it has carList emptied before the page is added.
	 */
	private void loadList(){
		
		// With no connection the empty layout is shown, and no dialog or request is started.
		if (!app.getNetworkMng().isConnected()) {
			Toast.makeText(CarManagement.this, R.string.no_network,
					Toast.LENGTH_SHORT).show();
			showEmpty();
			return;
		}
		
		//加载页面
		showList();
		// Set before the request so that loadListener treats this as a refresh and clears carList
		// before adding page 0.
		pageIndex = 0;
		refreshing = true;
		
		progressDialog.show();
		// Calling setContentView after show swaps the dialog's body for the custom progress
		// layout, whose txt view loadListener later updates.
		progressDialog.setContentView(R.layout.d_progressbar);
		
		Map params = new HashMap();
		// The page number goes as a string, e.g. "0" for the first page.
		params.put("pid", pageIndex + "");
		JSONObject jsonRequest = new JSONObject(params);
		String url = "http://203.0.113.10:28080/Freight/App/truckList";
		// Volley runs the request off the main thread and delivers loadListener or
		// loadErrorListener on the main thread.
		CarManagementRequest myReq = new CarManagementRequest(this, Method.POST, url , jsonRequest, loadListener, loadErrorListener);
		requestQueue.add(myReq);
		
	}
	
	//显示空页面
	final void showEmpty(){
		
		emptyLayout.setVisibility(View.VISIBLE);
		listView.setVisibility(View.GONE);
		
	}
	
	//显示列表
	private void showList(){
		
		emptyLayout.setVisibility(View.GONE);
		listView.setVisibility(View.VISIBLE);
		
	}
	
	private void requestPage(){
		
		// For example, onLoadMore raises pageIndex from 2 to 3, and this puts it back to 2, so the
		// next pull asks for page 3 again; a refresh keeps 0.
		if (!app.getNetworkMng().isConnected()) {
			Toast.makeText(CarManagement.this, R.string.no_network,
					Toast.LENGTH_SHORT).show();
			//下拉刷新时，网络错误就不要下拉了
			if (!refreshing)
				pageIndex--;
			return;
		}
		
		// Brings the list back in case an earlier empty result had hidden it.
		showList();
		
		Map params = new HashMap();
		params.put("pid", pageIndex + "");
		JSONObject jsonRequest = new JSONObject(params);
		String url = "http://203.0.113.10:28080/Freight/App/truckList";
		// Unlike loadList, no dialog is shown; the pull header or footer shows progress until
		// finishRefresh.
		CarManagementRequest myReq = new CarManagementRequest(this, Method.POST, url , jsonRequest, pageListener, pageErrorListener);
		requestQueue.add(myReq);
		
	}
	
	final void finishRefresh() {
		// Both indicators are stopped because the callers do not say which gesture started the
		// load; then the current time is stamped as the last refresh.
		listView.stopRefresh();
		listView.stopLoadMore();
		listView.setRefreshTime(formatTime());
	}
	
	@Override
	public void onRefresh() {
		// Reset to 0 with refreshing set, so pageListener replaces carList with the first page.
		pageIndex = 0;
		refreshing = true;
		requestPage();
	}

	@Override
	public void onLoadMore() {
		// Next page, e.g. 0 becomes 1 after a full first page; pageErrorListener undoes the
		// increment on failure.
		pageIndex ++;
		refreshing = false;
		requestPage();
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_title_left:
			this.finish();
			break;
		case R.id.btn_refresh:
			loadList();
			break;
		case R.id.im_add:		//新增车辆
			Intent carIntent = new Intent(CarManagement.this, AddCars.class);
			// No type extra is passed here, unlike the edit path in onItemClick, which passes type
			// 1.
			startActivity(carIntent);
			break;
			
		default:
			break;
		}
	}
	
	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) {
		
		// Position 0 is taken by the list header, so tapping the first car gives position 1 and
		// index 0.
		CarInfo car = (CarInfo) carList.get(position - 1);
		// The chosen car is put into AppSession, where CarDetail reads it.
		AppSession.getInstance().setCar(car);
		
		// Audit "0" or "1" opens the edit screen, audit "2" opens details, and any other value
		// does nothing.
		if(car.getAudit().equals("1") || car.getAudit().equals("0")){
			//编辑车辆
			Intent modifyIntent = new Intent(CarManagement.this, AddCars.class);
			modifyIntent.putExtra("type", 1);
			startActivity(modifyIntent);
			
		}else if(car.getAudit().equals("2")){
			//车辆详情
			Intent intent = new Intent(CarManagement.this, CarDetail.class);
			startActivity(intent);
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
	protected void onDestroy() {
		super.onDestroy();
		requestQueue.cancelAll(request -> true); // 页面已去，迟到的应答不再交给它
		// Stopping after cancelling leaves this screen's queue with no further work.
		requestQueue.stop();
		
		// A dialog still showing when the activity is destroyed would leak its window, so it is
		// dismissed before the reference is dropped.
		if (progressDialog != null) {
			if (progressDialog.isShowing())
				progressDialog.dismiss();
			progressDialog = null;
		}
		
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
		// The list is fetched afresh each time the screen comes back to the front.
		loadList();
	}
	
	//成功返回
	private Listener<JSONObject> loadListener = new Listener<JSONObject>() {

		@Override
		public void onResponse(JSONObject response) {
			
			// loadList starts no pull gesture, so here this only resets the indicators and stamps
			// the time.
			finishRefresh();
			progressDialog.dismiss();
			
			// Any other ret leaves the list and views as they were, even though the dialog
			// has already closed.
			if(response.optString("ret").equals("0")){		//成功
				((TextView) progressDialog.findViewById(R.id.txt)).setText(R.string.loaded);
				
				//解析数据
				JSONArray body = response.optJSONArray("truckList");
				//如果是下拉刷新，则先清空
				if (refreshing)
					carList.clear();
				// A missing truckList adds nothing and leaves the load-more setting as it was;
				// with 10 cars load-more turns on, with 7 it turns off.
				if(body != null){
					for (int i = 0; i < body.length(); i++) {
						JSONObject obj = body.optJSONObject(i);
						CarInfo carInfo = new CarInfo(obj);
						carList.add(carInfo);
					}
					// A full page of 10 may have more behind it.
					listView.setPullLoadEnable(body.length() == 10);
				}
				
				//实例化adapter 后 setAdapter()，后面再有更新，重写写adapter.notifyDataSetChanged()
				if (carList == null || carList.size() == 0){
					showEmpty();
				}else{
					// The adapter is built once, on the first non-empty result; later results only
					// notify it.
					if (adapter == null) {
						adapter = new CarListAdapter(CarManagement.this);
						adapter.setList(carList);
						listView.setAdapter(adapter);
					} else {
						adapter.notifyDataSetChanged();
					}
					
				}
			}
		}
		
	};
	
	//网络错误返回
	private ErrorListener loadErrorListener = new ErrorListener() {

		@Override
		public void onErrorResponse(VolleyError error) {
			// The empty layout shown next offers the refresh button, which runs loadList again.
			progressDialog.dismiss();
			Log.e("error:", error.toString());
			showEmpty();
			if (BuildConfig.DEBUG) 
				Toast.makeText(CarManagement.this, error.toString(), Toast.LENGTH_SHORT).show();
		}
	};
	
	//刷新成功返回
	private Listener<JSONObject> pageListener = new Listener<JSONObject>() {
		
		@Override
		public void onResponse(JSONObject response) {
			
			// Runs first so the pull indicator stops whatever the server answers.
			finishRefresh();
			
			if(response.optString("ret").equals("0")){		//成功
				
				//解析数据
				JSONArray body = response.optJSONArray("truckList");
				//如果是下拉刷新，则先清空
				if (refreshing)
					carList.clear();
				// On a refresh carList was just cleared, so it becomes page 0 alone; on a
				// load-more the page is appended after the rows already shown.
				if(body != null){
					for (int i = 0; i < body.length(); i++) {
						JSONObject obj = body.optJSONObject(i);
						CarInfo carInfo = new CarInfo(obj);
						carList.add(carInfo);
					}
					// A full page of 10 may have more behind it.
					listView.setPullLoadEnable(body.length() == 10);
				}
				
				//实例化adapter 后 setAdapter()，后面再有更新，重写写adapter.notifyDataSetChanged()
				if (carList == null || carList.size() == 0){
					// Reached only when no cars are held, i.e. a refresh that returned none; after
					// a load-more, carList still holds the earlier pages.
					showEmpty();
				}else{
					if (adapter == null) {
						adapter = new CarListAdapter(CarManagement.this);
						adapter.setList(carList);
						listView.setAdapter(adapter);
					} else {
						adapter.notifyDataSetChanged();
					}
					
				}
			}
			
		}
	};
	
	//网络错误返回
	private ErrorListener pageErrorListener = new ErrorListener() {

		@Override
		public void onErrorResponse(VolleyError error) {
			// The list keeps its rows and is not replaced by the empty layout; only the toasts
			// report the failure.
			finishRefresh();
			Toast.makeText(CarManagement.this, R.string.net_error, Toast.LENGTH_SHORT).show();
			if (BuildConfig.DEBUG) 
				Toast.makeText(CarManagement.this, error.toString(), Toast.LENGTH_SHORT).show();
			
			//下拉刷新时，网络错误就不要下拉了
			if (!refreshing)
				pageIndex--;
			
			return;
		}
	};
	
}
