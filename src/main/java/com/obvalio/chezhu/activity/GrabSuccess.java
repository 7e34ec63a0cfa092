package com.obvalio.chezhu.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obvalio.chezhu.AppSession;
import com.obvalio.chezhu.R;
import com.obvalio.chezhu.model.WaybillInfo;
import com.obvalio.chezhu.utils.ActivityStack;
import com.obvalio.chezhu.utils.StringUtil;

/**
 * 抢单成功
 */
public class GrabSuccess extends Activity implements View.OnClickListener{
	
	private ImageButton leftButton;
	private TextView titleView;
	
	private TextView orderIdView;
	private TextView fromView;
	private TextView toView;
	private TextView goodsTypeView;
	private TextView weightView;
	private TextView lengthView;
	private TextView widthView;
	private TextView companyView;
	private LinearLayout carLayout;
	private TextView carView;
	private TextView priceView;
	private TextView freightView;
	private TextView publishTimeView;
	
	private Button lookButton;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.a_grabsuccess);
		
		initViews();
	}
	
	private void initViews(){
		ActivityStack.addActivity(this);
		
		leftButton = (ImageButton)findViewById(R.id.btn_title_left);
		leftButton.setVisibility(View.VISIBLE);
		leftButton.setOnClickListener(this);
		
		titleView = (TextView)findViewById(R.id.textview_title);
		titleView.setText("抢单成功");
		
		WaybillInfo waybill = AppSession.getInstance().getWaybill();
		
		orderIdView = (TextView)findViewById(R.id.tv_orderId);
		orderIdView.setText(waybill.getWaybillId());
		fromView = (TextView)findViewById(R.id.tv_from);
		fromView.setText(waybill.getSndProvince()+waybill.getSndCity()+waybill.getSndCounty()+waybill.getSndPlace());
		toView = (TextView)findViewById(R.id.tv_to);
		toView.setText(waybill.getRcvProvince()+waybill.getRcvCity()+waybill.getRcvCounty()+waybill.getRcvPlace());
		goodsTypeView = (TextView)findViewById(R.id.tv_goodstype);
		goodsTypeView.setText(waybill.getCargoKind());
		weightView = (TextView)findViewById(R.id.tv_weight);
		weightView.setText(waybill.getTrueWeight());
		lengthView = (TextView)findViewById(R.id.tv_length);
		lengthView.setText(waybill.getLength());
		widthView = (TextView)findViewById(R.id.tv_width);
		widthView.setText(waybill.getWidth());
		companyView = (TextView)findViewById(R.id.tv_company);
		companyView.setText(waybill.getCompany());
		carLayout = (LinearLayout)findViewById(R.id.ll_car);
		carView = (TextView)findViewById(R.id.tv_car);
		if(AppSession.getInstance().getUserType().equals("1")){
			carLayout.setVisibility(View.VISIBLE);
			carView.setText(waybill.getTruckNo());
		}else{
			carLayout.setVisibility(View.GONE);
		}
		priceView = (TextView)findViewById(R.id.tv_ckyj);
		priceView.setText(waybill.getPrice());
		freightView = (TextView)findViewById(R.id.tv_ckyf);
		freightView.setText(waybill.getPayable());
		publishTimeView = (TextView)findViewById(R.id.tv_fabutime);
		if(StringUtil.isValid(waybill.getTime())){
			publishTimeView.setText(waybill.getTime().substring(0,16));
		}
		
		lookButton = (Button)findViewById(R.id.btn_look);
		lookButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.btn_title_left:
			finish();
			break;
		case R.id.btn_look:
			Intent intent = new Intent(this,OrderCenter.class);
			intent.putExtra("type", 4);
			startActivity(intent);
			finish();
			break;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}


	
	
}
