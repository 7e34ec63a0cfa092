/*
 * Lists the orders of the car held in AppSession page by page, with pull-down refresh and pull-up
 * load-more, and opens OrderDetail for a tapped order. Each request posts pid as the page, a fixed
 * state of "0", and the session car's user id as id. loadList runs on each resume and from the
 * empty view's refresh button; it fetches page 0 behind a blocking dialog and is answered by
 * order_list_listener or order_list_error_listener. requestPage runs from the pull gestures; it
 * fetches pageIndex without the dialog and is answered by the _page listener pair. Both success
 * listeners clear orderList on a refresh, append the parsed waybills, and turn on load-more only
 * after a full page of 10.
 */
package com.obvalio.chezhu.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.ImageButton;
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
import com.obvalio.chezhu.model.WaybillInfo;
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
 * 车辆订单列表页面
 * */
public class CarOrderList extends Activity implements OnClickListener, OnItemClickListener, XListViewListener{
	
	//标题栏
	App app;
	private ImageButton leftButton;						//左侧返回按钮
    private TextView titleText;							//标题文字
    
    ErrorLogger errorLogger;							//日志
    /**
     * Shown only by loadList; the pull gestures rely on the list's own indicators instead.
     */
    ProgressDialog progressDialog;						//进度
    private RequestQueue requestQueue;					//请求队列
    
    private LinearLayout emptyLayout;					//加载为空
    private Button refreshButton; 						//刷新
    /**
     * Item positions are one past orderList indices; onItemClick ignores positions outside 1 to
     * the list size.
     */
    XListView listView;									//列表
    CarOrderAdapter adapter;							//列表适配器
    
    /**
     * The adapter reads this same list object and is only told to refresh, so
     * clearing and adding must happen on this list.
     */
    List orderList = new ArrayList();					//订单列表
    
