/*
 * Notice screen for owners whose level is too low. It drops the window title, adds itself to
 * ActivityStack, shows a back button and the 未认证 title, and finishes when either that button or
 * btn_ok is pressed.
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
 * 等级不足：未认证车主（userLvl "0"）点首页按钮时到这里
 */
public class LevelFail extends Activity implements View.OnClickListener{
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Called before setContentView because Android rejects window features requested after
		// content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.a_levelfail);
		ActivityStack.addActivity(this);
		
		ImageButton leftButton = (ImageButton)findViewById(R.id.btn_title_left);
		leftButton.setVisibility(View.VISIBLE);
		leftButton.setOnClickListener(this);
		((TextView)findViewById(R.id.textview_title)).setText("未认证");
		findViewById(R.id.btn_ok).setOnClickListener(this);
	}

	/**
	 * The back button and btn_ok both end here and simply close the notice.
	 */
	@Override
	public void onClick(View v) {
		finish();
	}
}
