/*
 * Startup screen that prepares the session, checks the app version and sends the user on. onCreate
 * sets up the request queue, the error logger, the user DAO, the stored auto-login user and the
 * preferences, and stores the version name in AppSession. It may start push, then passes further
 * work to WelcomeInitThread. initData queues the getUUID request and checkVersion queues the
 * version request. The listener classes read this activity's fields and call back into
 * showUpdateDialog, startApkDownload, login or gotoLogin.
 */
package com.obvalio.chezhu.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.view.Window;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.baidu.android.pushservice.PushConstants;
import com.baidu.android.pushservice.PushManager;
import com.obvalio.chezhu.App;
import com.obvalio.chezhu.AppSession;
import com.obvalio.chezhu.R;
import com.obvalio.chezhu.StoragePaths;
import com.obvalio.chezhu.dao.UserDao;
import com.obvalio.chezhu.model.UserInfo;
import com.obvalio.chezhu.utils.ActivityStack;
import com.obvalio.chezhu.utils.CookieJsonRequest;
import com.obvalio.chezhu.utils.ErrorLogger;
import com.obvalio.chezhu.utils.RsaUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

// 启动页面：取会话与UUID，检测版本，然后进入引导页、自动登录或登录页
public class Welcome extends Activity {

	App app;
	ErrorLogger errorLogger;
	UserDao userDao;
	/**
	 * Account from findAutoLoginUser; login reads its name and password, and the skip listeners
	 * reload it just before routing.
	 */
	UserInfo userInfo;
	SharedPreferences preferences;
	SharedPreferences.Editor preferencesEditor;
	/**
	 * Installed version name, or an empty string when the package lookup throws; checkVersion
	 * sends it as the version parameter.
	 */
	String versionName;
	Dialog dialog; // 更新提示框
	ProgressDialog progressDialog; // 下载进度

