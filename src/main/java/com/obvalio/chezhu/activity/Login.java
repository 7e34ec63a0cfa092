/*
 * Login screen: it prefills the username from the locally stored account history, lets the user
 * pick another saved name from a drop-down list, and checks the input before any network call.
 * Logging in is split across two POSTs on this activity's own Volley queue. The button calls
 * requestUuid, which shows the blocking progress dialog and asks for a uuid. login() then sends
 * the upper-cased name, the RSA-encrypted uuid-plus-password, the channel id and the IMEI. Nothing
 * in this class calls login(); it is package-visible and reads the uuid back from AppSession, so
 * it belongs after the uuid request.
 */
package com.obvalio.chezhu.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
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
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

// 登录页面
public class Login extends Activity implements View.OnClickListener, AdapterView.OnItemClickListener {

	App app;
	private RequestQueue requestQueue; 
	ErrorLogger errorLogger; 
	ProgressDialog progressDialog; // 加载动画上下文

	EditText usernameInput, passwordInput; // 输入用户名，密码
	private TextView forgetPasswordText; // 忘记密码按钮
	private Button loginButton, registerButton; // 登录，注册按钮
	ImageButton dropdownButton; // 下拉按钮

	ListView userNameList; // 历史登录账号
	LoginAccountAdapter userNameAdapter;
	UserDao userDao; // 暂存已经登陆过的账号dao
	/**
	 * Raw list of UserInfo entries from UserDao.listUsers(). onItemClick indexes into it by
	 * position, and its entry at index 0 is the name prefilled at start.
	 */
	List userNames;

