/*
 * Collects a mobile number for exchanging the product held in AppSession, then posts it with the
 * product id to the exchange endpoint. initViews shows the product's picture, name, point cost and
 * optional attention note. The submit button runs submitPhone, which strips spaces, checks the
 * number against an 11-digit mobile pattern and checks the network before sending.
 * ExchangePhoneResponseListener and ExchangePhoneErrorListener receive this activity along with
 * the outcome while a non-cancelable loading dialog shows.
 */
package com.obvalio.chezhu.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.bumptech.glide.Glide;
import com.obvalio.chezhu.App;
import com.obvalio.chezhu.AppSession;
import com.obvalio.chezhu.R;
import com.obvalio.chezhu.model.CommodityDetail;
import com.obvalio.chezhu.utils.ActivityStack;
import com.obvalio.chezhu.utils.ErrorLogger;
import com.obvalio.chezhu.utils.StringUtil;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;

/**
 * 手机号输入
 * 
 */
public class ExchangePhone extends Activity implements View.OnClickListener{

	App app;
	private RequestQueue requestQueue;
	ErrorLogger errorLogger;
	ProgressDialog loadingDialog;
	private ImageButton backButton;
	private TextView titleText;

	private ImageView photoView;
	private TextView productTitleText;
	private TextView pointsText;
	private LinearLayout attentionLayout;
	private TextView attentionText;

	private Button submitButton;
	private EditText phoneEdit;

	private CommodityDetail productInfo;


	private void initViews() {
		ActivityStack.addActivity(this);
		app = (App) getApplication();
		requestQueue = Volley.newRequestQueue(this);
		errorLogger = new ErrorLogger(this);
		loadingDialog = new ProgressDialog(this, R.style.loading_dialog);
		loadingDialog.setIndeterminate(true);
		loadingDialog.setCancelable(false);
		backButton = (ImageButton) findViewById(R.id.btn_title_left);
		backButton.setVisibility(View.VISIBLE);
		backButton.setOnClickListener(this);
		titleText = (TextView) findViewById(R.id.textview_title);
		titleText.setText("手机号输入");
		photoView = (ImageView) findViewById(R.id.im_photo);
		productTitleText = (TextView) findViewById(R.id.tv_hwtitle);
		pointsText = (TextView) findViewById(R.id.tv_fenNum);
		attentionLayout = (LinearLayout) findViewById(R.id.ll_attention);
		attentionText = (TextView) findViewById(R.id.tv_attention);
		phoneEdit = (EditText) findViewById(R.id.et_phone);
		submitButton = (Button) findViewById(R.id.btn_submit);
		submitButton.setOnClickListener(this);
		// The product is read from AppSession, so it must still hold the item chosen in
		// CommodityDetails.
		productInfo = AppSession.getInstance().getCommodity();
		Glide.with(this).load("http://203.0.113.10/"+productInfo.getPic()).placeholder(R.mipmap.banner_default).into(photoView);
		productTitleText.setText(productInfo.getName());
		pointsText.setText(productInfo.getUsePoint());
		// The attention section appears only when its string passes StringUtil.isValid.
		if (StringUtil.isValid(productInfo.getAttention())) {
			attentionLayout.setVisibility(View.VISIBLE);
			attentionText.setText(productInfo.getAttention());
		}

	}



	/**
	 * Checks run in order: empty input, then pattern, then network. Each failing case shows its
	 * own toast and sends nothing.
	 */
	private void submitPhone(){
		// Only plain spaces are removed, so "138 0013 8000" becomes 13800138000; dashes or other
		// characters stay and then fail the pattern.
		String phoneString = phoneEdit.getText().toString().replaceAll(" ", "");
		if ("".equals(phoneString)) {
			Toast.makeText(this, "请输入手机号码", Toast.LENGTH_SHORT).show();
		}else {
			// Accepts 11 digits: a prefix of 13x, 145, 147, 15x other than 154, 17x or 18x, then
			// eight more digits. Example: 13800138000 matches as prefix 138 followed by 00138000.
			Pattern pattern = Pattern.compile("^(13[0-9]|14[5|7]|15[0|1|2|3|5|6|7|8|9]|17[0-9]|18[0-9])\\d{8}$");
			Matcher matcher = pattern.matcher(phoneString);
			if (matcher.matches()) {
				if (app.getNetworkMng().isConnected()) {
					loadingDialog.show();
					// Set after show so the custom layout replaces the default content installed
					// on the dialog's first show.
					loadingDialog.setContentView(R.layout.d_progressbar);
					Map params = new HashMap();
					// The body has two keys, productId and cellPhone; the number sent is the
					// space-stripped one.
					params.put("productId", productInfo.getProductId());
					params.put("cellPhone", phoneString);
					JSONObject jsonRequest = new JSONObject(params);
					ExchangePhoneRequest webReq = new ExchangePhoneRequest(this, Request.Method.POST, "http://203.0.113.20:28080/service/App/exchange",
							jsonRequest,
							new ExchangePhoneResponseListener(this),
							new ExchangePhoneErrorListener(this));
					requestQueue.add(webReq);
				}else {
					Toast.makeText(this, R.string.no_network, Toast.LENGTH_SHORT).show();
				}
			}else {
				Toast.makeText(this, "请填写正确的手机号码", Toast.LENGTH_SHORT).show();
			}
		}
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.a_exchangephone);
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
		case R.id.btn_submit:// 提交手机号
			submitPhone();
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
	protected void onDestroy() {
		super.onDestroy();
		requestQueue.cancelAll(request -> true); // 页面已去，迟到的应答不再交给它
		// This queue was created by this screen in initViews, so stopping it halts only its own
		// dispatcher threads.
		requestQueue.stop();
		// Dismissing a dialog that is still showing keeps it from outliving the destroyed
		// activity's window.
		if(loadingDialog != null){
			if(loadingDialog.isShowing()){
				loadingDialog.dismiss();
			}
			loadingDialog = null;
		}
	}



	@Override
	public void onPause() {
		super.onPause();
	}
}
