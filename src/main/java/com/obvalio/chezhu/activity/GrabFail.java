/*
 * Result screen for a failed grab. It drops the window title, records itself in ActivityStack,
 * shows a back button and the 抢单失败 title, and closes on either the back button or btn_ok.
 */
package com.obvalio.chezhu.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.TextView;

import com.obvalio.chezhu.R;
import com.obvalio.chezhu.utils.ActivityStack;

/**
 * 抢单失败：robCargo 回答 0、-1、-2、-10 以外的 ret（货源已被抢走或已失效）
 */
public class GrabFail extends Activity implements View.OnClickListener{
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The no-title feature has to be requested before setContentView, or Android throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.a_grabfail);
		ActivityStack.addActivity(this);
		
		ImageButton leftButton = (ImageButton)findViewById(R.id.btn_title_left);
		leftButton.setVisibility(View.VISIBLE);
		leftButton.setOnClickListener(this);
		((TextView)findViewById(R.id.textview_title)).setText("抢单失败");
		findViewById(R.id.btn_ok).setOnClickListener(this);
	}

	/**
	 * Both buttons land here, and the only action is finishing this screen.
	 */
	@Override
	public void onClick(View v) {
		finish();
	}
}
