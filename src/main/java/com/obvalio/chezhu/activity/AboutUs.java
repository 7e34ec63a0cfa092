/*
 * Shows an about page with a back button and a tappable line that opens the phone dialer with a
 * fixed service number, which the user still has to confirm there.
 */
package com.obvalio.chezhu.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.TextView;

import com.obvalio.chezhu.R;
import com.obvalio.chezhu.utils.ActivityStack;

public class AboutUs extends Activity implements View.OnClickListener {

	private ImageButton backButton;
	private TextView titleText;
	private TextView callText;

	private void initViews() {

		ActivityStack.addActivity(AboutUs.this);

		backButton = (ImageButton) findViewById(R.id.btn_title_left);
		backButton.setVisibility(View.VISIBLE);
		backButton.setOnClickListener(this);

		titleText = (TextView) findViewById(R.id.textview_title);
		titleText.setText("关于我们");

		callText = (TextView) findViewById(R.id.tv_call);
		callText.setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_title_left:
			finish();
			break;
		case R.id.tv_call:
			// ACTION_DIAL only fills in the number in the dialer, so no call permission is needed.
			Uri uri = Uri.parse("tel:" + "4001234567");
			startActivity(new Intent(Intent.ACTION_DIAL, uri));
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The no-title feature has to be requested before setContentView or Android throws; the
		// layout's own title bar is used instead.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.a_aboutus);
		initViews();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back finishes the activity directly, and the event is then still passed to the default
		// handler.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
	}
}
