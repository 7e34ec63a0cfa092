/*
 * Requests a paged list of exchange orders, shows it in a pull-to-refresh list, and opens an entry
 * in ExchangeDetail when it is tapped. onCreate builds the views and sends the first page request.
 * Pull-to-refresh and load-more both go through requestRecords, which posts the current pageIndex.
 * The empty-screen refresh button goes through loadRecords, which shows a blocking progress
 * dialog. The request and listener objects are handed this activity, and showEmpty and
 * onLoadFinished are package-visible. The static finishOnResume flag makes this screen close the
 * next time it resumes.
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
import com.obvalio.chezhu.model.CommodityDetail;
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

public class ExchangeRecord extends Activity implements View.OnClickListener,
		AdapterView.OnItemClickListener, XListViewListener {

	/**
	 * Static, so it can be set without a reference to this instance. onResume finishes the
	 * activity while it is true, and initViews clears it so that a new instance does not close at
	 * once.
	 */
	public static boolean finishOnResume = false;

	App app;
	ProgressDialog progressDialog;
	private RequestQueue requestQueue;
	ErrorLogger errorLogger;

	private ImageButton backButton;
	private TextView titleView;

	private LinearLayout emptyLayout;
	private Button refreshButton;

	XListView listView;
	ExchangeRecordAdapter adapter;
	/**
	 * Nothing in this class adds entries to it. onItemClick casts its entries to CommodityDetail,
	 * indexing one below the list position.
	 */
	List records = new ArrayList();
	/**
	 * Page number sent as pid, with 0 as the first page. onLoadMore raises it before the request,
	 * and requestRecords lowers it again when there is no network, so an offline load-more does
	 * not skip a page.
	 */
	int pageIndex = 0;
	/**
	 * True when the current requestRecords call came from pull-to-refresh. It decides whether
	 * pageIndex has to be rolled back when offline.
	 */
	boolean refreshing = false;

	private void initViews() {
		ActivityStack.addActivity(this);
		app = (App) getApplication();
		requestQueue = Volley.newRequestQueue(this);
		errorLogger = new ErrorLogger(this);

		progressDialog = new ProgressDialog(this, R.style.loading_dialog);
		progressDialog.setIndeterminate(true);
		progressDialog.setCancelable(false);

		backButton = (ImageButton) findViewById(R.id.btn_title_left);
		backButton.setVisibility(View.VISIBLE);
		backButton.setOnClickListener(this);

		titleView = (TextView) findViewById(R.id.textview_title);
		titleView.setText("兑换记录");

		emptyLayout = (LinearLayout) findViewById(R.id.ll_nodate);
		refreshButton = (Button) findViewById(R.id.btn_refresh);
		refreshButton.setOnClickListener(this);
		listView = (XListView) findViewById(R.id.list);
		listView.setPullRefreshEnable(true);
		// Only the pull header is enabled at first; the footer's load-more stays off.
		listView.setPullLoadEnable(false);
		listView.setXListViewListener(this);
		listView.setRefreshTime(formatNow());
		listView.setOnItemClickListener(this);

		// The first load runs here, once from onCreate, not on every resume.
		loadRecords();
		finishOnResume = false;
	}

	private String formatNow() {
		return new SimpleDateFormat("MM-dd HH:mm", Locale.CHINA)
				.format(new Date());
	}

	/**
	 * Does a full reload from page 0 behind a non-cancelable progress dialog. When offline it
	 * shows the empty layout, with its refresh button, instead of the list.
	 */
	private void loadRecords() {
		if (app.getNetworkMng().isConnected()) {
			showList();
			pageIndex = 0;
			progressDialog.show();
			// Replaces the dialog's default body with the custom progress layout.
			progressDialog.setContentView(R.layout.d_progressbar);
			String url = "http://203.0.113.10:28080/Portal/App/orderList";
			Map params = new HashMap();
			params.put("pid", "" + pageIndex);
			JSONObject jsonRequest = new JSONObject(params);
			ExchangeRecordRequest request = new ExchangeRecordRequest(this,
					Method.POST, url, jsonRequest,
					new ExchangeRecordResponseListener(this),
					new ExchangeRecordErrorListener(this));
			requestQueue.add(request);
		} else {
			Toast.makeText(this, R.string.no_network, Toast.LENGTH_SHORT)
					.show();
			showEmpty();
		}
	}

	final void showEmpty() {
		emptyLayout.setVisibility(View.VISIBLE);
		listView.setVisibility(View.GONE);
	}

	private void showList() {
		emptyLayout.setVisibility(View.GONE);
		listView.setVisibility(View.VISIBLE);
	}

	/**
	 * Both pull gestures use this method. Unlike loadRecords, it shows no dialog and keeps
	 * pageIndex as the caller set it. For example, on page 2 a load-more sets pageIndex to 3;
	 * offline, it is put back to 2 and the spinner is stopped.
	 */
	private void requestRecords() {
		if (app.getNetworkMng().isConnected()) {
			showList();
			String url = "http://203.0.113.10:28080/Portal/App/orderList";
			Map params = new HashMap();
			params.put("pid", "" + pageIndex);
			JSONObject jsonRequest = new JSONObject(params);
			ExchangeRecordMoreRequest request = new ExchangeRecordMoreRequest(
					this, Method.POST, url, jsonRequest,
					new ExchangeRecordMoreResponseListener(this),
					new ExchangeRecordMoreErrorListener(this));
			requestQueue.add(request);
		} else {
			Toast.makeText(this, R.string.no_network, Toast.LENGTH_SHORT)
					.show();
			if (!refreshing) {
				pageIndex--;
			}
			onLoadFinished();
		}
	}

	/**
	 * Stops both the header and footer indicators, whichever one is running, and stamps the time
	 * shown in the header.
	 */
	final void onLoadFinished() {
		listView.stopRefresh();
		listView.stopLoadMore();
		listView.setRefreshTime(formatNow());
	}

	@Override
	public void onRefresh() {
		pageIndex = 0;
		refreshing = true;
		requestRecords();
	}

	@Override
	public void onLoadMore() {
		pageIndex++;
		refreshing = false;
		requestRecords();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_refresh:
			loadRecords();
			break;
		case R.id.btn_title_left:
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.a_axchangerecord);
		initViews();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		requestQueue.cancelAll(request -> true); // 页面已去，迟到的应答不再交给它
		requestQueue.stop();
		if (progressDialog != null) {
			if (progressDialog.isShowing())
				progressDialog.dismiss();
			progressDialog = null;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// list positions include the pull-to-refresh header
		CommodityDetail commodity = (CommodityDetail) records.get(position - 1);
		// The chosen commodity is passed through the AppSession singleton, not as an intent extra;
		// only the type flag 0 travels in the intent.
		AppSession.getInstance().setCommodity(commodity);
		Intent intent = new Intent(this, ExchangeDetail.class);
		intent.putExtra("type", 0);
		startActivity(intent);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back finishes the activity here, and the key is then also passed on to the default
		// handler.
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
		if (finishOnResume) {
			finish();
		}
	}
}
