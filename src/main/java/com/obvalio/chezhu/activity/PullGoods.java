/*
 * Lists recommended cargo fetched page by page from a rob-list endpoint, with pull-to-refresh and
 * a link to the full AllGoods search screen. loadGoods runs on every onResume, so each return from
 * AllGoods or any other screen repeats the page-0 fetch behind the blocking progress dialog. Pull
 * gestures go through reloadGoods with the pageIndex set by onRefresh or onLoadMore, and that path
 * also sends the session's plate number as truckNo. The separate rob-list listener classes,
 * constructed with this activity, receive the outcome.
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

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.obvalio.chezhu.App;
import com.obvalio.chezhu.AppSession;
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

public class PullGoods extends Activity implements OnClickListener,
		OnItemClickListener, XListViewListener {
	App app;
	RequestQueue requestQueue;
	ErrorLogger errorLogger;

	ProgressDialog progressDialog;

	private ImageButton leftButton;// 回退
	private TextView titleView;// 标题
	private TextView rightView;// 全部货源

	private LinearLayout noDataLayout;// 没有数据
	private Button refreshButton;// 刷新

	XListView listView;
	GoodsAdapter goodsAdapter;

	List goodsList = new ArrayList();
	/**
	 * Zero-based page sent as pid; reset by loadGoods and onRefresh, advanced by onLoadMore, and
	 * rolled back when an offline load-more cannot be sent.
	 */
	int pageIndex = 0;// 第pageIndex页
	boolean refreshing = false;

	/**
	 * Unlike AllGoods, no fetch runs here; the first load comes from onResume, which always
	 * follows onCreate.
	 */
	private void initViews() {
		ActivityStack.addActivity(this);

		app = (App) getApplication();
		requestQueue = Volley.newRequestQueue(this);
		errorLogger = new ErrorLogger(this);

		progressDialog = new ProgressDialog(this, R.style.loading_dialog);
		progressDialog.setIndeterminate(true);
		progressDialog.setCancelable(false);

		leftButton = (ImageButton) findViewById(R.id.btn_title_left);
		leftButton.setVisibility(View.VISIBLE);
		leftButton.setOnClickListener(this);

		titleView = (TextView) findViewById(R.id.textview_title);
		titleView.setText("优质货源");
		rightView = (TextView) findViewById(R.id.tv_right);
		rightView.setText("全部货源");
		rightView.setVisibility(View.VISIBLE);
		rightView.setOnClickListener(this);
		noDataLayout = (LinearLayout) findViewById(R.id.ll_nodate);
		refreshButton = (Button) findViewById(R.id.btn_refresh);
		refreshButton.setOnClickListener(this);

		listView = (XListView) findViewById(R.id.list);
		listView.setPullRefreshEnable(true);
		listView.setPullLoadEnable(false);
		listView.setXListViewListener(this);
		listView.setRefreshTime(formatTime());
		listView.setOnItemClickListener(this);
	}

	private String formatTime() {
		SimpleDateFormat df = new SimpleDateFormat("MM-dd HH:mm", Locale.CHINA);
		return df.format(new Date());
	}

	/**
	 * The page-0 request body holds only pid; offline, the no-data panel is shown and nothing is
	 * sent.
	 */
	private void loadGoods() {
		if (app.getNetworkMng().isConnected()) {
			hideNoData();
			pageIndex = 0;

			progressDialog.show();
			progressDialog.setContentView(R.layout.d_progressbar);

			Map map = new HashMap();
			map.put("pid", pageIndex + "");

			JSONObject json = new JSONObject(map);

			RobListRequest request = new RobListRequest(this,
					Request.Method.POST, "http://203.0.113.1:28080/Service/App/robList", json,
					new RobListResponseListener(this),
					new RobListErrorListener(this));
			requestQueue.add(request);
		} else {
			Toast.makeText(this, R.string.no_network, Toast.LENGTH_SHORT)
					.show();
			showNoData();
		}
	}

	final void showNoData() {
		noDataLayout.setVisibility(View.VISIBLE);
		listView.setVisibility(View.GONE);
	}

	private void hideNoData() {
		noDataLayout.setVisibility(View.GONE);
		listView.setVisibility(View.VISIBLE);
	}

	/**
	 * Serves pull gestures without the progress dialog; the body carries pid and truckNo, the
	 * plate number read from AppSession at call time.
	 */
	private void reloadGoods() {
		if (app.getNetworkMng().isConnected()) {
			hideNoData();
			Map map = new HashMap();
			map.put("pid", pageIndex + "");
			map.put("truckNo", AppSession.getInstance().getPlateNumber()); // 本车车牌
			map.put("pid", pageIndex + "");

			JSONObject json = new JSONObject(map);

			RobListRequest request = new RobListRequest(this,
					Request.Method.POST, "http://203.0.113.1:28080/Service/App/robList", json,
					new RobListResponseListener(this),
					new RobListErrorListener(this));
			requestQueue.add(request);
		} else {
			Toast.makeText(this, R.string.no_network, Toast.LENGTH_SHORT)
					.show();
			// Returns pageIndex to the page already loaded when a load-more cannot be sent, so the
			// next attempt asks for the same page; a refresh is left at 0.
			if (!refreshing) {
				pageIndex--;
			}
			finishLoading();
		}
	}

	/**
	 * Stops whichever pull indicator is active and updates the refresh-time label; other classes
	 * in this package can reach it.
	 */
	final void finishLoading() {
		listView.stopRefresh();
		listView.stopLoadMore();
		listView.setRefreshTime(formatTime());
	}

	@Override
	public void onRefresh() {
		pageIndex = 0;
		refreshing = true;
		reloadGoods();
	}

	@Override
	public void onLoadMore() {
		pageIndex++;
		refreshing = false;
		reloadGoods();
	}

	@Override
	public void onClick(View v) {
		Intent intent;
		switch (v.getId()) {
		case R.id.btn_title_left:
			finish();
			break;
		// Opens the full search screen on top of this one; when the user comes back, onResume
		// reloads this list.
		case R.id.tv_right:
			intent = new Intent(PullGoods.this, AllGoods.class);
			startActivity(intent);
			break;
		case R.id.btn_refresh:
			loadGoods();
			break;
		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		setContentView(R.layout.a_pullgoods);

		initViews();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	/**
	 * Reloading here, after onCreate and on every return to the screen, keeps the list current
	 * without a manual pull.
	 */
	@Override
	public void onResume() {
		super.onResume();
		loadGoods();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		requestQueue.cancelAll(request -> true); // 页面已去，迟到的应答不再交给它
		// stop halts the dispatcher threads of this activity's own queue.
		requestQueue.stop();

		// Dismiss before dropping the reference so a showing dialog does not outlive the activity
		// window.
		if (progressDialog != null) {
			if (progressDialog.isShowing()) {
				progressDialog.dismiss();
			}
			progressDialog = null;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
	}

	// 返回键关闭页面
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back finishes the screen, and every key is then still forwarded to the default handler.
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			finish();
			break;
		}
		return super.onKeyDown(keyCode, event);
	}

}
