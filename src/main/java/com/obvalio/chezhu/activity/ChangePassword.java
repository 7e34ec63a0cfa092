/*
 * Lets a signed-in user change either the owner login password or a vehicle password. A button
 * click validates its form, records which change was chosen in requestType and asks the server for
 * a UUID through requestUuid. changePassword and changeTruckPassword then build the change itself:
 * each prefixes the session UUID to a password, RSA-encrypts it with the app's public key and
 * posts it on the same Volley queue. Every network step first checks connectivity, and onDestroy
 * cancels whatever is still queued.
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
import com.obvalio.chezhu.dao.UserDao;
import com.obvalio.chezhu.model.UserInfo;
import com.obvalio.chezhu.utils.ActivityStack;
import com.obvalio.chezhu.utils.ErrorLogger;
import com.obvalio.chezhu.utils.RsaUtil;

import java.security.interfaces.RSAPublicKey;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/* 修改密码 */
public class ChangePassword extends Activity implements View.OnClickListener {
	/**
	 * One Volley queue per activity instance. It is created in initViews and stopped in onDestroy,
	 * and every request of this screen goes through it.
	 */
	private RequestQueue requestQueue;
	App app;
	ErrorLogger errorLogger;
	ProgressDialog progressDialog;
	UserDao userDao;
	UserInfo autoLoginUser;

	private ImageButton backButton;
	private TextView titleView;

	// 改车主密码
	EditText oldPasswordInput;
	EditText newPasswordInput;
	EditText confirmPasswordInput;
	private Button chezhuButton;

	// 改车辆密码
	EditText truckPasswordInput;
	private Button cheliangButton;

	/**
	 * Holds "1" once the owner form passes validation and "2" once the vehicle form does, and
	 * stays "" before that. It is set just before requestUuid so the value is already in place
	 * when the UUID reply arrives.
	 */
	String requestType = "";

	/**
	 * Must run after setContentView, because findViewById only finds views in the inflated
	 * a_changepasswrod layout.
	 */
	private void initViews() {
		ActivityStack.addActivity(this);
		app = (App) this.getApplication();
		requestQueue = Volley.newRequestQueue(this);
		errorLogger = new ErrorLogger(this);

		progressDialog = new ProgressDialog(this,
				R.style.loading_dialog);
		progressDialog.setIndeterminate(true);
		// Not cancelable, so the back key cannot dismiss the spinner while a request is
		// outstanding.
		progressDialog.setCancelable(false);
		userDao = new UserDao(this);

		backButton = (ImageButton) findViewById(R.id.btn_title_left);
		backButton.setVisibility(View.VISIBLE);
		backButton.setOnClickListener(this);
		titleView = (TextView) findViewById(R.id.textview_title);
		titleView.setText("修改密码");

		oldPasswordInput = (EditText) findViewById(R.id.et_old);
		newPasswordInput = (EditText) findViewById(R.id.et_new);
		confirmPasswordInput = (EditText) findViewById(R.id.et_confirm);
		chezhuButton = (Button) findViewById(R.id.btn_chezhu);
		chezhuButton.setOnClickListener(this);

		truckPasswordInput = (EditText) findViewById(R.id.et_car);
		cheliangButton = (Button) findViewById(R.id.btn_cheliang);
		cheliangButton.setOnClickListener(this);
	}

	private void requestUuid() {
		if (app.getNetworkMng().isConnected()) {
			progressDialog.show(); // 显示进度条
			// The custom layout is set after show() because ProgressDialog installs its own
			// content while it is being created on first show, which would replace a layout set
			// earlier.
			progressDialog.setContentView(R.layout.d_progressbar);
			// The UUID request carries an empty JSON body, "{}".
			Map map = new HashMap();
			JSONObject request = new JSONObject(map);
			ChangePasswordUuidRequest jor = new ChangePasswordUuidRequest(
					this,
					Method.POST,
					"http://203.0.113.1:28080/Example/App/getUUID", request,
					new ChangePasswordUuidListener(this),
					new ChangePasswordUuidErrorListener(this));
			requestQueue.add(jor);
		} else {
			Toast.makeText(this, R.string.no_network, Toast.LENGTH_SHORT)
					.show();
		}

	}

	final void changePassword() {
		if (app.getNetworkMng().isConnected()) {
			Map map = new HashMap();
			try {
				RSAPublicKey pk = RsaUtil.loadPublicKey(app.getPublicKey());
				// Example: an old password typed as "12 3456" becomes "123456", and the plaintext
				// encrypted is the current session UUID followed by "123456". Both fields use
				// whatever UUID AppSession holds at this moment.
				String oldEncrypted = RsaUtil.encrypt(
						AppSession.getInstance().getUuid()
								+ oldPasswordInput.getText().toString()
										.replaceAll(" ", ""), pk);
				String newEncrypted = RsaUtil.encrypt(
						AppSession.getInstance().getUuid()
								+ newPasswordInput.getText().toString()
										.replaceAll(" ", ""), pk);
				map.put("passWordS", oldEncrypted);
				map.put("passWordN", newEncrypted);
			} catch (Exception e) {
				e.printStackTrace();
				progressDialog.dismiss();
				return;
			}
			JSONObject request = new JSONObject(map);
			ChangeLoginPasswordRequest jor = new ChangeLoginPasswordRequest(
					this,
					Method.POST,
					"http://203.0.113.1:28080/Example/App/changePw", request,
					new ChangeLoginPasswordListener(ChangePassword.this),
					new ChangeLoginPasswordErrorListener(ChangePassword.this));
			requestQueue.add(jor);
		} else {
			progressDialog.dismiss();
			Toast.makeText(this, R.string.no_network, Toast.LENGTH_SHORT)
					.show();
		}
	}

