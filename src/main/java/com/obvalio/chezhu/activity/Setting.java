/*
 * Lets the user switch two settings, stored as booleans under "istuisong" and "isyuyin" in the
 * private "FirstConfig" preferences. initViews reads both, treating a missing key as on, and gives
 * each button its on or off icon. Each click then flips the matching field, swaps the icon and
 * writes the new value immediately. Clicks decide the new state from pushOn and voiceOn, not by
 * reading the preferences again.
 */
package com.obvalio.chezhu.activity;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.obvalio.chezhu.R;
import com.obvalio.chezhu.utils.ActivityStack;

public class Setting extends Activity implements View.OnClickListener {

    private ImageButton backButton;
    private TextView titleText;
    private Button pushButton;
    private Button voiceButton;
    /**
     * Starts as true but is overwritten from the preferences in initViews, which runs in onCreate
     * before any click can arrive.
     */
    private boolean pushOn = true;
    private boolean voiceOn = true;
    private SharedPreferences prefs;
    /**
     * One editor is created in initViews and reused by both toggles, and each put is followed by
     * commit.
     */
    private SharedPreferences.Editor editor;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.setContentView(R.layout.a_setting);
        initViews();
    }

    private void initViews() {
        ActivityStack.addActivity(this);

        backButton = (ImageButton) findViewById(R.id.btn_title_left);
        backButton.setVisibility(View.VISIBLE);
        backButton.setOnClickListener(this);
        titleText = (TextView) findViewById(R.id.textview_title);
        titleText.setText("软件设置");

        pushButton = (Button) findViewById(R.id.btn_tuisong);
        pushButton.setOnClickListener(this);

        voiceButton = (Button) findViewById(R.id.btn_yuyin);
        voiceButton.setOnClickListener(this);

        prefs = getSharedPreferences("FirstConfig", MODE_PRIVATE);
        editor = prefs.edit();
        // A missing key reads as true, so on first run both settings show as on.
        if (prefs.getBoolean("istuisong", true)) {
            pushOn = true;
            pushButton.setBackgroundResource(R.mipmap.icon_on);
        } else {
            pushOn = false;
            pushButton.setBackgroundResource(R.mipmap.icon_off);
        }

        if (prefs.getBoolean("isyuyin", true)) {
            voiceOn = true;
            voiceButton.setBackgroundResource(R.mipmap.icon_on);
        } else {
            voiceOn = false;
            voiceButton.setBackgroundResource(R.mipmap.icon_off);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_title_left:
                this.finish();
                break;
            case R.id.btn_tuisong:
                // The field, icon and stored value change together, so they stay in step as long
                // as nothing else writes these keys.
                if (pushOn) {
                    pushOn = false;
                    pushButton.setBackgroundResource(R.mipmap.icon_off);
                    editor.putBoolean("istuisong", false);
                    // commit writes the value synchronously before the click handler returns.
                    editor.commit();
                } else {
                    pushOn = true;
                    pushButton.setBackgroundResource(R.mipmap.icon_on);
                    editor.putBoolean("istuisong", true);
                    editor.commit();
                }
                break;
            case R.id.btn_yuyin:
                if (voiceOn) {
                    voiceOn = false;
                    voiceButton.setBackgroundResource(R.mipmap.icon_off);
                    editor.putBoolean("isyuyin", false);
                    editor.commit();
                } else {
                    voiceOn = true;
                    voiceButton.setBackgroundResource(R.mipmap.icon_on);
                    editor.putBoolean("isyuyin", true);
                    editor.commit();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back finishes the screen. Nothing more is written on exit, because each click
            // already saved its change.
            this.finish();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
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