	private RequestQueue requestQueue;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.a_welcome);

		ActivityStack.addActivity(this);
		app = (App) getApplication();
		requestQueue = Volley.newRequestQueue(this);
		errorLogger = new ErrorLogger(this);
		userDao = new UserDao(this);
		userInfo = userDao.findAutoLoginUser();
		preferences = getSharedPreferences("FirstConfig", MODE_PRIVATE);
		preferencesEditor = preferences.edit();
		try {
			versionName = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
		} catch (Exception e) {
			versionName = "";
		}
		// 当前版本号（MainTwo检测更新时读取）
		AppSession.getInstance().setVersionName(versionName);

		// 软件设置中的推送开关（缺省开），绑定后channelId随登录上传
		if (preferences.getBoolean("istuisong", true))
			// 推送平台的API Key不在代码中；替身推送服务接受任意值
			PushManager.startWork(getApplicationContext(), PushConstants.LOGIN_TYPE_API_KEY, getPackageName());

		new WelcomeInitThread(this).start();
	}

	// 后台线程：建目录，取Cookie与UUID
	void initData() throws Exception {
		new File(StoragePaths.pictureDir).mkdirs();
		new File(StoragePaths.uploadDir).mkdirs();
		Map<String, String> params = new HashMap<String, String>();
		// The params map is empty; the answer goes to WelcomeUuidListener and any failure goes to
		// WelcomeConnectionErrorListener.
		requestQueue.add(new CookieJsonRequest("http://203.0.113.10:28080/Server/App/getUUID",
				new WelcomeUuidListener(this), new WelcomeConnectionErrorListener(this), params));
	}

	/**
	 * Queries the launcher's favorites provider for an entry titled with the app name; returns
	 * true only when at least one row matches.
	 */
	boolean hasShortcut() {
		Cursor cursor = null;
		try {
			cursor = getContentResolver().query(Uri.parse("content://com.android.launcher.settings/favorites?notify=true"),
					new String[] { "title" }, "title=?", new String[] { getString(R.string.app_name) }, null);
			return cursor != null && cursor.getCount() > 0;
		} catch (Exception e) {
			// Any failure, such as a launcher without this provider or a refused query, counts as
			// no shortcut.
			return false;
		} finally {
			if (cursor != null)
				cursor.close();
		}
	}

	/**
	 * Broadcasts a request to install a shortcut. The shortcut's intent relaunches this Welcome
	 * screen as the main launcher entry, and duplicate=false asks the launcher not to add a second
	 * icon.
	 */
	void createShortcut() {
		Intent shortcut = new Intent("com.android.launcher.action.INSTALL_SHORTCUT");
		shortcut.putExtra(Intent.EXTRA_SHORTCUT_NAME, getString(R.string.app_name));
		shortcut.putExtra("duplicate", false);
		shortcut.putExtra(Intent.EXTRA_SHORTCUT_INTENT, new Intent(this, Welcome.class).setAction(Intent.ACTION_MAIN)
				.addCategory(Intent.CATEGORY_LAUNCHER));
		shortcut.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE, Intent.ShortcutIconResource.fromContext(this, R.mipmap.ic_launcher));
		sendBroadcast(shortcut);
	}

	/**
	 * Posts the version name with type 1 and phoneType android; VersionCheckListener handles the
	 * answer, and any Volley error sends the user to the login screen.
	 */
	void checkVersion() {
		Map<String, String> params = new HashMap<String, String>();
		params.put("version", versionName);
		params.put("type", "1");
		params.put("phoneType", "android");
		requestQueue.add(new VersionCheckRequest(this, Request.Method.POST, "http://203.0.113.1:28080/Server/App/version",
				new JSONObject(params), new VersionCheckListener(this), new VersionCheckErrorListener(this)));
	}

	void deleteApk() {
		File apk = new File(StoragePaths.apkPath);
		if (apk.exists())
			apk.delete();
	}

	// 强制更新时只能更新或退出
	void showUpdateDialog(Boolean force) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this).setTitle("系统提示").setMessage("已检测到新版本，是否升级？");
		// When forced, the positive button downloads through DownloadUpdateClickListener and the
		// negative one exits, and setCancelable(false) keeps the back key from closing the dialog.
		if (force) {
			builder.setPositiveButton("确定", new DownloadUpdateClickListener(this));
			builder.setNegativeButton("退出", new UpdateExitClickListener(this));
			builder.setCancelable(false);
		} else {
			builder.setPositiveButton("确定", new WelcomeUpdateClickListener(this));
			builder.setNegativeButton("取消", new SkipUpdateClickListener(this));
		}
		dialog = builder.create();
		// Only the optional dialog gets a key listener, so any key pressed there cancels it and
		// continues as if the user had skipped.
		if (!force)
			dialog.setOnKeyListener(new SkipUpdateKeyListener(this));
		dialog.show();
	}

	// 后台下载APK，进度0~100，完成后安装
	void startApkDownload() {
		new Thread() {
			public void run() {
				try {
					URLConnection conn = new URL("http://download.example/app/chezhu.apk").openConnection();
					conn.setRequestProperty("Cookie", AppSession.getInstance().getCookie());
					InputStream is = conn.getInputStream();
					int totalSize = conn.getContentLength();
					// A missing or zero Content-Length would make the division by totalSize fail,
					// so it is treated as an error before any file is written.
					if (totalSize <= 0)
						throw new RuntimeException("无法获知文件大小 ");
					new File(StoragePaths.appDir).mkdirs();
					FileOutputStream fos = new FileOutputStream(StoragePaths.apkPath);
					byte[] buf = new byte[4096];
					int currentSize = 0;
					// Reads 4096-byte chunks until the end of the stream and reports the percent
					// done: for example, 2048 of 8192 bytes gives 2048*100/8192 = 25.
					for (int n; (n = is.read(buf)) != -1;) {
						fos.write(buf, 0, n);
						currentSize += n;
						progressDialog.setProgress(currentSize * 100 / totalSize);
					}
					fos.close();
					is.close();
					// Dismissing the dialog touches the UI, so it and the installer intent for the
					// file at apkPath are posted to the UI thread.
					runOnUiThread(new Runnable() {
						public void run() {
							progressDialog.dismiss();
							Intent intent = new Intent(Intent.ACTION_VIEW);
							intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							intent.setDataAndType(Uri.parse("file://" + StoragePaths.apkPath), "application/vnd.android.package-archive");
							startActivity(intent);
						}
					});
				} catch (final Exception e) {
					// Any failure, including the size check above, is logged under a download
					// title and reported by toast from the UI thread.
					errorLogger.setTitle("下载APK");
					errorLogger.setMessage(e.toString());
					errorLogger.save();
					runOnUiThread(new Runnable() {
						public void run() {
							progressDialog.dismiss();
							Toast.makeText(Welcome.this, R.string.connection_exception, Toast.LENGTH_SHORT).show();
						}
					});
				}
			}
		}.start();
	}

	// 用保存的账号自动登录
	void login() {
		if (app.getNetworkMng().isConnected()) {
			Map<String, String> params = new HashMap<String, String>();
			params.put("userNameS", userInfo.getUserName());
			try {
				// The password is prefixed with the session UUID and RSA-encrypted with the app's
				// public key; if this throws, the request is still sent, without passWordS.
				params.put("passWordS", RsaUtil.encrypt(AppSession.getInstance().getUuid() + userInfo.getUserPassword(),
						RsaUtil.loadPublicKey(app.getPublicKey())));
			} catch (Exception e) {
				e.printStackTrace();
			}
			params.put("channelId", AppSession.getInstance().getChannelId());
			params.put("imei", app.getImei());
			requestQueue.add(new AutoLoginRequest(this, Request.Method.POST, "http://203.0.113.10:28080/Server/App/login",
					new JSONObject(params), new AutoLoginListener(this), new AutoLoginErrorListener(this)));
		} else {
			gotoLogin();
		}
	}

	void gotoLogin() {
		startActivity(new Intent(this, Login.class));
		finish();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stopping the queue halts its dispatchers, so pending requests do not run after the
		// screen is gone.
		requestQueue.stop();
	}
}