	/**
	 * Starts closed. The dropdown button toggles it, and picking an entry sets it back to false.
	 */
	boolean listVisible = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.a_login);
		initViews();

	}

	@Override
	public void onResume() {
		super.onResume();

	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		requestQueue.cancelAll(request -> true); // 页面已去，迟到的应答不再交给它
		// Stops this activity's own queue, which is private and was created in initViews.
		requestQueue.stop();

		// Dismissing a dialog that is still showing before the window goes away avoids a
		// leaked-window error. Setting it to null marks it as released.
		if (progressDialog != null) {
			if (progressDialog.isShowing())
				progressDialog.dismiss();
			progressDialog = null;
		}

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back exits the whole app through App.exitApp rather than only closing this screen. The
		// event is still passed on to the default handling afterwards.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			app.exitApp();
		}
		return super.onKeyDown(keyCode, event);
	}

	// 初始化UI
	private void initViews() {
		ActivityStack.addActivity(Login.this);
		app = (App) getApplication(); 
		// Each screen builds its own Volley queue; onDestroy cancels its requests and stops it.
		requestQueue = Volley.newRequestQueue(this); 
		errorLogger = new ErrorLogger(this); 
		userDao = new UserDao(this);
		userNames = new ArrayList();
		userNameAdapter = new LoginAccountAdapter(Login.this, Login.this);

		// Non-cancelable, so Back cannot close it while a request runs; the network code has to
		// dismiss it.
		progressDialog = new ProgressDialog(this, R.style.loading_dialog);
		progressDialog.setIndeterminate(true);
		progressDialog.setCancelable(false);

		usernameInput = (EditText) findViewById(R.id.et_username);
		usernameInput.addTextChangedListener(new UsernameWatcher(this));

		passwordInput = (EditText) findViewById(R.id.et_userpassword);

		forgetPasswordText = (TextView) findViewById(R.id.tv_forget);
		forgetPasswordText.setOnClickListener(this);

		loginButton = (Button) findViewById(R.id.btn_login);
		loginButton.setOnClickListener(Login.this);

		registerButton = (Button) findViewById(R.id.btn_register);
		registerButton.setOnClickListener(this);

		dropdownButton = (ImageButton) findViewById(R.id.im_namelist);
		dropdownButton.setOnClickListener(this);

		userNameList = (ListView) findViewById(R.id.list_username);
		userNameList.setOnItemClickListener(this);

		// Replaces the empty list made above with the stored history. With no saved account the
		// username field stays empty; otherwise the first entry is prefilled.
		userNames = userDao.listUsers();
		if (userNames.size() != 0) {
			UserInfo userinfo = (UserInfo) userNames.get(0);
			usernameInput.setText(userinfo.getUserName());
		}
	}

	// 点击事件
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.im_namelist:
			// Toggle: when closed, show the list, attach the adapter and use the selected icon;
			// when open, hide the list and restore the normal icon.
			if (listVisible) {
				listVisible = false;
				userNameList.setVisibility(View.GONE);
				dropdownButton
						.setBackgroundResource(R.mipmap.icon_namelist_normal);
			} else {
				listVisible = true;
				userNameList.setVisibility(View.VISIBLE);
				userNameList.setAdapter(userNameAdapter);
				dropdownButton
						.setBackgroundResource(R.mipmap.icon_namelist_selected);
			}
			break;
		case R.id.tv_forget:
			Intent intent = new Intent(this, ForgetPassword.class);
			startActivity(intent);
			break;
		case R.id.btn_login:
			// Every space is removed, not only leading and trailing ones: " ab c " becomes "abc".
			// login() repeats the same stripping when it builds the request.
			String username = usernameInput.getText().toString()
					.replaceAll(" ", ""); // 获取用户名输入框里的用户名
			String password = passwordInput.getText().toString()
					.replaceAll(" ", ""); // 获取登录密码输入框密码
			// Checks run in order and stop at the first failure: empty name, empty password, then
			// a password shorter than 6 characters after stripping. For example, "12 345" becomes
			// "12345" (5 characters) and is rejected.
			if (username.equals("")){
				Toast.makeText(this, R.string.no_username, Toast.LENGTH_SHORT).show();// 用户名不能为空
			}else if (password.equals("")){
				Toast.makeText(this, R.string.no_userpasswd, Toast.LENGTH_SHORT).show();// 密码不能为空
			}else if (password.length() < 6){
				Toast.makeText(this, "密码长度必须是6~16个字符", Toast.LENGTH_SHORT).show();// 密码长度不足
			}else {
				// Only the uuid request starts here; the login request itself is built in login().
				requestUuid(); // 获取uuid
			}
			break;
		case R.id.btn_register:
			Intent intent2 = new Intent(this, Register.class);
			startActivity(intent2);
			break;
		default:
			break;
		}

	}

	// 列表点击事件
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// position is used directly as an index into userNames, so the list shown must be in the
		// same order as that list.
		UserInfo userinfo = (UserInfo) userNames.get(position);
		usernameInput.setText(userinfo.getUserName());
		// Choosing an entry also closes the drop-down and resets the flag and icon, the same as
		// the close branch of onClick.
		userNameList.setVisibility(View.GONE);
		listVisible = false;
		dropdownButton.setBackgroundResource(R.mipmap.icon_namelist_normal);
	}

	// 网络请求获取uuid
	private void requestUuid() {

		// When offline, only a toast is shown and the progress dialog is not opened.
		if (app.getNetworkMng().isConnected()) {
			progressDialog.show();
			// setContentView runs after show() because ProgressDialog sets its own layout the
			// first time it is shown, which would replace a layout set earlier.
			progressDialog.setContentView(R.layout.d_progressbar);

			// The uuid request body is an empty JSON object.
			Map<String, String> params = new HashMap<String, String>();
			JSONObject jsonRequest = new JSONObject(params);

			LoginUuidRequest req = new LoginUuidRequest(this, Method.POST,
					"http://203.0.113.10:28080/Server/App/getUUID", jsonRequest,
					new LoginUuidListener(this),
					new LoginUuidErrorListener(this));
			// Nothing in this method dismisses the dialog once the request is queued.
			requestQueue.add(req);
		} else {
			Toast.makeText(this, R.string.no_network, Toast.LENGTH_SHORT).show();
		}
	}

	// 网络请求登录
	 final void login() {

		// The offline branch dismisses the dialog that requestUuid left showing.
		if (app.getNetworkMng().isConnected()) {
			Map<String, String> params = new HashMap<String, String>();
			// The name is stripped of spaces and upper-cased, e.g. " ab c " is sent as "ABC".
			params.put("userNameS",
					usernameInput.getText().toString().replaceAll(" ", "")
							.toUpperCase()); 
			
			// 加密
			try {
				// The plaintext is the session uuid followed by the space-stripped password. For
				// example, uuid "u1" and password "pa ss12" give "u1pass12", which is
				// RSA-encrypted with the key from App.getPublicKey().
				RSAPublicKey publicKey = RsaUtil.loadPublicKey(app.getPublicKey());
				String s = AppSession.getInstance().getUuid()
						+ passwordInput.getText().toString().replaceAll(" ", "");
				String encryptedPassWord = RsaUtil.encrypt(s, publicKey); 
				params.put("passWordS", encryptedPassWord);
			} catch (Exception e) {
				e.printStackTrace();
			}

			params.put("channelId", AppSession.getInstance().getChannelId()); 
			params.put("imei", app.getImei()); 
			JSONObject jsonRequest = new JSONObject(params);

			LoginRequest loginReq = new LoginRequest(this, Method.POST,
					"http://203.0.113.10:28080/Server/App/login", jsonRequest,
					new LoginResponseListener(this), new LoginErrorListener(
							this));
			requestQueue.add(loginReq);
		} else {
			progressDialog.dismiss();
			Toast.makeText(this, R.string.no_network, Toast.LENGTH_SHORT).show();
		}
	}

}
