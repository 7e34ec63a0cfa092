/*
 * Shows the signed-in user's points history in a pull-to-refresh list and offers a way into the
 * points mall. On start it posts page 0 to the point-list service behind a blocking spinner; pulls
 * and page loads use a second request path to the same endpoint that sends whatever page is held
 * in page. The page counter, the refreshing flag and the list/empty visibility are shared by the
 * click, refresh and load-more handlers.
 */
package com.obvalio.chezhu.activity;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager.LayoutParams;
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
 * 我的积分
 * 
 */
public class Account extends Activity implements View.OnClickListener,
XListViewListener{

	App app;
	private RequestQueue requestQueue;
	ErrorLogger errorLogger;
	ProgressDialog progressDialog;

	private ImageButton backButton;
	private TextView titleText;
	private TextView howButton;
	TextView integralText;
	private Button exchangeButton;
	private LinearLayout noDataLayout;
	private Button refreshButton;
	XListView listView;
	AccountAdapter adapter;

	/**
	 * Read from the launching intent's "type" extra; 0, also the default when it is absent, shows
	 * the exchange button, and any other value hides it.
	 */
	private int type;
	List items = new ArrayList();
	/**
	 * Zero-based page index sent as the "pid" parameter; loadPoints and onRefresh reset it to 0,
	 * and onLoadMore advances it.
	 */
	int page = 0;
	/**
	 * True while the current load came from a pull-down refresh and false for load-more; it
	 * decides whether a failed offline attempt rolls page back.
	 */
	boolean isRefreshing = false;
	private void initViews() {
		
		type = getIntent().getIntExtra("type", 0);
		
		ActivityStack.addActivity(Account.this);

		app = (App) getApplication();
		requestQueue = Volley.newRequestQueue(this);
		errorLogger = new ErrorLogger(Account.this);
		progressDialog = new ProgressDialog(Account.this,
				R.style.loading_dialog);
		progressDialog.setIndeterminate(true);
		// The back key cannot dismiss the spinner while a load is running.
		progressDialog.setCancelable(false);

		backButton = (ImageButton) findViewById(R.id.btn_title_left);
		backButton.setVisibility(View.VISIBLE);
		backButton.setOnClickListener(this);

		titleText = (TextView) findViewById(R.id.textview_title);
		titleText.setText("我的积分");
		
		howButton = (TextView) findViewById(R.id.tv_how);
		howButton.setOnClickListener(this);
		
		integralText = (TextView) findViewById(R.id.tv_integral);
		exchangeButton = (Button) findViewById(R.id.btn_exchange);
		if(type == 0){
			exchangeButton.setVisibility(View.VISIBLE);
			exchangeButton.setOnClickListener(this);
		}else{
			exchangeButton.setVisibility(View.GONE);
		}
		
		
		noDataLayout = (LinearLayout) findViewById(R.id.ll_nodate);
		refreshButton = (Button) findViewById(R.id.btn_refresh);
		refreshButton.setOnClickListener(this);
		listView = (XListView) findViewById(R.id.list);
		listView.setPullRefreshEnable(true);
		listView.setPullLoadEnable(false);
		listView.setXListViewListener(this);

		listView.setRefreshTime(currentTime());

		loadPoints();
	}

	/**
	 * Formats the current moment as two-digit month-day and 24-hour hour:minute, with no year, for
	 * the list header's refresh label.
	 */
	private String currentTime() {
		SimpleDateFormat dateFormat = new SimpleDateFormat(
				"MM-dd HH:mm", Locale.CHINA);
		return dateFormat.format(new Date());
	}
	
	private void loadPoints(){

		// Without a connection nothing is sent: a short toast appears, and the empty layout with
		// its refresh button replaces the list.
		if (app.getNetworkMng().isConnected()) 
		{
			showList();
			page = 0;
			progressDialog.show();
			// Called after show, because ProgressDialog builds its own view when first shown and
			// would overwrite a layout set earlier.
			progressDialog.setContentView(R.layout.d_progressbar);

			Map postParams = new HashMap();
			postParams.put("pid", "" + page);
			JSONObject jsonRequest = new JSONObject(postParams);
			
			AccountRequest request = new AccountRequest(
					this,
					Method.POST,
					"http://203.0.113.10:28080/Service/App/pointList",
					jsonRequest,
					new PointListListener(this),
					new AccountErrorListener(this));
			requestQueue.add(request);
		} else {
				Toast.makeText(Account.this, R.string.no_network,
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
	 * Serves both pull-down refresh and load-more; unlike loadPoints it shows no spinner and
	 * leaves page as the caller set it.
	 */
	private void loadMorePoints(){
		if (app.getNetworkMng().isConnected()) 
		{
			showList();
			Map postParams = new HashMap();
			postParams.put("pid", ""+page);
			JSONObject jsonRequest = new JSONObject(postParams);
			
			AccountPagedRequest request = new AccountPagedRequest(this,
					Method.POST,
					"http://203.0.113.10:28080/Service/App/pointList",
					jsonRequest,
					new PointsRecordListener(this),
					new AccountPagedErrorListener(this));
			requestQueue.add(request);
			
		}else{
			Toast.makeText(Account.this, R.string.no_network,
					Toast.LENGTH_SHORT).show();
			// An offline load-more undoes the increment made in onLoadMore so the same page is
			// requested next time, e.g. page 2 becomes 3 in onLoadMore and then goes back to 2
			// here; a refresh has already set page to 0, so nothing is rolled back.
			if (!isRefreshing) {
				page--;
			} 
			// Ends both the header and the footer animation, since the caller may have been either
			// a refresh or a load-more.
			finishLoad();
		}
	}
	
	final void finishLoad() {
		listView.stopRefresh();
		listView.stopLoadMore();
		listView.setRefreshTime(currentTime());
	}

	@Override
	public void onRefresh() {
		page = 0;
		isRefreshing = true;
		loadMorePoints();
	}

	@Override
	public void onLoadMore() {
		page++;
		isRefreshing = false;
		loadMorePoints();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_title_left:
			finish();
			break;
		case R.id.btn_exchange:
			
			// 非认证车主先提示完善信息
			if(!AppSession.getInstance().getUserLevel().equals("2")){
				// Any level other than "2" gets a prompt dialog instead of the mall; the dialog is
				// sized from the display width below.
				Display display = getWindowManager().getDefaultDisplay();
				final Dialog exitDialog = new Dialog(this, R.style.exit_dialog);
			    LayoutInflater inflater = getLayoutInflater();
				View view = inflater.inflate(R.layout.d_exit, null);
				TextView textView1 = (TextView) view.findViewById(R.id.txt_one);
				Button sureButton = (Button) view.findViewById(R.id.btn_sure);
				sureButton.setText("去完善");
				sureButton.setOnClickListener(new AccountDialogClickListener(
						Account.this, exitDialog));
				Button closeButton = (Button) view
						.findViewById(R.id.btn_cancle);
				closeButton.setText("再等等");
				closeButton.setOnClickListener(new AccountCloseClickListener(
						Account.this, exitDialog));
				textView1
						.setText("老大，您还不是我们的认证车主，马上完善信息成为认证用户，体验高级服务的快感吧！");
		
				exitDialog.setContentView(view);
				Window dialogWindow = exitDialog.getWindow();
				LayoutParams lp = dialogWindow
						.getAttributes();
				dialogWindow.setGravity(Gravity.CENTER);
				lp.height = LayoutParams.WRAP_CONTENT;
				// The dialog takes 80% of the screen width, e.g. 1080 pixels gives 864, and its
				// height wraps its content.
				lp.width = (int)(display.getWidth()*0.8);
				dialogWindow.setAttributes(lp);
				exitDialog.setCanceledOnTouchOutside(true);
				exitDialog.show();
			}else{
				Intent mallActivity = new Intent(Account.this, IntegralMall.class);
				startActivity(mallActivity);
				// Finishes after starting the mall, so Back from the mall does not return to this
				// list.
				finish();
			}
			
			break;
		case R.id.tv_how:
			Intent doActivity = new Intent(Account.this,EasyNavigate.class);
			doActivity.putExtra("type", 3);
			startActivity(doActivity);
			break;
		case R.id.btn_refresh:
			loadPoints();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.a_account);
		initViews();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stops this activity's own queue, so queued requests are no longer processed once the
		// screen is gone.
		requestQueue.stop();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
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
	}
}
