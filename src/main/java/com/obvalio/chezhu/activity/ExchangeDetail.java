/*
 * Shows one exchange order. initViews binds the views and immediately posts the session's order id
 * to the order-info endpoint. A non-cancelable loading dialog shows while the request runs, and
 * ExchangeDetailResponseListener and ExchangeDetailErrorListener receive this activity along with
 * the outcome. The "type" extra records which flow opened the screen. The back-to-mall text uses
 * it to set a static flag on ExchangeRecord (type 0) or CommodityDetails (type 1) before
 * finishing, and CommodityDetails reads its flag in onResume and closes.
 */
package com.obvalio.chezhu.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.obvalio.chezhu.App;
import com.obvalio.chezhu.AppSession;
import com.obvalio.chezhu.R;
import com.obvalio.chezhu.model.CommodityDetail;
import com.obvalio.chezhu.utils.ActivityStack;
import com.obvalio.chezhu.utils.ErrorLogger;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 兑换详情
 * 
 */
public class ExchangeDetail extends Activity implements View.OnClickListener{

	App app;
	private RequestQueue requestQueue;
	ErrorLogger errorLogger;
	ProgressDialog loadingDialog;
	private ImageButton backButton;
	private TextView titleText;
	private TextView rightText;

	ImageView photoView;
	TextView productTitleText;
	TextView pointsText;
	TextView timeText;
	TextView stateText;
	TextView okText;
	TextView orderCodeText;
	TextView orderStateText;
	LinearLayout attentionLayout;

	TextView introduceText;

	/**
	 * 0 when the extra is absent; values other than 0 and 1 set no flag on return.
	 */
	private int exchangeType;
	CommodityDetail productInfo;
	
	private void initViews() {
		exchangeType = getIntent().getIntExtra("type", 0);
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
		titleText.setText("兑换详情");
		rightText = (TextView) findViewById(R.id.tv_right);
		rightText.setVisibility(View.VISIBLE);
		rightText.setText("返回商城");
		rightText.setOnClickListener(this);
		photoView = (ImageView) findViewById(R.id.im_photo);
		productTitleText = (TextView) findViewById(R.id.tv_hwtitle);
		pointsText = (TextView) findViewById(R.id.tv_fenNum);
		timeText = (TextView) findViewById(R.id.tv_time);
		stateText = (TextView) findViewById(R.id.tv_state);
		okText = (TextView) findViewById(R.id.tv_ok);
		orderCodeText = (TextView) findViewById(R.id.tv_orderCode);
		orderStateText = (TextView) findViewById(R.id.tv_orderState);
		attentionLayout = (LinearLayout) findViewById(R.id.ll_attention);
		introduceText = (TextView) findViewById(R.id.tv_intrduce);
		// Runs last because it shows loadingDialog, which must already be built above.
		requestOrderInfo();
		
	}


	/**
	 * 获取订单详情
	 */
	private void requestOrderInfo(){
		// Without a connection only a toast appears, the dialog never opens and no request is
		// sent.
		if (app.getNetworkMng().isConnected()) {
			loadingDialog.show();
			// Set after show because the dialog's own layout is installed on its first show, which
			// would replace content set earlier.
			loadingDialog.setContentView(R.layout.d_progressbar);
			Map params = new HashMap();
			// Requires AppSession to still hold the commodity with its order id; the Map becomes a
			// one-key JSON body.
			params.put("orderId", AppSession.getInstance().getCommodity().getOrderId());
			JSONObject jsonRequest = new JSONObject(params);
			ExchangeDetailRequest webReq = new ExchangeDetailRequest(this, Request.Method.POST, "http://203.0.113.20:28080/service/App/orderInfo",
					jsonRequest,
					new ExchangeDetailResponseListener(this),
					new ExchangeDetailErrorListener(this));
			requestQueue.add(webReq);
		}else {
			Toast.makeText(this, R.string.no_network, Toast.LENGTH_SHORT).show();
		}
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.a_exchangedetail);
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
		case R.id.tv_right:
			// The flag is set before finish so the screen beneath sees it on its next resume.
			if (exchangeType == 0) {
				ExchangeRecord.finishOnResume = true;
			}else if (exchangeType == 1) {
				CommodityDetails.shouldFinish = true;
			}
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
	protected void onDestroy() {
		super.onDestroy();
		requestQueue.cancelAll(request -> true); // 页面已去，迟到的应答不再交给它
		// Cancelling first stops deliveries for queued requests; stop alone would only halt the
		// dispatcher threads.
		requestQueue.stop();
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
