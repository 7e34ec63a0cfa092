/*
 * Help tab: lets the user send a written suggestion to the server and opens the phone dialer with
 * a fixed service number. The submit button checks the text, needs a network connection, shows the
 * blocking progress dialog and queues one POST on this activity's own Volley queue. The request's
 * response and error listener objects are given this activity. onDestroy cancels outstanding
 * requests, stops the queue and dismisses the dialog if it is still showing.
 */
package com.obvalio.chezhu.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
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

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

// 帮助
public class MainFour extends Activity implements View.OnClickListener {

	App app;
	private RequestQueue requestQueue; // 网络请求队列
	ErrorLogger errorLogger; // 网络请求错误收集
	ProgressDialog progressDialog; // 加载动画上下文

	private ImageButton titleLeftButton; // 自定义标题栏左侧按钮
	private TextView titleText; // 自定义标题栏文字
	private LinearLayout helpLayout; // 点击拨打客服电话按钮
	EditText contentInput; // 填写建议内容
	private Button submitButton; // 提交建议按钮

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE); // 隐藏标题
		setContentView(R.layout.a_mainfour);
		initViews();
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		requestQueue.cancelAll(request -> true); // 页面已去，迟到的应答不再交给它
		requestQueue.stop();

		// Dismissing a dialog that is still showing before the window goes away avoids a
		// leaked-window error.
		if (progressDialog != null) {
			if (progressDialog.isShowing())
				progressDialog.dismiss();
			progressDialog = null;
		}

	}

	// 初始化界面
	private void initViews() {
		ActivityStack.addActivity(MainFour.this);
		app = (App) getApplication(); 
		requestQueue = Volley.newRequestQueue(this);
		errorLogger = new ErrorLogger(this);

		progressDialog = new ProgressDialog(this, R.style.loading_dialog);
		progressDialog.setIndeterminate(true);
		// Non-cancelable, so Back cannot close it while the suggestion request runs.
		progressDialog.setCancelable(false);

		titleLeftButton = (ImageButton) findViewById(R.id.btn_title_left);
		titleLeftButton.setVisibility(View.VISIBLE);
		titleLeftButton.setOnClickListener(this);

		titleText = (TextView) findViewById(R.id.textview_title);
		titleText.setText("帮助");

		helpLayout = (LinearLayout) findViewById(R.id.ll_help);
		helpLayout.setOnClickListener(this);

		contentInput = (EditText) findViewById(R.id.et_neirong);
		submitButton = (Button) findViewById(R.id.btn_submit);
		submitButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_title_left:
			// The title bar's left button closes this activity with finish().
			finish();
			break;
		case R.id.btn_submit:
			// Spaces are removed only to test for emptiness: "   " counts as empty, while "a b" is
			// accepted.
			String content = contentInput.getText().toString().replaceAll(" ", "");
			if (content.equals("")) {
				Toast.makeText(this, "请输入建议内容", Toast.LENGTH_SHORT).show();
			} else {
				// When offline, only a toast is shown and the progress dialog is not opened.
				if (app.getNetworkMng().isConnected()) {
					progressDialog.show();
					// The layout is set after show() because ProgressDialog installs its own
					// layout when first shown, which would overwrite an earlier one.
					progressDialog.setContentView(R.layout.d_progressbar);

					Map<String, String> params = new HashMap<String, String>();
					params.put("content", contentInput.getText().toString()); // 原样提交，去空格只用于判空
					JSONObject jsonRequest = new JSONObject(params);

					SuggestionRequest req = new SuggestionRequest(this, Method.POST, "http://203.0.113.10:28080/Server/App/suggest", jsonRequest,
							new SuggestionListener(this),
							new SuggestionErrorListener(this));
					// Nothing in this method dismisses the dialog once the request is queued.
					requestQueue.add(req);
				} else {

					Toast.makeText(this, R.string.no_network, Toast.LENGTH_SHORT)
							.show();
				}
			}
			break;
		case R.id.ll_help:
			// 调用系统的拨号服务实现电话拨打功能

			Uri uri = Uri.parse("tel:4000000000");
			// ACTION_DIAL only opens the dialer with the number filled in; the user still places
			// the call, so no call permission is needed.
			Intent intent = new Intent(Intent.ACTION_DIAL, uri);
			startActivity(intent);
			break;
		default:
			break;
		}
	}

}