    /**
     * Sent as "pid"; it is 0 for loadList and onRefresh, raised by onLoadMore and lowered again
     * when that load fails.
     */
    int pageIndex = 0;									//页码
    /**
     * Decides whether a success clears orderList first and whether a failure rolls pageIndex back.
     */
    boolean refreshing = false;							//是否下拉刷新
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);	//去掉标题栏
		setContentView(R.layout.a_carorderlist);
		
		initViews();
	}
	
	private void initViews(){
		
		ActivityStack.addActivity(this);

		app = (App) this.getApplication();
		
		requestQueue = Volley.newRequestQueue(CarOrderList.this);
		
		errorLogger = new ErrorLogger(CarOrderList.this);
		// Not cancelable, so it stays until a loadList response or error dismisses it.
		progressDialog = new ProgressDialog(CarOrderList.this, R.style.loading_dialog);
		progressDialog.setIndeterminate(true);
		progressDialog.setCancelable(false);
		
		leftButton = (ImageButton) findViewById(R.id.btn_title_left);
		leftButton.setVisibility(View.VISIBLE);
		leftButton.setOnClickListener(this);
		titleText = (TextView) findViewById(R.id.textview_title);
		titleText.setText("该车所有订单");
		
		emptyLayout = (LinearLayout) findViewById(R.id.ll_nodate);
		refreshButton = (Button) findViewById(R.id.btn_refresh);
		refreshButton.setOnClickListener(this);
		listView = (XListView) findViewById(R.id.list);
		listView.setPullRefreshEnable(true);
		// Load-more stays off until a response brings a full page of 10.
		listView.setPullLoadEnable(false);
		listView.setXListViewListener(this);
		listView.setRefreshTime(formatTime());
		listView.setOnItemClickListener(this);
		
	}
	
	//格式化时间
	private String formatTime() {
		return new SimpleDateFormat("MM-dd HH:mm", Locale.CHINA)
				.format(new Date());
	}
	
	/**
	 * Loads page 0 behind the blocking dialog on every resume and on the refresh button; it
	 * counts as a refresh, so orderList is emptied first.
	 */
	private void loadList(){
		
		// Without a connection only the empty layout appears; no dialog or request is started.
		if (!app.getNetworkMng().isConnected()) {
			Toast.makeText(CarOrderList.this, R.string.no_network,
					Toast.LENGTH_SHORT).show();
			showEmpty();
			return;
		}
		
		//加载页面
		showList();
		// Set before the request so that order_list_listener clears orderList before adding page
		// 0.
		pageIndex = 0;
		refreshing = true;
		
		progressDialog.show();
		// Swaps the shown dialog's body for the custom progress layout, whose txt view the success
		// listener updates.
		progressDialog.setContentView(R.layout.d_progressbar);
		
		Map params = new HashMap();
		params.put("pid", pageIndex + "");
		// state is "0" in both request paths.
		params.put("state", "0");
		// Needs a car in AppSession; CarDetail's orders link opens this screen with the car it
		// showed already stored there.
		params.put("id", AppSession.getInstance().getCar().getUserId());
		JSONObject jsonRequest = new JSONObject(params);
		String url = "http://203.0.113.10:28080/Freight/App/truckWaybillList";
		CarOrderListRequest myReq = new CarOrderListRequest(this, Method.POST, url , jsonRequest, order_list_listener, order_list_error_listener);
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
	
	//翻页
	private void requestPage(){
		
		// For example, a load-more from pageIndex 1 to 2 without a connection puts it back to 1.
		if (!app.getNetworkMng().isConnected()) {
			Toast.makeText(CarOrderList.this, R.string.no_network,
					Toast.LENGTH_SHORT).show();
			//下拉刷新时，网络错误就不要下拉了
			if (!refreshing)
				pageIndex--;
			// No request is made, so no listener will stop the pull indicator; it is stopped here
			// instead.
			finishRefresh();
			return;
		}
		
		showList();
		
		Map params = new HashMap();
		params.put("pid", pageIndex + "");
		params.put("state", "0");
		params.put("id", AppSession.getInstance().getCar().getUserId());
		JSONObject jsonRequest = new JSONObject(params);
		String url = "http://203.0.113.10:28080/Freight/App/truckWaybillList";
		// A separate request class and the _page listener pair, so answers to pull gestures never
		// touch the progress dialog.
		CarOrderListPageRequest myReq = new CarOrderListPageRequest(this, Method.POST, url , jsonRequest, order_list_listener_page, order_list_error_listener_page);
		requestQueue.add(myReq);
		
	}
	
	final void finishRefresh() {
		// Both indicators are stopped because this does not know which gesture was running.
		listView.stopRefresh();
		listView.stopLoadMore();
		listView.setRefreshTime(formatTime());
	}
	
	@Override
	public void onRefresh() {
		// Reset to 0 with refreshing set, so order_list_listener_page replaces orderList with the
		// first page.
		pageIndex = 0;
		refreshing = true;
		requestPage();
	}

	@Override
	public void onLoadMore() {
		// Next page, e.g. 0 becomes 1; order_list_error_listener_page lowers it again on failure.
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
			
		default:
			break;
		}
	}
	
	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) {
		
		// With 5 orders, positions 1 to 5 map to indices 0 to 4, while positions 0 and 6 return
		// early.
		if (position < 1 || position > orderList.size()) return;	// 表头、表尾
		WaybillInfo waybill = (WaybillInfo) orderList.get(position - 1);
		// OrderDetail reads the chosen waybill from AppSession; the intent carries no extras.
		AppSession.getInstance().setWaybill(waybill);
		Intent intent = new Intent(CarOrderList.this, OrderDetail.class);
		startActivity(intent);
		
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
		
		// A dialog still showing at destroy would leak its window, so it is dismissed before the
		// reference is dropped.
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
		// Page 0 is fetched again each time the screen returns to the front.
		loadList();
	}
	
	//成功返回
	private Listener<JSONObject> order_list_listener = new Listener<JSONObject>() {

		@Override
		public void onResponse(JSONObject response) {
			
			// Stops any pull indicator and stamps the time, even though loadList starts no
			// gesture.
			finishRefresh();
			progressDialog.dismiss();
			
			// Any other ret leaves the list and views as they were, even though the dialog
			// has already closed.
			if(response.optString("ret").equals("0")){		//成功
				((TextView) progressDialog.findViewById(R.id.txt)).setText(R.string.loaded);
				
				//解析数据
				JSONArray body = response.optJSONArray("waybillList");
				//如果是下拉刷新，则先清空
				if (refreshing)
					orderList.clear();
				// A null waybillList adds nothing; after a refresh has cleared orderList, that
				// leaves the screen empty.
				if(body != null){
					for (int i = 0; i < body.length(); i++) {
						JSONObject obj = body.optJSONObject(i);
						WaybillInfo waybill = new WaybillInfo(obj);
						orderList.add(waybill);
					}
				}
				// Load-more turns on only for a full page: 10 waybills enable it, while 7 or a
				// missing list disable it.
				listView.setPullLoadEnable(body != null && body.length() == 10);
				
				//实例化adapter 后 setAdapter()，后面再有更新，重写写adapter.notifyDataSetChanged()
				if (orderList == null || orderList.size() == 0){
					showEmpty();
				}else{
					// Built once, on the first non-empty result; later results only call
					// notifyDataSetChanged.
					if (adapter == null) {
						adapter = new CarOrderAdapter(CarOrderList.this, CarOrderList.this);
						listView.setAdapter(adapter);
					} else {
						adapter.notifyDataSetChanged();
					}
					
				}
			}
		}
		
	};
	
	//网络错误返回
	private ErrorListener order_list_error_listener = new ErrorListener() {

		@Override
		public void onErrorResponse(VolleyError error) {
			// Also stops any pull indicator, then hides the list behind the empty layout, whose
			// button runs loadList again.
			finishRefresh();
			progressDialog.dismiss();
			showEmpty();
			if (BuildConfig.DEBUG) 
				Toast.makeText(CarOrderList.this, error.toString(), Toast.LENGTH_SHORT).show();
		}
	};
	
	//刷新成功返回
	private Listener<JSONObject> order_list_listener_page = new Listener<JSONObject>() {
		
		@Override
		public void onResponse(JSONObject response) {
			
			// This path never showed the dialog, so there is nothing to dismiss here.
			finishRefresh();
			
			if(response.optString("ret").equals("0")){		//成功
				
				//解析数据
				JSONArray body = response.optJSONArray("waybillList");
				//如果是下拉刷新，则先清空
				if (refreshing)
					orderList.clear();
				// On a refresh orderList was just cleared, so it becomes page 0 alone; on a
				// load-more the page is appended to the rows already shown.
				if(body != null){
					for (int i = 0; i < body.length(); i++) {
						JSONObject obj = body.optJSONObject(i);
						WaybillInfo waybill = new WaybillInfo(obj);
						orderList.add(waybill);
					}
				}
				// A last page of 3 waybills turns load-more off, so the footer stops offering
				// another page.
				listView.setPullLoadEnable(body != null && body.length() == 10);
				
				//实例化adapter 后 setAdapter()，后面再有更新，重写写adapter.notifyDataSetChanged()
				if (orderList == null || orderList.size() == 0){
					// Only a refresh with no orders reaches here; a load-more keeps the earlier
					// pages in orderList.
					showEmpty();
				}else{
					if (adapter == null) {
						adapter = new CarOrderAdapter(CarOrderList.this, CarOrderList.this);
						listView.setAdapter(adapter);
					} else {
						adapter.notifyDataSetChanged();
					}
					
				}
			}
			
		}
	};
	
	//网络错误返回
	private ErrorListener order_list_error_listener_page = new ErrorListener() {

		@Override
		public void onErrorResponse(VolleyError error) {
			// The list keeps its rows and stays visible; only the toasts report the failure.
			finishRefresh();
			Toast.makeText(CarOrderList.this, R.string.net_error, Toast.LENGTH_SHORT).show();
			if (BuildConfig.DEBUG) 
				Toast.makeText(CarOrderList.this, error.toString(), Toast.LENGTH_SHORT).show();
			
			//下拉刷新时，网络错误就不要下拉了
			if (!refreshing)
				pageIndex--;
			
			return;
		}
	};
	
}
