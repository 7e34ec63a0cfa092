/*
 * Shows the signed-in user's waybill list, filtered by status tabs, with pull-to-refresh and paged
 * loading backed by POST requests on a Volley queue. Every load sends the page index and the
 * current state filter as a JSON body, and Volley delivers the reply to the load or page listener
 * objects, which get this activity. Tapping a tab or the "all" label sets state and reloads from
 * page 0, while pull-to-refresh and load-more go through loadPage without the progress dialog. A
 * tapped row is put in AppSession and OrderDetail is opened, and onResume reloads the list each
 * time the screen returns.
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
import com.android.volley.toolbox.Volley;
import com.obvalio.chezhu.App;
import com.obvalio.chezhu.AppSession;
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

import org.json.JSONObject;

public class OrderCenter extends Activity implements OnClickListener,OnItemClickListener,XListViewListener{
	
	App app;
	private RequestQueue requestQueue;
	ErrorLogger errorLogger;
	ProgressDialog progressDialog;
	
	private ImageButton btnTitleLeft;
	private TextView titleText,rightText;
	
	private LinearLayout yqTab;//已确认运单
	private TextView yqText;
	private LinearLayout jxzTab;//进行中
	private TextView jxzText;
	private LinearLayout wcTab;//已完成
	private TextView wcText;
	private LinearLayout noDataLayout;//无数据页面
	private Button refreshButton;//重新加载
	XListView listView;
	
	OrderListAdapter adapter;
	/**
	 * One list per filter: onItemClick chooses allWaybills, yqWaybills, jxzWaybills or wcWaybills
	 * by matching state, so each must line up with the rows shown for that state.
	 */
	List<WaybillInfo> allWaybills = new ArrayList<WaybillInfo>();
	List<WaybillInfo> yqWaybills = new ArrayList<WaybillInfo>();
	List<WaybillInfo> jxzWaybills = new ArrayList<WaybillInfo>();
	List<WaybillInfo> wcWaybills = new ArrayList<WaybillInfo>();
	
	/**
	 * Sent as the "state" field of every request and used by onItemClick to choose the backing
	 * list; any value other than 0, 2, 3 or 4 matches no list there.
	 */
	int state = 0;// 运单筛选状态 0全部 2进行中 3已完成 4车主已确认
	/**
	 * Page number sent as "pid"; reset to 0 by a full load or a refresh, raised by one for each
	 * load-more.
	 */
	int pageIndex = 0;
	/**
	 * True for pull-to-refresh and false for load-more, so that a failed load-more can undo its
	 * page step while a refresh keeps page 0.
	 */
	boolean refreshing= false;
	
	private void initViews() {
		ActivityStack.addActivity(this);
		app = (App) getApplication();
		this.requestQueue = Volley.newRequestQueue(this);
		errorLogger = new ErrorLogger(this);
		progressDialog = new ProgressDialog(this, R.style.loading_dialog);
		progressDialog.setIndeterminate(true);
		progressDialog.setCancelable(false);
		
		btnTitleLeft = (ImageButton) findViewById(R.id.btn_title_left);
		btnTitleLeft.setVisibility(View.VISIBLE);
		btnTitleLeft.setOnClickListener(this);
		titleText = (TextView) findViewById(R.id.textview_title);
		titleText.setText("订单管理");
		rightText = (TextView) findViewById(R.id.tv_right);
		rightText.setVisibility(View.VISIBLE);
		rightText.setText("全部");
		rightText.setOnClickListener(this);
		yqTab = (LinearLayout) findViewById(R.id.ll_yq);
		yqTab.setOnClickListener(this);
		yqText =(TextView) findViewById(R.id.tv_yq);
		jxzTab = (LinearLayout) findViewById(R.id.ll_jxz);
		jxzTab.setOnClickListener(this);
		jxzText =(TextView) findViewById(R.id.tv_jxz);
		wcTab = (LinearLayout) findViewById(R.id.ll_wc);
		wcTab.setOnClickListener(this);
		wcText =(TextView) findViewById(R.id.tv_wc);
		noDataLayout = (LinearLayout) findViewById(R.id.ll_nodate);
		refreshButton = (Button) findViewById(R.id.btn_refresh);
		refreshButton.setOnClickListener(this);
		listView = (XListView)findViewById(R.id.list);
		listView.setPullRefreshEnable(true);
		// Load-more starts off disabled, so only pull-to-refresh can trigger onRefresh until it is
		// enabled.
		listView.setPullLoadEnable(false);
		listView.setXListViewListener(this);
		listView.setRefreshTime(currentTime());
		listView.setOnItemClickListener(this);
		
		// The caller may pass a starting filter in the "type" extra; when it is absent, state 0
		// (all) is used.
		state = getIntent().getIntExtra("type", 0);
		// Only state 4 needs a tab highlighted here; for the other states the tab styles stay as
		// the layout sets them.
		if(state == 4){
			yqTab.setBackgroundResource(R.drawable.bg_tabbottom);
			jxzTab.setBackgroundResource(R.color.alph);
			wcTab.setBackgroundResource(R.color.alph);
			yqText.setTextColor(this.getResources().getColor(R.color.fgw_chezhu));
			jxzText.setTextColor(this.getResources().getColor(R.color.login_hint));
			wcText.setTextColor(this.getResources().getColor(R.color.login_hint));
		}
		
	}
	/**
	 * Builds the label the list shows as its last refresh time, a month-day and hour:minute string
	 * in the CHINA locale.
	 */
	private String currentTime(){
		SimpleDateFormat format = new SimpleDateFormat("MM-dd HH:mm", Locale.CHINA);
		return format.format(new Date());
	}
	/**
	 * Full reload for the current state: it always restarts at page 0 and blocks input with the
	 * non-cancelable progress dialog; with no network it shows the empty page instead.
	 */
	private void loadWaybills(){
		if(app.getNetworkMng().isConnected()){
			showList();
			pageIndex = 0;
			progressDialog.show();
			// The custom progress layout is set after show(), so it replaces the dialog's default
			// content.
			progressDialog.setContentView(R.layout.d_progressbar);
			Map<String, String> map = new HashMap<String, String>(); 
			map.put("pid", ""+pageIndex); //起始页
			map.put("state", ""+state);   //0 全部 2 进行中 3 已完成 4 车主已确认
			JSONObject json = new JSONObject(map);
			OrderCenterLoadRequest request = new OrderCenterLoadRequest(this, Method.POST, "http://203.0.113.10:28080/FaGang/App/truckWaybillList", json, 
					new OrderCenterLoadListener(this), new OrderCenterLoadErrorListener(this));
			requestQueue.add(request);
		}else{
			Toast.makeText(this, R.string.no_network, Toast.LENGTH_SHORT).show();
			showEmpty();
		}
	}
	final void showEmpty(){
		noDataLayout.setVisibility(View.VISIBLE);
		listView.setVisibility(View.GONE);
	}
	private void showList(){
		noDataLayout.setVisibility(View.GONE);
		listView.setVisibility(View.VISIBLE);
	}
	/**
	 * Same request as loadWaybills but uses the current pageIndex and no dialog, so it serves
	 * pull-to-refresh and load-more; its own listener classes handle the reply.
	 */
	private void loadPage(){
		if(app.getNetworkMng().isConnected()){
			showList();
			Map<String, String> map = new HashMap<String, String>(); 
			map.put("pid", ""+pageIndex); //起始页
			map.put("state", ""+state);   //0 全部 2 进行中 3 已完成 4 车主已确认
			JSONObject json = new JSONObject(map);
			OrderCenterPageRequest request = new OrderCenterPageRequest(this, Method.POST, "http://203.0.113.10:28080/FaGang/App/truckWaybillList", json, 
					new OrderCenterPageListener(this), new OrderCenterPageErrorListener(this));
			requestQueue.add(request);
		}else{
			Toast.makeText(this, R.string.no_network, Toast.LENGTH_SHORT).show();
			// 加载更多失败时回退页码
			if(!refreshing){
				// Example: at page 2, onLoadMore raises it to 3; with no network it drops back to
				// 2, so the next attempt asks for page 3 again.
				pageIndex--;
			}
			finishLoading();
		}
	}
	/**
	 * Ends both the refresh and the load-more indicators, whichever one is running, and stamps the
	 * refresh time.
	 */
	final void finishLoading(){
		listView.stopRefresh();
		listView.stopLoadMore();
		listView.setRefreshTime(currentTime());
	}
	@Override
	public void onRefresh() {
		// Refresh always starts again from the first page.
		pageIndex = 0;
		refreshing = true;
		loadPage();
	}
	
	@Override
	public void onLoadMore() {
		// The step is made before the request, and loadPage undoes it if there is no network.
		pageIndex++;
		refreshing = false;
		loadPage();
	}
	
	/**
	 * Each tab case sets the highlight and text colours of all three tabs, then sets state and
	 * reloads from page 0; the right-hand label clears every highlight and selects state 0.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_title_left:
			finish();
			break;
		case R.id.btn_refresh:
			loadWaybills();
			break;
		case R.id.tv_right:
			//全部
			yqTab.setBackgroundResource(R.color.alph);
			jxzTab.setBackgroundResource(R.color.alph);
			wcTab.setBackgroundResource(R.color.alph);
			yqText.setTextColor(this.getResources().getColor(R.color.login_hint));
			jxzText.setTextColor(this.getResources().getColor(R.color.login_hint));
			wcText.setTextColor(this.getResources().getColor(R.color.login_hint));
			state = 0;
			loadWaybills();
			break;
		case R.id.ll_yq:
			//车主已确认
			yqTab.setBackgroundResource(R.drawable.bg_tabbottom);
			jxzTab.setBackgroundResource(R.color.alph);
			wcTab.setBackgroundResource(R.color.alph);
			yqText.setTextColor(this.getResources().getColor(R.color.fgw_chezhu));
			jxzText.setTextColor(this.getResources().getColor(R.color.login_hint));
			wcText.setTextColor(this.getResources().getColor(R.color.login_hint));
			state = 4;
			loadWaybills();
			break;
		case R.id.ll_jxz:
			//进行中
			yqTab.setBackgroundResource(R.color.alph);
			jxzTab.setBackgroundResource(R.drawable.bg_tabbottom);
			wcTab.setBackgroundResource(R.color.alph);
			yqText.setTextColor(this.getResources().getColor(R.color.login_hint));
			jxzText.setTextColor(this.getResources().getColor(R.color.fgw_chezhu));
			wcText.setTextColor(this.getResources().getColor(R.color.login_hint));
			state = 2;
			loadWaybills();
			break;
		case R.id.ll_wc:
			//已完成
			yqTab.setBackgroundResource(R.color.alph);
			jxzTab.setBackgroundResource(R.color.alph);
			wcTab.setBackgroundResource(R.drawable.bg_tabbottom);
			yqText.setTextColor(this.getResources().getColor(R.color.login_hint));
			jxzText.setTextColor(this.getResources().getColor(R.color.login_hint));
			wcText.setTextColor(this.getResources().getColor(R.color.fgw_chezhu));
			state = 3;
			loadWaybills();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE); 
		setContentView(R.layout.a_ordercenter);
		initViews();
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		requestQueue.cancelAll(request -> true); // 页面已去，迟到的应答不再交给它
		// Stopping the queue ends its dispatch threads after the pending requests are cancelled.
		requestQueue.stop();
		// Dismissing here keeps a visible dialog from outliving its window, and the null marks
		// that it is gone.
		if (progressDialog != null) {
			if (progressDialog.isShowing()) {
				progressDialog.dismiss();
			}
			progressDialog = null;
		}
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
		// Example: with 3 items, taps at positions 1 to 3 go on, while 0 (the header) and 4 (the
		// footer) are ignored.
		if (adapter == null || position < 1 || position > adapter.getCount()) return;	// 表头、表尾
		// If state matches no branch, this empty WaybillInfo is the one handed on.
		WaybillInfo order = new WaybillInfo();
			if (state == 0) {
				order = allWaybills.get(position - 1);// ListView中的headerview占了一个位置
			} else if (state == 4) {
				order = yqWaybills.get(position - 1);
			} else if (state == 2) {
				order = jxzWaybills.get(position - 1);
			} else if (state == 3) {
				order = wcWaybills.get(position - 1);
			}
		// The chosen waybill goes through the shared session, not through the intent, so
		// OrderDetail must read it from AppSession.
		AppSession.getInstance().setWaybill(order);
		Intent intent = new Intent(OrderCenter.this,OrderDetail.class);
		startActivity(intent);
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key finishes the activity, and the event is still passed on to the superclass.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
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
		
		// Runs after onCreate and again on every return to this screen, so the list reloads from
		// page 0 with the current filter.
		loadWaybills();
		
	}
}
