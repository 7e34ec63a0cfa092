/*
 * Shows a web page in a WebView, with the title and page chosen by the integer "type" extra. Types
 * 1 and 3 load fixed pages, and 2 and 4 load the URL passed in the "webUrl" extra. JavaScript is
 * enabled, caching is off, and NavigateProgressClient receives the page's chrome callbacks. Both
 * the title-bar back button and the hardware back key finish the activity.
 */
package com.obvalio.chezhu.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.obvalio.chezhu.App;
import com.obvalio.chezhu.R;
import com.obvalio.chezhu.utils.ActivityStack;

/**
 * 网页展示（服务协议、积分规则、活动详情等）
 * 
 */
public class EasyNavigate extends Activity implements View.OnClickListener{

	private App app;
	private ImageButton backButton;
	private TextView titleText;
	ProgressBar progressBar;
	private WebView webView;

	

	/**
	 * Any type other than 1 to 4, including the default 0, leaves the title unset and loads
	 * nothing.
	 */
	private void initViews() {
		ActivityStack.addActivity(this);
		app = (App) getApplication();
		Intent intent = getIntent();
		int type = intent.getIntExtra("type", 0);
		backButton = (ImageButton) findViewById(R.id.btn_title_left);
		backButton.setVisibility(View.VISIBLE);
		backButton.setOnClickListener(this);
		titleText = (TextView) findViewById(R.id.textview_title);
		progressBar = (ProgressBar) findViewById(R.id.pb);
		webView = (WebView) findViewById(R.id.webview);
		webView.getSettings().setJavaScriptEnabled(true);// 支持javaScript
		// LOAD_NO_CACHE fetches each page from the network rather than from a stored copy.
		webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
		webView.setWebChromeClient(new NavigateProgressClient(this));
		if (type == 1) {//服务协议
			titleText.setText(getResources().getString(R.string.register_agreement2));
			webView.loadUrl("http://203.0.113.20:28080/service/url/protocol_car.html");
		}else if (type == 2) {
			titleText.setText("合作平台");
			webView.loadUrl(intent.getStringExtra("webUrl"));
		}else if (type == 3) {//积分规则
			titleText.setText("《积分规则》");
			webView.loadUrl("http://203.0.113.20:28080/service/url/jf.html");
		}else if (type == 4) {//活动详情
			titleText.setText("活动详情");
			webView.loadUrl(intent.getStringExtra("webUrl"));
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.a_easynavigate);
		initViews();
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_title_left:// 左上角返回按钮
			finish();
			break;
		default:
			break;
		}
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
}
