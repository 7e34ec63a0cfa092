/*
 * Shows the user's steel-bean records in a pull-to-refresh list, following the same flow as the
 * points screen. An initial load always asks for page 0 behind a blocking spinner, and refresh and
 * load-more requests then send the current page to the same steel-bean list service. The page
 * counter and refreshing flag are shared by the refresh, load-more and offline paths, the empty
 * layout's refresh button restarts from page 0, and the request queue is stopped in onDestroy.
 */
package com.obvalio.chezhu.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request.Method;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.obvalio.chezhu.App;
import com.obvalio.chezhu.R;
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

/**
 * 我的钢豆
 * 
 */
public class BeansList extends Activity implements View.OnClickListener,
XListViewListener{

	App app;
	private RequestQueue requestQueue;
	ErrorLogger errorLogger;
	ProgressDialog progressDialog;

	private ImageButton backButton;
	private TextView titleText;
	private TextView howButton;
	TextView beansText;
	private LinearLayout noDataLayout;
	private Button refreshButton;
	XListView listView;
	BeansListAdapter adapter;

	List items = new ArrayList();
	/**
	 * Zero-based page sent as "pid"; reset by loadBeans and onRefresh, advanced by onLoadMore.
	 */
	int page = 0;
	/**
	 * Tells loadMoreBeans whether an offline failure came from a refresh, which keeps page, or
	 * from a load-more, which rolls page back.
	 */
	boolean isRefreshing = false;
	
	private void initViews() {
		
		ActivityStack.addActivity(BeansList.this);

		app = (App) getApplication();
		requestQueue = Volley.newRequestQueue(this);
		errorLogger = new ErrorLogger(BeansList.this);
		progressDialog = new ProgressDialog(BeansList.this,
				R.style.loading_dialog);
		progressDialog.setIndeterminate(true);
		progressDialog.setCancelable(false);

		backButton = (ImageButton) findViewById(R.id.btn_title_left);
		backButton.setVisibility(View.VISIBLE);
		backButton.setOnClickListener(this);

		titleText = (TextView) findViewById(R.id.textview_title);
		titleText.setText("我的钢豆");
		
		howButton = (TextView) findViewById(R.id.tv_how);
		howButton.setOnClickListener(this);
		
		// Bound to the same tv_integral view id that the points screen uses for its total.
		beansText = (TextView) findViewById(R.id.tv_integral);
		
		noDataLayout = (LinearLayout) findViewById(R.id.ll_nodate);
		refreshButton = (Button) findViewById(R.id.btn_refresh);
		refreshButton.setOnClickListener(this);
		listView = (XListView) findViewById(R.id.list);
		listView.setPullRefreshEnable(true);
		listView.setPullLoadEnable(false);
		listView.setXListViewListener(this);

		listView.setRefreshTime(currentTime());

		loadBeans();
	}

	private String currentTime() {
		SimpleDateFormat dateFormat = new SimpleDateFormat(
				"MM-dd HH:mm", Locale.CHINA);
		return dateFormat.format(new Date());
	}
	
	/**
	 * Full reload from page 0 with the spinner shown; offline it shows the empty layout in place
	 * of the list.
	 */
	private void loadBeans(){

		if (app.getNetworkMng().isConnected()) 
		{
			showList();
			page = 0;
			// The spinner layout is set after show, because ProgressDialog builds its own view
			// when first shown and would replace one set earlier.
			progressDialog.show();
			progressDialog.setContentView(R.layout.d_progressbar);

			Map postParams = new HashMap();
			postParams.put("pid", "" + page);
			JSONObject jsonRequest = new JSONObject(postParams);
			
			BeansListRequest request = new BeansListRequest(
					this,
					Method.POST,
					"http://203.0.113.10:28080/Service/App/steelBeansList",
					jsonRequest,
					new BeansListListener(this),
					new BeansListErrorListener(this));
			requestQueue.add(request);
		} else {
				Toast.makeText(BeansList.this, R.string.no_network,
						Toast.LENGTH_SHORT).show();
				showEmpty();
			}
	}
	
	final void showEmpty() {
		noDataLayout.setVisibility(View.VISIBLE);
		listView.setVisibility(View.GONE);
	}
	
	private void showList() {
		noDataLayout.setVisibility(View.GONE);
		listView.setVisibility(View.VISIBLE);
	}
	
	/**
	 * Sends whatever page the caller left in page without showing the spinner; the pull header or
	 * the load footer gives the feedback instead.
	 */
	private void loadMoreBeans(){
		if (app.getNetworkMng().isConnected()) 
		{
			showList();
			Map postParams = new HashMap();
			postParams.put("pid", ""+page);
			JSONObject jsonRequest = new JSONObject(postParams);
			
			BeansListPagedRequest request = new BeansListPagedRequest(
					this,
					Method.POST,
					"http://203.0.113.10:28080/Service/App/steelBeansList",
					jsonRequest,
					new BeansListPagedListener(this),
					new BeansListPagedErrorListener(this));
			requestQueue.add(request);
		}else{
			Toast.makeText(BeansList.this, R.string.no_network,
					Toast.LENGTH_SHORT).show();
			// A load-more that fails offline steps page back, e.g. from 4 to 3, so the next
			// attempt retries the same page; after a refresh page stays at 0.
			if (!isRefreshing) {
				page--;
			} 
			finishLoad();
		}
	}
	
	/**
	 * Stops both pull animations and stamps the header with the current time, whichever gesture
	 * started the load.
	 */
	final void finishLoad() {
		listView.stopRefresh();
		listView.stopLoadMore();
		listView.setRefreshTime(currentTime());
	}

	@Override
	public void onRefresh() {
		page = 0;
		isRefreshing = true;
		loadMoreBeans();
	}

	@Override
	public void onLoadMore() {
		page++;
		isRefreshing = false;
		loadMoreBeans();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_title_left:
			finish();
			break;
		case R.id.btn_refresh:
			loadBeans();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.a_beanslist);
		initViews();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stops the queue that initViews created for this screen, so its requests are no longer
		// processed.
		requestQueue.stop();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Back finishes the screen itself before the event is passed on.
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
	}
}