	/* 车辆密码 */
	final void changeTruckPassword() {
		if (app.getNetworkMng().isConnected()) {
			Map map = new HashMap();
			try {
				RSAPublicKey pk = RsaUtil.loadPublicKey(app.getPublicKey());
				// Only one field is sent. It reuses the key passWordS, here carrying the new
				// vehicle password.
				map.put("passWordS", RsaUtil.encrypt(
						AppSession.getInstance().getUuid()
								+ truckPasswordInput.getText().toString()
										.replaceAll(" ", ""), pk));
			} catch (Exception e) {
				e.printStackTrace();
				progressDialog.dismiss();
				return;
			}
			JSONObject request = new JSONObject(map);
			ChangeVehiclePasswordRequest jor = new ChangeVehiclePasswordRequest(
					this,
					Method.POST,
					"http://203.0.113.1:28080/Example/App/changeTruckPw", request,
					new ChangeVehiclePasswordListener(ChangePassword.this),
					new ChangeVehiclePasswordErrorListener(ChangePassword.this));
			requestQueue.add(jor);
		} else {
			progressDialog.dismiss();
			Toast.makeText(this, R.string.no_network, Toast.LENGTH_SHORT)
					.show();

		}

	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		// 标题栏按钮 ,返回
		case R.id.btn_title_left:
			this.finish(); // 结束当前activity
			break;

		// 改车主密码
		case R.id.btn_chezhu:
			// Spaces are stripped before the checks, so "   " counts as empty and "abc def" counts
			// as six characters.
			String oldPassword = oldPasswordInput.getText().toString()
					.replaceAll(" ", "");
			String newPassword = newPasswordInput.getText().toString()
					.replaceAll(" ", "");
			String confirmPassword = confirmPasswordInput.getText().toString()
					.replaceAll(" ", "");

			autoLoginUser = userDao.findAutoLoginUser();

			// The checks run in order and the first failure shows its toast and stops. Example:
			// old "abc123" and new "abc123" pass both length checks and stop at the same-password
			// check.
			if (oldPassword.equals("")) {
				Toast.makeText(this, "请填写当前密码", Toast.LENGTH_SHORT).show();

			} else if (oldPassword.length() < 6) {
				Toast.makeText(this, "密码长度必须是6~16个字符", Toast.LENGTH_SHORT)
						.show();

			} else if (newPassword.equals("")) {
				Toast.makeText(this, "请填写新密码", Toast.LENGTH_SHORT).show();

			} else if (newPassword.length() < 6) {
				Toast.makeText(this, "密码长度必须是6~16个字符", Toast.LENGTH_SHORT)
						.show();

			} else if (oldPassword.equals(newPassword)) {
				Toast.makeText(this, "旧密码与新密码相同", Toast.LENGTH_SHORT).show();

			} else if (confirmPassword.equals("")) {
				Toast.makeText(this, "请确认密码", Toast.LENGTH_SHORT).show();

			} else if (!newPassword.equals(confirmPassword)) {
				Toast.makeText(this, "新密码与确认密码不一致", Toast.LENGTH_SHORT).show();

			} else {
				/*
				 * 修改车主密码验证通过， 请求uuid
				 */
				requestType = "1";
				requestUuid();
			}

			break;

		case R.id.btn_cheliang:
			// The vehicle form has one field and is checked only for emptiness and a minimum of 6
			// characters.
			String newPassword2 = truckPasswordInput.getText().toString()
					.replaceAll(" ", "");
			if (newPassword2.equals("")) {
				Toast.makeText(this, "请填写新密码", Toast.LENGTH_SHORT).show();

			} else if (newPassword2.length() < 6) {
				Toast.makeText(this, "密码长度必须是6~16个字符", Toast.LENGTH_SHORT)
						.show();

			} else {
				requestType = "2";
				requestUuid();
			}

			break;

		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE); // 去掉标题栏
		setContentView(R.layout.a_changepasswrod);
		initViews();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		requestQueue.cancelAll(request -> true); // 页面已去，迟到的应答不再交给它
		// Halts the queue's dispatch threads, so the queue cannot be used after this point.
		requestQueue.stop();
		if (progressDialog != null) {
			// A dialog still showing is dismissed so its window does not outlive the activity.
			if (progressDialog.isShowing()) {
				progressDialog.dismiss();
			}
			progressDialog = null;
		}
	}

	/* 捕捉返回事件按钮 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		// The back key finishes the activity and still passes the event on to the superclass.
		case KeyEvent.KEYCODE_BACK:
			this.finish(); // 结束当前activity
			break;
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
