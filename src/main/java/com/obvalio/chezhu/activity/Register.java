/*
 * Runs a registration form that checks phone, password, code, referrer and agreement input before
 * anything is posted, then registers in two steps. On submit, requestUuid shows a progress dialog
 * and asks the server for a UUID. register() then reads that UUID from AppSession, puts it in
 * front of the password and RSA-encrypts the result with the app's public key. A separate button
 * posts the phone number to request an auth code and starts RegisterCountdownTimer, which
 * resetAuthCodeButton cancels. All requests share one Volley queue, which onDestroy cancels and
 * stops.
 */
package com.obvalio.chezhu.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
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
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;

/**
 * The activity is its own click and checkbox listener, and onClick routes each click by view id.
 */
public class Register extends Activity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {

    ProgressDialog progressDialog;
    EditText phoneEdit;
    EditText passwordEdit;
    Button authCodeButton;
    ErrorLogger errorLogger;
    App app;
    private RequestQueue requestQueue;
    private ImageButton backButton;
    private TextView titleText;
    private EditText authCodeEdit;
    private EditText referrerEdit;
    private CheckBox agreeCheckBox;
    private TextView agreementText;
    private Button submitButton;
    /**
     * Created once in initViews and reused: the code button starts it, and resetAuthCodeButton and
     * onDestroy cancel it.
     */
    private RegisterCountdownTimer countDownTimer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature has to run before setContentView, because Android throws if a
        // window feature is requested after content has been added.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.setContentView(R.layout.a_register);
        initViews();
    }

    private void initViews() {
        ActivityStack.addActivity(this);
        app = (App) getApplication();
        requestQueue = Volley.newRequestQueue(this);
        errorLogger = new ErrorLogger(this);

        // The user cannot cancel this dialog. In this file only register's offline branch and
        // onDestroy dismiss it.
        progressDialog = new ProgressDialog(this, R.style.loading_dialog);
        progressDialog.setIndeterminate(true);
        progressDialog.setCancelable(false);

        backButton = (ImageButton) findViewById(R.id.btn_title_left);
        backButton.setVisibility(View.VISIBLE);
        backButton.setOnClickListener(this);
        titleText = (TextView) findViewById(R.id.textview_title);
        titleText.setText("注册");

        phoneEdit = (EditText) findViewById(R.id.et_telephone);
        passwordEdit = (EditText) findViewById(R.id.et_password);
        authCodeEdit = (EditText) findViewById(R.id.et_code);
        authCodeButton = (Button) findViewById(R.id.btn_getcode);
        authCodeButton.setOnClickListener(this);
        referrerEdit = (EditText) findViewById(R.id.et_referrer);
        agreeCheckBox = (CheckBox) findViewById(R.id.cb_agree);
        // The box starts checked, so the agreement check at submit passes unless the user unticks
        // it.
        agreeCheckBox.setChecked(true);
        agreeCheckBox.setOnCheckedChangeListener(this);
        agreementText = (TextView) findViewById(R.id.tv_agreement);
        agreementText.setOnClickListener(this);
        submitButton = (Button) findViewById(R.id.btn_submit);
        submitButton.setOnClickListener(this);
        countDownTimer = new RegisterCountdownTimer(this, 60000L, 1000L);
    }

    /**
     * Sends an empty JSON object built from an empty map. When offline it only shows a toast and
     * sends nothing.
     */
    private void requestUuid() {
        if (app.getNetworkMng().isConnected()) {
            progressDialog.show();
            // The content view is set after show because a ProgressDialog builds its own layout on
            // first show, which would replace a layout set earlier.
            progressDialog.setContentView(R.layout.d_progressbar);

            Map<String, String> kv = new HashMap<String, String>();
            final JSONObject requestParams = new JSONObject(kv);
            final RegisterUuidRequest request = new RegisterUuidRequest(this, Request.Method.POST,
                    "http://203.0.113.10:28080/AppServer/App/getUUID", requestParams, new RegisterUuidListener(this),
                    new RegisterUuidErrorListener(this));
            requestQueue.add(request);
        } else {
            Toast.makeText(Register.this, R.string.no_network, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Builds the registration body from the space-stripped form fields, with userType fixed at
     * "1". It reads the UUID from AppSession, so a UUID must be stored there before this runs.
     * When online it leaves the progress dialog for others to close. It dismisses the dialog only
     * in the offline branch, which assumes requestUuid already showed it.
     */
    final void register() {
        if (app.getNetworkMng().isConnected()) {
            Map<String, String> kv = new HashMap<String, String>();
            kv.put("userType", "1");
            // replaceAll(" ", "") removes every space, not only those at the ends. For example,
            // "138 1234 5678" becomes "13812345678".
            kv.put("cellPhone", phoneEdit.getText().toString().replaceAll(" ", ""));
            kv.put("authCode", authCodeEdit.getText().toString().replaceAll(" ", ""));
            kv.put("referrer", referrerEdit.getText().toString().replaceAll(" ", ""));

            try {
                // If loading the key or encrypting throws, the stack trace is printed and the
                // request is still sent, just without a passWordS entry.
                RSAPublicKey publicKey = RsaUtil.loadPublicKey(app.getPublicKey());
                // The plaintext is the UUID followed directly by the password, with no separator.
                // For example, UUID "u1" and password "abc123" give "u1abc123".
                String enpassword = RsaUtil.encrypt(AppSession.getInstance().getUuid()
                        + passwordEdit.getText().toString().replaceAll(" ", ""), publicKey);
                kv.put("passWordS", enpassword);
            } catch (Exception e) {
                e.printStackTrace();
            }

            final JSONObject requestParams = new JSONObject(kv);
            final RegisterRequest request = new RegisterRequest(this, Request.Method.POST,
                    "http://203.0.113.10:28080/AppServer/App/regist", requestParams, new RegisterResponseListener(this),
                    new RegisterNetworkErrorListener(this));
            requestQueue.add(request);
        } else {
            progressDialog.dismiss();
            Toast.makeText(Register.this, R.string.no_network, Toast.LENGTH_SHORT).show();
        }
    }

    // Stops the countdown and lets the user request a new code.
    public void resetAuthCodeButton() {
        countDownTimer.cancel();
        // The code field is cleared, so any code typed before the reset has to be entered again.
        authCodeEdit.setText("");
        authCodeButton.setText("重新验证");
        authCodeButton.setClickable(true);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Finishes the screen on back and still passes the key on to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            this.finish();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        requestQueue.cancelAll(request -> true); // 页面已去，迟到的应答不再交给它
        // Stopping after cancelAll halts the dispatcher threads that Volley.newRequestQueue
        // started for this activity.
        requestQueue.stop();
        countDownTimer.cancel();
        // A dialog still showing when the window goes would cause a leaked-window error, so it is
        // dismissed first. The field is then nulled.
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

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Sets the box to the state it just changed to. The submit check reads
        // agreeCheckBox.isChecked() directly.
        agreeCheckBox.setChecked(isChecked);
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.btn_title_left:
                this.finish();
                break;
            case R.id.btn_submit:
                // Checks run in a fixed order and stop at the first failure with a single toast.
                // Only when all of them pass does requestUuid start the two-step send.
                if (app.getNetworkMng().isConnected()) {
                    String phone = phoneEdit.getText().toString().replaceAll(" ", "");
                    String password = passwordEdit.getText().toString().replaceAll(" ", "");
                    String code = authCodeEdit.getText().toString().replaceAll(" ", "");
                    String referrer = referrerEdit.getText().toString().replaceAll(" ", "");

                    if (phone.equals("")) {
                        Toast.makeText(Register.this, "请填写手机号", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    // The pattern accepts 11 digits: a listed prefix followed by 8 more digits.
                    // For example, "13812345678" is 13, then 8, then 12345678, so it matches.
                    // "12812345678" fails because 12 is not a listed prefix.
                    Pattern p = Pattern
                            .compile("^(13[0-9]|14[5|7]|15[0|1|2|3|5|6|7|8|9]|17[0-9]|18[0-9])\\d{8}$");
                    Matcher m = p.matcher(phone);
                    if (!m.matches()) {
                        Toast.makeText(Register.this, "请填写正确的手机号", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    if (password.equals("")) {
                        Toast.makeText(Register.this, "请填写密码", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    // After space stripping, a 5-character password stops here and a 6-character
                    // one passes.
                    if (password.length() < 6) {
                        Toast.makeText(Register.this, "密码长度必须是6~16个字符", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    if (code.length() < 1) {
                        Toast.makeText(Register.this, "请输入验证码", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    // An empty referrer is allowed. A referrer of 1 to 5 characters is rejected,
                    // and one of 6 or more passes this check.
                    if (referrer.length() > 0 && referrer.length() < 6) {
                        Toast.makeText(Register.this, "邀请码长度必须是6位", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    if (!agreeCheckBox.isChecked()) {
                        Toast.makeText(Register.this, "未同意使用条款与协议", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    requestUuid();
                } else {
                    Toast.makeText(Register.this, R.string.no_network, Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.btn_getcode:
                // The code button repeats only the phone checks from submit, so a code can be
                // requested before a password is entered.
                if (app.getNetworkMng().isConnected()) {
                    String phone = phoneEdit.getText().toString().replaceAll(" ", "");
                    if (phone.equals("")) {
                        Toast.makeText(Register.this, "请填写手机号", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    Pattern p = Pattern
                            .compile("^(13[0-9]|14[5|7]|15[0|1|2|3|5|6|7|8|9]|17[0-9]|18[0-9])\\d{8}$");
                    Matcher m = p.matcher(phone);
                    if (!m.matches()) {
                        Toast.makeText(Register.this, "请填写正确的手机号", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    // The countdown starts and the button is disabled before the request is
                    // queued. The button stays unclickable until resetAuthCodeButton runs.
                    countDownTimer.start();
                    authCodeButton.setClickable(false);
                    Map<String, String> kv = new HashMap<String, String>();
                    kv.put("cellPhone", phone);
                    // authType is fixed at "1" and sent with the already-checked phone number.
                    kv.put("authType", "1");
                    final JSONObject requestParams = new JSONObject(kv);
                    final RegisterCaptchaRequest request = new RegisterCaptchaRequest(this,
                            Request.Method.POST, "http://203.0.113.10:28080/AppServer/App/authCode", requestParams,
                            new RegisterCaptchaListener(this), new RegisterCaptchaErrorListener(this));
                    requestQueue.add(request);
                } else {
                    Toast.makeText(Register.this, R.string.no_network, Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.tv_agreement:
                // The agreement text opens EasyNavigate with the extra "type" set to 1.
                intent = new Intent(this, EasyNavigate.class);
                intent.putExtra("type", 1);
                startActivity(intent);
                break;
            default:
                break;
        }
    }
}
