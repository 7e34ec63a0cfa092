/*
 * Shows one product taken from AppSession: its picture, point cost, description and optional flow
 * and attention notes. An exchange button opens ExchangePhone. On every resume it compares the
 * session's point balance with the product's cost to enable or disable that button. The static
 * shouldFinish flag is cleared in initViews and checked at the end of onResume, so another screen
 * can set it to make this one close when the user returns.
 */
package com.obvalio.chezhu.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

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

/**
 * 商品详情
 * 
 */
public class CommodityDetails extends Activity implements View.OnClickListener{

	private App app;
	private RequestQueue requestQueue;
	private ErrorLogger errorLogger;
	/**
	 * Shared by all instances; ExchangeDetail sets it to true so this screen closes on its next
	 * resume.
	 */
	public static boolean shouldFinish = false;
	private ProgressDialog loadingDialog;
	private ImageButton backButton;
	private TextView titleText;

	private ImageView photoView;
	private TextView pointsText;
	private TextView introduceText;
	private Button exchangeButton;
	private LinearLayout flowInfoLayout;
	private TextView flowInfoText;
	private LinearLayout attentionLayout;
	private TextView attentionText;

	private CommodityDetail productInfo;
	/**
	 * The product is read from AppSession and must be set before this activity starts; a null
	 * value fails on the first getter.
	 */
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
		titleText.setText("商品详情");
		photoView = (ImageView) findViewById(R.id.im_photo);
		pointsText = (TextView) findViewById(R.id.tv_fenNum);
		exchangeButton = (Button) findViewById(R.id.btn_exchange);
		introduceText = (TextView) findViewById(R.id.tv_intrduce);
		flowInfoLayout = (LinearLayout) findViewById(R.id.ll_flowInfo);
		flowInfoText = (TextView) findViewById(R.id.tv_flowInfo);
		attentionLayout = (LinearLayout) findViewById(R.id.ll_attention);
		attentionText = (TextView) findViewById(R.id.tv_attention);
		productInfo = AppSession.getInstance().getCommodity();
		// The product's picture path is appended to a fixed host, and the placeholder shows until
		// the image loads.
		Glide.with(this).load("http://203.0.113.10/"+productInfo.getPic()).placeholder(R.mipmap.banner_default).into(photoView);
		// Shown as the raw string; it is parsed only in onResume for the balance check.
		pointsText.setText(productInfo.getUsePoint());
		introduceText.setText(productInfo.getDescription());
		// Each optional section becomes visible only when its string passes StringUtil.isValid.
		if (StringUtil.isValid(productInfo.getFlowInfo())) {
			flowInfoLayout.setVisibility(View.VISIBLE);
			flowInfoText.setText(productInfo.getFlowInfo());	
		}
		if (StringUtil.isValid(productInfo.getAttention())) {
			attentionLayout.setVisibility(View.VISIBLE);
			attentionText.setText(productInfo.getAttention());
		}
		// Cleared here so a flag left over from an earlier visit does not close this new instance
		// on its first resume.
		shouldFinish = false;
		
	}




	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.a_commoditydetails);
		initViews();
	}

	/**
	 * Runs on each resume, so the button reflects the session balance at that moment. Example: a
	 * balance of "120" and a cost of " 150" parse to 120 and 150, so the button shows insufficient
	 * points and is disabled. A balance of "abc" counts as 0.
	 */
	@Override
	public void onResume() {
		super.onResume();
		//判断积分是否足够兑换该商品
		if (points(AppSession.getInstance().getPoint())<points(productInfo.getUsePoint())) {
			exchangeButton.setText("积分不足");
			exchangeButton.setEnabled(false);
			exchangeButton.setBackgroundResource(R.color.login_hint);
		}else {
			exchangeButton.setText("立即兑换");
			exchangeButton.setOnClickListener(this);
			exchangeButton.setBackgroundResource(R.drawable.btn_blue);
		}
		// Checked after the button update; finish only takes effect after this callback returns.
		if (shouldFinish) {
			finish();
		}
	}

	/** 积分值：空（登录应答未带积分）或非数字按 0 计 */
	static int points(String value) {
		// Trimming first means " 30 " parses as 30. A value past the int range also throws
		// NumberFormatException and so counts as 0.
		try {
			return Integer.parseInt(value.trim());
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	@Override
	public void onClick(View v) {
		Intent intent;
		switch (v.getId()) {
		case R.id.btn_title_left:// 左上角返回按钮
			finish();
			break;
		case R.id.btn_exchange://兑换
			intent = new Intent(CommodityDetails.this, ExchangePhone.class);
			startActivity(intent);
			break;
		default:
			break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back finishes explicitly and still passes the event on to the superclass.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Each screen builds its own queue in initViews, so stopping it here halts only this
		// screen's dispatcher threads.
		requestQueue.stop();
		// A dialog still showing at destroy would outlive the window it belongs to.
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
