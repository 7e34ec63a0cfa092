package com.obvalio.chezhu.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.obvalio.chezhu.App;
import com.obvalio.chezhu.R;
import com.obvalio.chezhu.utils.ActivityStack;

/**
 * 邀请好友
 */
public class InviteFriends extends Activity implements View.OnClickListener {
	
	private App app;
	
	private ImageButton leftButton;
	private TextView titleView;
	
	private TextView introView;
	private Button inviteButton;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.a_invitefriends);
		
		initViews();
	}
	
	private void initViews(){
		ActivityStack.addActivity(this);
		
		app = (App)getApplication();
		
		leftButton = (ImageButton)findViewById(R.id.btn_title_left);
		leftButton.setVisibility(View.VISIBLE);
		leftButton.setOnClickListener(this);
		
		titleView = (TextView)findViewById(R.id.textview_title);
		titleView.setText("推荐好友");
		
		introView = (TextView)findViewById(R.id.tv_intrduce);
		introView.setText(Html.fromHtml("&#160;&#160;&#160;&#160;推荐朋友成为认证用户，即可获得<font color=\"#ed6c00\">100</font>积分，5个朋友=<font color=\"#ed6c00\">50</font>元话费充值卡，多推多换，快快推荐吧！"));
		
		inviteButton = (Button)findViewById(R.id.btn_invite);
		inviteButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.btn_title_left:
			finish();
			break;
		case R.id.btn_invite:
			startActivity(new Intent(this,FriendList.class));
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
