/*
 * Handles the UUID reply on the welcome screen. It stores the cookie and UUID in the session,
 * creates a home-screen shortcut on first start when none exists, then starts the version check. A
 * missing field throws, which is logged and toasted, and the version check is then not started.
 */
package com.obvalio.chezhu.activity;

import android.widget.Toast;

import com.android.volley.Response;
import com.obvalio.chezhu.AppSession;
import com.obvalio.chezhu.R;

import org.json.JSONObject;

class WelcomeUuidListener implements Response.Listener {
    final Welcome welcome;

    WelcomeUuidListener(Welcome welcome) {
        this.welcome = welcome; 
        }
    
    public void handleResponse(JSONObject response)
      {
        this.welcome.errorLogger.setTitle("获取UUID");
        try {
            // The reply's "Cookie" field goes into the session's cookie slot, which every request
            // class here sends back as its Cookie header.
            AppSession.getInstance().setCookie(response.getString("Cookie"));
            AppSession.getInstance().setUuid(response.getString("UUID"));
            // firstStart is only read in this method; VersionCheckListener clears it later.
            if ((this.welcome.preferences.getBoolean("firstStart", true)) && (!this.welcome.hasShortcut())) this.welcome.createShortcut();
            this.welcome.checkVersion();
            return;
        }
        catch (Exception e)
        {
            this.welcome.errorLogger.setMessage(e.toString());
            this.welcome.errorLogger.save();
            e.printStackTrace();
            Toast.makeText(this.welcome, R.string.json_exception, Toast.LENGTH_SHORT).show();
        }
      }

    @Override
    public void onResponse(Object response) {
      handleResponse((JSONObject) response);
    }
}
