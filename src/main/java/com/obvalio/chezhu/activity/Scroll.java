/*
 * Runs a paged intro screen and, from its start button, decides where the user goes next.
 * initViews pairs each page of the ScrollLayout with a dot in the point layout, and
 * setCurrentPoint moves the disabled state from one dot to another. The start button loads the
 * stored auto-login user from UserDao. A user id of 0 opens Login; any other id makes autoLogin
 * post a login with the UUID-prefixed, RSA-encrypted password. Back exits the whole app through
 * App.exitApp.
 */
package com.obvalio.chezhu.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.android.volley.Request;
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
import com.obvalio.chezhu.utils.ScrollLayout;

import java.security.interfaces.RSAPublicKey;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class Scroll extends Activity implements View.OnClickListener {

    ErrorLogger errorLogger;
    App app;
    UserDao userDao;

    private RequestQueue requestQueue;
    private ScrollLayout scrollLayout;
    private ImageView[] pointViews;
    private int pageCount;
    /**
     * The index of the current page. Its dot is the only one disabled.
     */
    private int currentPage;
    private Button startButton;
    private LinearLayout pointLayout;
    private RelativeLayout firstPage;
    private RelativeLayout secondPage;
    private RelativeLayout thirdPage;
    /**
     * Set in onClick just before autoLogin runs, and autoLogin reads it from here.
     */
    UserInfo userInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.getWindow().setFormat(PixelFormat.RGBA_8888);
        this.setContentView(R.layout.a_scroll);
        initViews();
    }

    private void initViews() {
        ActivityStack.addActivity(this);
        app = (App) getApplication();
        requestQueue = Volley.newRequestQueue(this);
        errorLogger = new ErrorLogger(this);
        userDao = new UserDao(this);

        scrollLayout = (ScrollLayout) findViewById(R.id.ScrollLayout);
        firstPage = (RelativeLayout) findViewById(R.id.rl_1);
        secondPage = (RelativeLayout) findViewById(R.id.rl_2);
        thirdPage = (RelativeLayout) findViewById(R.id.rl_3);
        firstPage.setBackgroundResource(R.mipmap.bg_scroll1);
        secondPage.setBackgroundResource(R.mipmap.bg_scroll2);
        thirdPage.setBackgroundResource(R.mipmap.bg_scroll3);
        pointLayout = (LinearLayout) findViewById(R.id.ll_point);

        startButton = (Button) findViewById(R.id.btn_start);
        startButton.setOnClickListener(this);
        // The dot count follows the page count, so pointLayout needs at least as many ImageView
        // children as scrollLayout has pages. If a child is missing, getChildAt returns null and
        // the setEnabled call throws.
        pageCount = scrollLayout.getChildCount();
        pointViews = new ImageView[pageCount];
        for (int i = 0; i < pageCount; i++) {
            pointViews[i] = (ImageView) pointLayout.getChildAt(i);
            pointViews[i].setEnabled(true);
            pointViews[i].setTag(i);
        }
        currentPage = 0;
        // Page 0 starts as current, so its dot alone is disabled.
        pointViews[currentPage].setEnabled(false);
    }

    private void autoLogin() {
        // When offline, it goes to Login without showing a toast.
        if (app.getNetworkMng().isConnected()) {
            Map<String, String> kv = new HashMap<String, String>();
            kv.put("userNameS", userInfo.getUserName());

            try {
                RSAPublicKey publicKey = RsaUtil.loadPublicKey(app.getPublicKey());
                // The plaintext is the session UUID followed by the stored password. If loading
                // the key or encrypting throws, passWordS is left out and the request is still
                // sent.
                kv.put("passWordS", RsaUtil.encrypt(AppSession.getInstance().getUuid() + userInfo.getUserPassword(),
                        publicKey));
            } catch (Exception e) {
                e.printStackTrace();
            }

            kv.put("channelId", AppSession.getInstance().getChannelId());
            kv.put("imei", app.getImei());

            final JSONObject requestParams = new JSONObject(kv);
            final ScrollRequest request = new ScrollRequest(this, Request.Method.POST,
                    "http://203.0.113.10:28080/AppServer/App/login", requestParams, new ScrollLoginListener(this),
                    new ScrollErrorListener(this));
            requestQueue.add(request);
        } else {
            goLogin();
        }
    }

    final void goLogin() {
        startActivity(new Intent(Scroll.this, Login.class));
        this.finish();
    }

    // Marks the page indicator at the given position as the current one.
    public void setCurrentPoint(int pos) {
        // Out-of-range or unchanged positions are ignored. For example, with 3 pages and page 0
        // current, setCurrentPoint(2) enables dot 0, disables dot 2 and stores 2. A later call
        // with 2, -1 or 3 returns at once.
        if (pos < 0 || pos > pageCount - 1 || currentPage == pos) {
            return;
        }
        pointViews[currentPage].setEnabled(true);
        pointViews[pos].setEnabled(false);
        currentPage = pos;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_start:
                userInfo = userDao.findAutoLoginUser();
                // getUserId is called without a null check, so findAutoLoginUser must return an
                // object. An id of 0 goes to Login.
                if (userInfo.getUserId() == 0) {
                    goLogin();
                } else {
                    autoLogin();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Exits through the App, then still passes the key on to the default handling.
            app.exitApp();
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

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the dispatcher threads that Volley.newRequestQueue started for this activity.
        requestQueue.stop();
    }
}
