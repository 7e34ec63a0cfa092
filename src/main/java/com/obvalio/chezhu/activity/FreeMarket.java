/*
 * Lists open cargo waybills, filtered by departure city, destination city and cargo kind, and can
 * submit a grab for one waybill with a truck. Each city is picked through CitiesActivity and the
 * kind through a spinner. The filters take effect only when loadRobList runs, from the search or
 * refresh buttons or from onResume. Pull-to-refresh and load-more share requestMore, which sends
 * the same filters with the current pageIndex. robCargo sends whatever waybillId and truckId hold;
 * nothing in this class sets them.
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
import android.widget.ImageButton;
import android.widget.LinearLayout;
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

public class FreeMarket extends Activity implements View.OnClickListener,
		AdapterView.OnItemSelectedListener, XListViewListener {
	App app;
	ProgressDialog progressDialog;
	RequestQueue requestQueue;
	ErrorLogger errorLogger;

	private ImageButton backButton;
	private TextView titleView;
	private TextView searchView;
	private LinearLayout fromLayout;
	private TextView fromView;
	private LinearLayout toLayout;
	private TextView toView;
	private Spinner typeSpinner;
	private LinearLayout emptyLayout;
	private Button refreshButton;

	XListView listView;
	WaybillAdapter adapter;
	/**
	 * Loaded from the goods_type array. Index 0 means no filter and maps to an empty cargoKind.
	 */
	private String[] goodsTypes;
	List items = new ArrayList();
	int pageIndex = 0;
	boolean refreshing = false;

	/**
	 * Filter values sent to the server, where an empty string means no filter. The picker's 不限
	 * choice and spinner position 0 both become an empty string.
	 */
	private String cargoKind = "";
	private String fromCity = "";
	private String toCity = "";

	/**
	 * Values sent by robCargo; both start empty.
	 */
	String waybillId = "";
	String truckId = "";

	List<CarInfo> truckList = new ArrayList<CarInfo>();

	int selectedIndex = -1;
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
		titleView.setText("货源信息");

		searchView = (TextView) findViewById(R.id.tv_right);
		searchView.setVisibility(View.VISIBLE);
		searchView.setText("搜索");
		searchView.setOnClickListener(this);

		fromLayout = (LinearLayout) findViewById(R.id.ll_from);
		fromLayout.setOnClickListener(this);
		fromView = (TextView) findViewById(R.id.tv_from);
		toLayout = (LinearLayout) findViewById(R.id.ll_to);
		toLayout.setOnClickListener(this);
		toView = (TextView) findViewById(R.id.tv_to);
		typeSpinner = (Spinner) findViewById(R.id.sp_type);
		goodsTypes = getResources().getStringArray(R.array.goods_type);
		ArrayAdapter<String> typeAdapter = new ArrayAdapter<String>(this,
				R.layout.myspinner2, goodsTypes);
		typeAdapter.setDropDownViewResource(R.layout.myspinnerlist);
		typeSpinner.setAdapter(typeAdapter);
		typeSpinner.setOnItemSelectedListener(this);

		emptyLayout = (LinearLayout) findViewById(R.id.ll_nodate);
		refreshButton = (Button) findViewById(R.id.btn_refresh);
		refreshButton.setOnClickListener(this);
		listView = (XListView) findViewById(R.id.list);
		listView.setPullRefreshEnable(true);
		listView.setPullLoadEnable(false);
		listView.setXListViewListener(this);
		listView.setRefreshTime(formatNow());

		// Makes the first onResume, which follows onCreate, do the initial load.
		reloadOnResume = true;
	}

	private String formatNow() {
		return new SimpleDateFormat("MM-dd HH:mm", Locale.CHINA)
				.format(new Date());
	}

	/**
	 * Resets to page 0 and reloads behind a non-cancelable progress dialog, using the current
	 * filter fields. When offline it swaps the list for the empty layout.
	 */
	private void loadRobList() {
		if (app.getNetworkMng().isConnected()) {
			showList();
			pageIndex = 0;
			progressDialog.show();
			progressDialog.setContentView(R.layout.d_progressbar);
			String url = "http://203.0.113.10:28080/Portal/App/robAllList";
			Map params = new HashMap();
			params.put("pid", "" + pageIndex);
			params.put("sndCity", fromCity);
			params.put("rcvCity", toCity);
			params.put("cargoKind", cargoKind);
			JSONObject jsonRequest = new JSONObject(params);
			FreeMarketRefreshRequest refreshRequest = new FreeMarketRefreshRequest(
					this, Method.POST, url, jsonRequest,
					new FreeMarketRefreshListener(this),
					new FreeMarketRefreshErrorListener(this));
			requestQueue.add(refreshRequest);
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
	 * Sends the same query as loadRobList, but shows no dialog and does not reset pageIndex.
	 * Offline, a load-more undoes its page increment, for example from 4 back to 3, and the pull
	 * indicators are stopped.
	 */
	private void requestMore() {
		if (app.getNetworkMng().isConnected()) {
			showList();
			String url = "http://203.0.113.10:28080/Portal/App/robAllList";
			Map params = new HashMap();
			params.put("pid", "" + pageIndex);
			params.put("sndCity", fromCity);
			params.put("rcvCity", toCity);
			params.put("cargoKind", cargoKind);
			JSONObject jsonRequest = new JSONObject(params);
			FreeMarketLoadMoreRequest loadMoreRequest = new FreeMarketLoadMoreRequest(
					this, Method.POST, url, jsonRequest,
					new FreeMarketLoadMoreListener(this),
					new FreeMarketLoadMoreErrorListener(this));
			requestQueue.add(loadMoreRequest);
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

	/**
	 * userType comes from the AppSession singleton. The progress dialog is shown only when a
	 * request is actually sent.
	 */
	final void robCargo() {
		if (app.getNetworkMng().isConnected()) {
			progressDialog.show();
			progressDialog.setContentView(R.layout.d_progressbar);
			String url = "http://203.0.113.10:28080/Portal/App/robCargo";
			Map params = new HashMap();
			params.put("waybillId", waybillId);
			params.put("userType", AppSession.getInstance().getUserType());
			params.put("truckId", truckId);
			JSONObject jsonRequest = new JSONObject(params);
			GrabOrderRequest grabOrderRequest = new GrabOrderRequest(this,
					Method.POST, url, jsonRequest,
					new GrabOrderListener(this),
					new GrabOrderErrorListener(this));
			requestQueue.add(grabOrderRequest);
		} else {
			Toast.makeText(this, R.string.no_network, Toast.LENGTH_SHORT)
					.show();
		}
	}

	@Override
	public void onRefresh() {
		pageIndex = 0;
		refreshing = true;
		requestMore();
	}

	@Override
	public void onLoadMore() {
		pageIndex++;
		refreshing = false;
		requestMore();
	}

	/**
	 * Opening the city picker pauses this activity, and coming back resumes it. Picking a city
	 * clears this flag, so that resume does not reload, and the user can set more filters before
	 * searching.
	 */
	private boolean reloadOnResume = true;

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Any result other than RESULT_OK, such as backing out of the picker, leaves the flag set,
		// so the return triggers a reload.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case 10001:
				reloadOnResume = false;
				fromCity = data.getExtras().getString("shi");
				// The label keeps the picked name even for 不限, while the stored filter becomes
				// empty just below.
				fromView.setText(fromCity);
				if (fromCity.equals("不限")) {
					fromCity = "";
				}
				break;
			case 10002:
				reloadOnResume = false;
				toCity = data.getExtras().getString("shi");
				toView.setText(toCity);
				if (toCity.equals("不限")) {
					toCity = "";
				}
				break;
			default:
				break;
			}
		}
	}

	String companyFlag = "";

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_from:
			Intent fromIntent = new Intent(FreeMarket.this,
					CitiesActivity.class);
			// Both pickers use type 1 and differ only by request code. onActivityResult uses that
			// code to tell the departure city from the destination.
			fromIntent.putExtra("type", 1);
			startActivityForResult(fromIntent, 10001);
			break;
		case R.id.ll_to:
			Intent toIntent = new Intent(FreeMarket.this, CitiesActivity.class);
			toIntent.putExtra("type", 1);
			startActivityForResult(toIntent, 10002);
			break;
		case R.id.btn_title_left:
			finish();
			break;
		case R.id.btn_refresh:
			loadRobList();
			break;
		// Search is only a reload from page 0 with whatever filters are currently set.
		case R.id.tv_right:
			loadRobList();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.a_freemarket);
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
	public void onItemSelected(AdapterView<?> parent, View view, int position,
			long id) {
		switch (parent.getId()) {
		case R.id.sp_type:
			// Choosing a kind only stores it. The list is not reloaded until search, refresh or
			// the next resume.
			if (position == 0)
				cargoKind = "";
			else {
				cargoKind = goodsTypes[position];
			}
			break;
		default:
			break;
		}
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
	public void onNothingSelected(AdapterView<?> parent) {
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
		// skip one reload when returning from the city picker
		if (reloadOnResume) {
			loadRobList();
		}else {
			// Sets the flag again so that later resumes, such as coming back from another app,
			// reload the list.
			reloadOnResume = true;
		}
	}
}
