/*
 * Resets a forgotten password in three network steps. It first requests an SMS code for the phone
 * number, then fetches a uuid, then posts the phone, the code and the RSA-encrypted uuid plus
 * password. The code button starts a 60-second countdown and stays disabled until resetCodeButton
 * re-enables it. The submit button validates the fields and calls requestUuid, which opens the
 * progress dialog. submitReset reads the uuid back from AppSession, so it has to run after
 * requestUuid, and it dismisses that dialog on each path where it stops.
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
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request.Method;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.obvalio.chezhu.App;
import com.obvalio.chezhu.AppSession;
import com.obvalio.chezhu.R;
import com.obvalio.chezhu.utils.ActivityStack;
import com.obvalio.chezhu.utils.ErrorLogger;
import com.obvalio.chezhu.utils.RsaUtil;

import java.security.interfaces.RSAPublicKey;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Pattern;

import org.json.JSONObject;

public class ForgetPassword extends Activity implements View.OnClickListener {
	App app;
	ProgressDialog progressDialog;
	private RequestQueue requestQueue;
	ErrorLogger errorLogger;

	private ImageButton backButton;
	private TextView titleView;

	private EditText phoneEdit;
	private EditText codeEdit;
	Button getCodeButton;
	private EditText passwordEdit;
	private Button submitButton;

	/**
	 * Ticks every second for 60 seconds and is built with this activity. It is started when a code
	 * is requested and cancelled by resetCodeButton and onDestroy.
	 */
	private SendCodeCountDownTimer codeTimer;

	private void initViews() {
		ActivityStack.addActivity(this);
		app = (App) getApplication();
		requestQueue = Volley.newRequestQueue(this);
		errorLogger = new ErrorLogger(this);

		progressDialog = new ProgressDialog(this, R.style.loading_dialog);
		progressDialog.setIndeterminate(true);
		progressDialog.setCancelable(false);

		backButton = (ImageButton) findViewById(R.id.btn_title_left);
		backButton.setVisibility(View.VISIBLE);
		backButton.setOnClickListener(this);

		titleView = (TextView) findViewById(R.id.textview_title);
		titleView.setText("密码找回");

		phoneEdit = (EditText) findViewById(R.id.et_telephone);
		codeEdit = (EditText) findViewById(R.id.et_code);
		getCodeButton = (Button) findViewById(R.id.btn_getcode);
		getCodeButton.setOnClickListener(this);
		passwordEdit = (EditText) findViewById(R.id.et_password);
		submitButton = (Button) findViewById(R.id.btn_submit);
		submitButton.setOnClickListener(this);

		codeTimer = new SendCodeCountDownTimer(this, 60000L, 1000L);
	}

	/**
	 * Posts an empty JSON body. The progress dialog it shows is left open after this method
	 * returns. Offline it only shows a toast, so no dialog is opened.
	 */
	private void requestUuid() {
		if (app.getNetworkMng().isConnected()) {
			progressDialog.show();
			progressDialog.setContentView(R.layout.d_progressbar);
			String url = "http://203.0.113.10:28080/Portal/App/getUUID";
			Map params = new HashMap();
			JSONObject jsonRequest = new JSONObject(params);
			ForgetPasswordUuidRequest getRequest = new ForgetPasswordUuidRequest(
					this, Method.POST, url, jsonRequest,
					new ForgetPasswordUuidResponseListener(this),
					new ForgetPasswordUuidErrorListener(this));
			requestQueue.add(getRequest);
		} else {
			Toast.makeText(this, R.string.no_network, Toast.LENGTH_SHORT)
					.show();
		}
	}

	/**
	 * Strips all spaces from each field, the same way onClick did when validating, so the values
	 * sent match the ones that were checked.
	 */
	final void submitReset() {
		if (app.getNetworkMng().isConnected()) {
			String url = "http://203.0.113.10:28080/Portal/App/newResetPw";
			Map params = new HashMap();
			params.put("cellPhone", phoneEdit.getText().toString()
					.replaceAll(" ", ""));
			params.put("authCode", codeEdit.getText().toString()
					.replaceAll(" ", ""));
			try {
				// The uuid is put in front of the new password before RSA encryption with the
				// app's public key. For example, uuid ab12 and password 123456 encrypt the string
				// ab12123456.
				RSAPublicKey pubKey = RsaUtil.loadPublicKey(app.getPublicKey());
				String password = AppSession.getInstance().getUuid()
						+ passwordEdit.getText().toString().replaceAll(" ", "");
				password = RsaUtil.encrypt(password, pubKey);
				params.put("passWordS", password);
			} catch (Exception e) {
				e.printStackTrace();
				progressDialog.dismiss(); // 密码未能加密，不发出没有新密码的请求
				Toast.makeText(this, R.string.system_error, Toast.LENGTH_SHORT).show();
				return;
			}
			JSONObject jsonRequest = new JSONObject(params);
			ForgetPasswordSubmitRequest getRequest = new ForgetPasswordSubmitRequest(
					this, Method.POST, url, jsonRequest,
					new ForgetPasswordSubmitResponseListener(this),
					new ForgetPasswordSubmitErrorListener(this));
			requestQueue.add(getRequest);
		} else {
			// The dialog opened by requestUuid has to be closed here, because no request is sent
			// on this path.
			progressDialog.dismiss();
			Toast.makeText(this, R.string.no_network, Toast.LENGTH_SHORT)
					.show();
		}
	}

	/**
	 * Stops the countdown early, clears the entered code, and makes the button tappable again with
	 * a retry label.
	 */
	public void resetCodeButton() {
		codeTimer.cancel();
		codeEdit.setText("");
		getCodeButton.setText("重新验证");
		getCodeButton.setClickable(true);
	}

	@Override
	public void onClick(View v) {
		String phone, code, password;
		switch (v.getId()) {
		case R.id.btn_title_left:
			finish();
			break;
		case R.id.btn_submit:
			phone = phoneEdit.getText().toString().replaceAll(" ", "");
			code = codeEdit.getText().toString().replaceAll(" ", "");
			password = passwordEdit.getText().toString().replaceAll(" ", "");
			// The checks run in order and stop at the first failure: empty phone, phone pattern,
			// empty code, empty password, then a password shorter than 6. The pattern requires 11
			// digits starting with one of the listed prefixes; for example, 13812345678 passes and
			// 15412345678 fails.
			if (phone.equals("")) {
				Toast.makeText(this, "请填写注册手机号", Toast.LENGTH_SHORT).show();
			} else if (!Pattern.compile("^(13[0-9]|14[5|7]|15[0|1|2|3|5|6|7|8|9]|17[0-9]|18[0-9])\\d{8}$")
					.matcher(phone).matches()) {
				Toast.makeText(this, "请填写正确的手机号", Toast.LENGTH_SHORT).show();
			} else if (code.equals("")) {
				Toast.makeText(this, "请填写验证码", Toast.LENGTH_SHORT).show();
			} else if (password.equals("")) {
				Toast.makeText(this, "请填写新密码", Toast.LENGTH_SHORT).show();
			} else if (password.length() < 6) {
				Toast.makeText(this, "密码长度必须是6~16个字符", Toast.LENGTH_SHORT)
						.show();
			} else {
				// A valid form does not reset the password directly. It first fetches a uuid,
				// which submitReset later joins to the password.
				requestUuid();
			}
			break;
		case R.id.btn_getcode:
			if (app.getNetworkMng().isConnected()) {
				phone = phoneEdit.getText().toString().replaceAll(" ", "");
				if (phone.equals("")) {
					Toast.makeText(this, "请填写注册手机号", Toast.LENGTH_SHORT).show();
				} else if (!Pattern.compile("^(13[0-9]|14[5|7]|15[0|1|2|3|5|6|7|8|9]|17[0-9]|18[0-9])\\d{8}$")
						.matcher(phone).matches()) {
					Toast.makeText(this, "请填写正确的手机号格式", Toast.LENGTH_SHORT)
							.show();
				} else {
					// The countdown starts and the button is disabled before the request is
					// queued, so repeated taps cannot send several code requests while one is in
					// flight.
					codeTimer.start();
					getCodeButton.setClickable(false);
					String url = "http://203.0.113.10:28080/Portal/App/authCode";
					Map params = new HashMap();
					params.put("cellPhone", phone);
					params.put("authType", "2");
					JSONObject jsonRequest = new JSONObject(params);
					ForgetPasswordCodeRequest getRequest = new ForgetPasswordCodeRequest(
							this, Method.POST, url, jsonRequest,
							new ForgetPasswordCodeResponseListener(this),
							new ForgetPasswordCodeErrorListener(this));
					requestQueue.add(getRequest);
				}
			} else {
				Toast.makeText(this, R.string.no_network, Toast.LENGTH_SHORT)
						.show();
			}
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.a_forgetpassword);
		initViews();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		requestQueue.cancelAll(request -> true); // 页面已去，迟到的应答不再交给它
		requestQueue.stop();
		// Cancels the countdown so that it stops ticking once the screen is gone.
		codeTimer.cancel();
		if (progressDialog != null) {
			if (progressDialog.isShowing())
				progressDialog.dismiss();
			progressDialog = null;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back finishes the activity here, and the key is then also passed on to the default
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
