/*
 * Screen shown after basic information is submitted. It hides the window title, records itself in
 * ActivityStack, shows a back button and the 提交成功 title, and closes when either the back button or
 * btn_ok is tapped.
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
 * 基本信息提交成功（提交后由上一页打开，无 extra）
 */
public class InfoSuccess extends Activity implements View.OnClickListener{
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must run before setContentView; requesting a window feature after content is set makes
		// Android throw.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.a_infosuccess);
		ActivityStack.addActivity(this);
		
		ImageButton leftButton = (ImageButton)findViewById(R.id.btn_title_left);
		leftButton.setVisibility(View.VISIBLE);
		leftButton.setOnClickListener(this);
		((TextView)findViewById(R.id.textview_title)).setText("提交成功");
		findViewById(R.id.btn_ok).setOnClickListener(this);
	}
	
	/**
	 * Shared by both buttons, so either one just finishes the activity.
	 */
	@Override
	public void onClick(View v) {
		this.finish();
	}
}
