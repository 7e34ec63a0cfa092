/*
 * Lets the session's user set a new password. Two fields are checked on the device, then the
 * password, prefixed with the session user id, is RSA-encrypted with the app's public key and
 * posted as JSON. Validation and sending both happen inside the submit click, which shows the
 * progress dialog just before encryption and sends nothing when a check or the encryption fails.
 * Requests go through a Volley queue that the activity creates in initViews, then cancels and
 * stops in onDestroy.
 */
package com.obvalio.chezhu.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.obvalio.chezhu.App;
import com.obvalio.chezhu.R;
import com.obvalio.chezhu.AppSession;
import com.obvalio.chezhu.utils.ActivityStack;
import com.obvalio.chezhu.utils.ErrorLogger;
import com.obvalio.chezhu.utils.RsaUtil;

import java.security.interfaces.RSAPublicKey;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class ResetPassword extends Activity implements OnClickListener {
    private App app;
    private RequestQueue requestQueue;

    ErrorLogger errorLogger;

    ProgressDialog progressDialog;


    private ImageButton leftButton;//回退
    private TextView titleView;//标题

    private EditText passwordEdit;
    private EditText confirmEdit;
    private Button submitButton;


    /**
     * Must follow setContentView, because each findViewById looks up the a_resetpassword layout.
     */
    private void initViews() {
        ActivityStack.addActivity(this);

        app = (App) getApplication();
        requestQueue = Volley.newRequestQueue(this);

        errorLogger = new ErrorLogger(this);
        progressDialog = new ProgressDialog(this, R.style.loading_dialog);
        progressDialog.setIndeterminate(true);
        // Non-cancelable, so the back key cannot close the dialog while the reset request is
        // pending.
        progressDialog.setCancelable(false);

        leftButton = (ImageButton) findViewById(R.id.btn_title_left);
        leftButton.setVisibility(View.VISIBLE);
        leftButton.setOnClickListener(this);
        titleView = (TextView) findViewById(R.id.textview_title);
        titleView.setText("重置密码");

        passwordEdit = (EditText) findViewById(R.id.et_password);
        confirmEdit = (EditText) findViewById(R.id.et_confirm);
        submitButton = (Button) findViewById(R.id.btn_submit);
        submitButton.setOnClickListener(this);


    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_title_left:
                finish();
                break;
            case R.id.btn_submit:
                // Connectivity is checked before any field, so an offline submit only shows the
                // no-network toast.
                if (app.getNetworkMng().isConnected()) {
                    // Only space characters are removed, wherever they appear, so " ab c " counts
                    // as "abc"; tabs and other whitespace stay.
                    String password = passwordEdit.getText().toString().replaceAll(" ", "");
                    String confirm = confirmEdit.getText().toString().replaceAll(" ", "");

                    // Checks run in order, and the first failure shows its toast and breaks out of
                    // the switch; for example, an empty password never reaches the length check.
                    if (password.equals("")) {
                        Toast.makeText(this, "请填写密码", Toast.LENGTH_SHORT).show();
                        break;
                    }
                    // Anything under six characters, counted after spaces are removed, is
                    // rejected.
                    if (password.length()<6){
                        Toast.makeText(this, "密码长度必须是6~16个字符", Toast.LENGTH_SHORT).show();
                        break;
                    }
                    if (confirm.equals("")){
                        Toast.makeText(this, "请确认密码", Toast.LENGTH_SHORT).show();
                        break;
                    }
                    // Compared after both fields have lost their spaces, so "abc def" and "abcdef"
                    // match.
                    if(!password.equals(confirm)){
                        Toast.makeText(this, "密码与确认密码不一致", Toast.LENGTH_SHORT).show();
                        break;
                    }

                    // The dialog goes up before encryption, so the catch below has to dismiss it
                    // itself.
                    progressDialog.show();
                    progressDialog.setContentView(R.layout.d_progressbar);

                    Map map = new HashMap();
                    try {
                        RSAPublicKey publicKey = RsaUtil.loadPublicKey(app.getPublicKey());
                        // The plaintext is the user id followed directly by the password with no
                        // separator, e.g. id 42 and password abcdef encrypt as 42abcdef; only this
                        // ciphertext is sent, never the confirm field.
                        String pw = RsaUtil.encrypt(AppSession.getInstance().getUserId()+password, publicKey);
                        map.put("passWordS", pw);
                    } catch (Exception e) {
                        e.printStackTrace();
                        progressDialog.dismiss(); // 密码未能加密，不发出没有密码的请求
                        Toast.makeText(this, R.string.system_error, Toast.LENGTH_SHORT).show();
                        break;
                    }

                    JSONObject json = new JSONObject(map);
                    // Outcome handling lives in the response and error listener classes, which are
                    // given this activity.
                    ResetPasswordRequest request = new ResetPasswordRequest(this,
                            Request.Method.POST, "http://203.0.113.1:28080/Service/App/resetPw", json,
                            new ResetPasswordResponseListener(this),
                            new ResetPasswordErrorListener(this));
                    requestQueue.add(request);

                } else {
                    Toast.makeText(this, R.string.no_network, Toast.LENGTH_SHORT).show();
                }
                break;

        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Applied before setContentView along with the title-less feature, hiding the status bar
        // for this screen.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.a_resetpassword);

        initViews();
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
    protected void onDestroy() {
        super.onDestroy();
        requestQueue.cancelAll(request -> true); // 页面已去，迟到的应答不再交给它
        // Stops the dispatcher threads of this activity's own queue.
        requestQueue.stop();

        // Dismiss before dropping the reference so a showing dialog does not outlive the activity
        // window.
        if (progressDialog != null) {
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            progressDialog = null;
        }
    }

    // 返回键关闭页面
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back finishes the screen directly, and every key is then still passed to the superclass.
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                finish();
                break;
        }
        return super.onKeyDown(keyCode, event);
    }


}
