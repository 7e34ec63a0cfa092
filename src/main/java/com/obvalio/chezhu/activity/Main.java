/*
 * Tab container: it hosts four tab activities, MainOne to MainFour, and switches between them
 * through four radio buttons. onCreate also does the following in order: uploads collected error
 * logs, writes a state preference and starts a PhotoUploadRunnable on a new thread, asks for
 * abandoned waybills when the user level is not "0", and starts GpsService. Every Back event is
 * consumed here. A second press within two seconds writes the exit preference and leaves the app
 * through App.exitApp.
 */
package com.obvalio.chezhu.activity;

import android.app.ProgressDialog;
import android.app.TabActivity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.RadioButton;
import android.widget.TabHost;
import android.widget.TabHost.TabSpec;
import android.widget.Toast;

import com.android.volley.Request.Method;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.obvalio.chezhu.App;
import com.obvalio.chezhu.AppSession;
import com.obvalio.chezhu.GpsService;
import com.obvalio.chezhu.R;
import com.obvalio.chezhu.utils.ActivityStack;
import com.obvalio.chezhu.utils.ErrorLogger;
import com.obvalio.chezhu.utils.FileUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class Main extends TabActivity implements View.OnClickListener{
	/**
	 * Public and static: it holds the host of the most recently created Main and is reassigned on
	 * each onCreate.
	 */
	public static TabHost tabHost;  //标签容器
	public static Boolean uploadIdle = true;
	/**
	 * Time of the last Back press that showed the exit toast. It is 0 at start, so the first press
	 * always shows the toast.
	 */
	private long lastBackPressTime = 0; 
	private App app;  
	private RequestQueue requestQueue; 
	ErrorLogger errorLogger; 
	ProgressDialog progressDialog; 
	
	public RadioButton radioButton1,radioButton2,radioButton3,radioButton4;
	/**
	 * Each tag is used both as the tab's indicator label and as the key onClick uses to select
	 * that tab.
	 */
	public String tabTag1="rd_nav01", tabTag2="rd_nav02", tabTag3="rd_nav03", tabTag4="rd_nav04";

 
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE); 
		setContentView(R.layout.a_main);
		ActivityStack.addActivity(Main.this);
		app = (App) getApplication();
		requestQueue = Volley.newRequestQueue(this); 
		errorLogger = new ErrorLogger(this);
		progressDialog = new ProgressDialog(this, R.style.loading_dialog);
		progressDialog.setIndeterminate(true);
		progressDialog.setCancelable(false);
		
		// Each tab runs its own activity from an Intent. Tabs are added in order 1 to 4, and tab 1
		// is made current.
		tabHost = getTabHost();
		Intent intent;

		// 标签一
		intent = new Intent(Main.this, MainOne.class);
		TabSpec spec1 = tabHost.newTabSpec(tabTag1).setIndicator(tabTag1)
				.setContent(intent);
		// 标签二
		intent = new Intent(Main.this, MainTwo.class);
		TabSpec spec2 = tabHost.newTabSpec(tabTag2).setIndicator(tabTag2)
				.setContent(intent);
		// 标签三
		intent = new Intent(Main.this, MainThree.class);
		TabSpec spec3 = tabHost.newTabSpec(tabTag3).setIndicator(tabTag3)
				.setContent(intent);
		// 标签四
		intent = new Intent(Main.this, MainFour.class);
		TabSpec spec4 = tabHost.newTabSpec(tabTag4).setIndicator(tabTag4)
				.setContent(intent);

		tabHost.addTab(spec1);
		tabHost.addTab(spec2);
		tabHost.addTab(spec3);
		tabHost.addTab(spec4);

		tabHost.setCurrentTabByTag(tabTag1);
		
		radioButton1 = (RadioButton) findViewById(R.id.rb_1);
		radioButton2 = (RadioButton) findViewById(R.id.rb_2);
		radioButton3 = (RadioButton) findViewById(R.id.rb_3);
		radioButton4 = (RadioButton) findViewById(R.id.rb_4);
		
		// The radio buttons, not the tab indicators, drive the tab switches in onClick.
		radioButton1.setOnClickListener(this);
		radioButton2.setOnClickListener(this);
		radioButton3.setOnClickListener(this);
		radioButton4.setOnClickListener(this);
		
		// The startup order is: error upload, state preference and background thread,
		// abandoned-waybill check, then the location service.
		reportError();   
		
		initAndStartWork();

		checkGiveUpWaybill(); 

		// 启动定位服务
		Intent service = new Intent(this, GpsService.class);
		startService(service); 
		
	}

	
	// 错误收集上传
	    private void reportError() {
		// When ErrorLogger returns null, no upload is queued.
		JSONObject jsonRequest = errorLogger.toJson();

		if (jsonRequest != null) {
			LogUploadRequest req = new LogUploadRequest(this, Method.POST, "http://203.0.113.10:28080/Server/App/err", jsonRequest, new LogUploadListener(this),  new LogUploadErrorListener(this));
			requestQueue.add(req);
		}
	}

	// 写入状态标记并启动后台任务
	private void initAndStartWork() {
		// Writes "0#" under "chezhu" before the thread starts; handleBackPress writes "1#" to the
		// same key on exit.
		FileUtil.putPref(this, "chezhu", "0#");
		// A new thread is started on every onCreate, running the backgroundTask field.
		new Thread(backgroundTask).start(); 
	}

	
	// 监测放弃订单
	 private void checkGiveUpWaybill() {
		// getUserLevel() must not be null here, or equals throws. For level "0" no request is sent
		// and no dialog is shown. Otherwise the dialog stays up after this method.
		if (!AppSession.getInstance().getUserLevel().equals("0")) {
			progressDialog.show();
			progressDialog.setContentView(R.layout.d_progressbar);

			Map<String, String> params = new HashMap<String, String>();
			JSONObject jsonRequest = new JSONObject(params);
			AbandonedOrderRequest req = new AbandonedOrderRequest(this, Method.POST, "http://203.0.113.10:28080/Server/App/getGiveUpWaybill", jsonRequest, new AbandonedOrderListener(this), new AbandonedOrderErrorListener(this));
			requestQueue.add(req);
		}
	}


	/**
	 * A field initializer runs when the activity object is built, before onCreate, so
	 * initAndStartWork can already start it.
	 */
	Runnable backgroundTask = new PhotoUploadRunnable(this);

	// 按两次退出程序
	public void handleBackPress() {
		// Example: a press at 10000 ms shows the toast and records 10000. A press at 11500 is 1500
		// apart (≤ 2000), so it exits. A press at 12500 instead is 2500 apart (> 2000), so it
		// shows the toast again and records 12500.
		if (System.currentTimeMillis() - lastBackPressTime > 2000) {
			Toast.makeText(getApplicationContext(), "再按一次退出程序", Toast.LENGTH_SHORT).show();
			lastBackPressTime = System.currentTimeMillis();
		} else {

			// On a confirmed exit, "1#" is recorded first, then the app exits through App.
			FileUtil.putPref(this, "chezhu", "1#");
			app.exitApp();
		}
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// Every Back event returns true, including the up event and repeats. Only the first down
		// event of a press calls handleBackPress, so holding the key never counts as two presses.
		// All other keys get the default dispatch.
		boolean returnResult = true;
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			if (event.getAction() == KeyEvent.ACTION_DOWN
					&& event.getRepeatCount() == 0) {
				handleBackPress();
			}
		} else {
			returnResult = super.dispatchKeyEvent(event);
		}
		return returnResult;
	}
 

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rb_1:
			tabHost.setCurrentTabByTag(tabTag1);
			break;
		case R.id.rb_2:
			tabHost.setCurrentTabByTag(tabTag2);
			break;
		case R.id.rb_3:
			tabHost.setCurrentTabByTag(tabTag3);
			break;
		case R.id.rb_4:
			tabHost.setCurrentTabByTag(tabTag4);
			break;
		default:
			break;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stops this activity's request queue.
		requestQueue.stop();
	}
	
}
