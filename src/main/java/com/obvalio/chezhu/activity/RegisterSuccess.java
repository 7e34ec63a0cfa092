/*
 * Logs in right after registration, using the name and password passed in the starting intent, in
 * two steps. onCreate ends by requesting a UUID, and login() puts that UUID from AppSession in
 * front of the password before RSA encryption. If there is no network at either step, it shows a
 * toast and moves to the Login screen through goLogin, which also finishes this one. The back key
 * does nothing here, so goLogin is the way off this screen in this file.
 */
package com.obvalio.chezhu.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Window;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.obvalio.chezhu.App;
import com.obvalio.chezhu.AppSession;
import com.obvalio.chezhu.R;
import com.obvalio.chezhu.dao.UserDao;
import com.obvalio.chezhu.utils.ActivityStack;
import com.obvalio.chezhu.utils.ErrorLogger;
import com.obvalio.chezhu.utils.RsaUtil;

import java.security.interfaces.RSAPublicKey;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class RegisterSuccess extends Activity {

    ProgressDialog progressDialog;
    ErrorLogger errorLogger;
    App app;
    UserDao userDao;

    private RequestQueue requestQueue;
    private TextView titleText;
    /**
     * The defaults are empty strings, but getStringExtra returns null when the intent lacks an
     * extra, so both fields can be null after initViews.
     */
    String userName = "";
    String password = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.setContentView(R.layout.a_registersuccess);
        initViews();
    }

    private void initViews() {
        ActivityStack.addActivity(this);
        app = (App) getApplication();
        requestQueue = Volley.newRequestQueue(this);
        errorLogger = new ErrorLogger(this);

        progressDialog = new ProgressDialog(this, R.style.loading_dialog);
        progressDialog.setIndeterminate(true);
        progressDialog.setCancelable(false);

        userDao = new UserDao(this);
        titleText = (TextView) findViewById(R.id.textview_title);
        titleText.setText("注册成功");
        Intent count = this.getIntent();
        userName = count.getStringExtra("name");
        password = count.getStringExtra("password");
        // The UUID request starts as soon as the views are set up, with no user action needed.
        requestUuid();
    }

    private void requestUuid() {
        if (app.getNetworkMng().isConnected()) {
            progressDialog.show();
            // The content is set after show so that the layout the dialog builds on first show
            // does not replace it.
            progressDialog.setContentView(R.layout.d_progressbar);

            Map<String, String> kv = new HashMap<String, String>();
            final JSONObject requestParams = new JSONObject(kv);
            final RegisterSuccessUuidRequest request = new RegisterSuccessUuidRequest(this, Request.Method.POST,
                    "http://203.0.113.10:28080/AppServer/App/getUUID", requestParams,
                    new RegisterSuccessUuidListener(this), new RegisterSuccessUuidErrorListener(this));
            requestQueue.add(request);
        } else {
            Toast.makeText(RegisterSuccess.this, R.string.no_network, Toast.LENGTH_SHORT).show();
            // When offline, the flow goes straight to the Login screen instead of waiting.
            goLogin();
        }
    }

    /**
     * The body carries userNameS, the encrypted passWordS, the session channelId and the app's
     * imei. If key loading or encryption throws, the request is still sent without passWordS.
     */
    final void login() {
        if (app.getNetworkMng().isConnected()) {
            Map<String, String> kv = new HashMap<String, String>();
            kv.put("userNameS", userName);

            try {
                RSAPublicKey publicKey = RsaUtil.loadPublicKey(app.getPublicKey());
                // The plaintext is the UUID followed by the password as received from the intent,
                // with no separator and no space stripping.
                kv.put("passWordS", RsaUtil.encrypt(AppSession.getInstance().getUuid() + password,
                        publicKey));
            } catch (Exception e) {
                e.printStackTrace();
            }

            kv.put("channelId", AppSession.getInstance().getChannelId());
            kv.put("imei", app.getImei());

            final JSONObject requestParams = new JSONObject(kv);
            final RegisterSuccessLoginRequest request = new RegisterSuccessLoginRequest(this,
                    Request.Method.POST, "http://203.0.113.10:28080/AppServer/App/login", requestParams,
                    new RegisterSuccessLoginListener(this), new RegisterSuccessErrorListener(this));
            requestQueue.add(request);
        } else {
            Toast.makeText(RegisterSuccess.this, R.string.no_network, Toast.LENGTH_SHORT).show();
            // Closes the dialog that requestUuid showed before leaving for Login.
            progressDialog.dismiss();
            goLogin();
        }
    }

    final void goLogin() {
        startActivity(new Intent(RegisterSuccess.this, Login.class));
        // finish() follows startActivity, so this screen does not stay behind the Login screen.
        this.finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is ignored on this screen.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        requestQueue.cancelAll(request -> true); // 页面已去，迟到的应答不再交给它
        requestQueue.stop();
        // A dialog still showing when the window goes would cause a leaked-window error, so it is
        // dismissed first and the field is nulled.
        if (progressDialog != null) {
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            progressDialog = null;
        }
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
