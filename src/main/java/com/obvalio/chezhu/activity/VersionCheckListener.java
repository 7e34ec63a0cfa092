/*
 * Routes the welcome screen by the ret value of the version-check reply. For 10 it clears the
 * session's update flag and deletes the stored APK. It then shows Scroll on first start or after a
 * version-name change, recording the current version, and otherwise goes to auto-login or the
 * login screen. For 11 it sets the update flag and calls showUpdateDialog(false); for 12 it calls
 * showUpdateDialog(true). Any other ret, a missing ret or an exception goes to gotoLogin.
 */
package com.obvalio.chezhu.activity;

import android.content.Intent;

import com.android.volley.Response;
import com.obvalio.chezhu.AppSession;

import org.json.JSONObject;

class VersionCheckListener implements Response.Listener {
    final Welcome welcome;

    VersionCheckListener(Welcome welcome) {
        this.welcome = welcome; 
        }
    
    public void handleVersionResponse(JSONObject response)
      {
        this.welcome.errorLogger.setTitle("检测更新");
        try {
            if (!response.isNull("ret")) {
                if (response.getInt("ret") == 10)
                {
                    AppSession.getInstance().setUpdateAvailable(false);
                    this.welcome.deleteApk();
                    // firstStart defaults to true, so a device with no saved preference takes this
                    // branch once, and the flag is cleared here.
                    if (this.welcome.preferences.getBoolean("firstStart", true))
                    {
                        this.welcome.preferencesEditor.putBoolean("firstStart", false);
                        this.welcome.preferencesEditor.putString("version", this.welcome.versionName);
                        this.welcome.preferencesEditor.commit();
                        Intent intent = new Intent(this.welcome, Scroll.class);
                        this.welcome.startActivity(intent);
                        this.welcome.finish();
                    }
                    else
                    {
                        // A missing version preference reads as the empty string, which differs
                        // from any non-empty versionName and so shows Scroll.
                        if (!this.welcome.preferences.getString("version", "").equals(this.welcome.versionName))
                        {
                            this.welcome.preferencesEditor.putString("version", this.welcome.versionName);
                            this.welcome.preferencesEditor.commit();
                            Intent intent = new Intent(this.welcome, Scroll.class);
                            this.welcome.startActivity(intent);
                            this.welcome.finish();
                        }
                        else
                        {
                            this.welcome.userInfo = this.welcome.userDao.findAutoLoginUser();
                            // autoLogin 0 goes to the login screen; any other value tries
                            // auto-login.
                            if (this.welcome.userInfo.getAutoLogin() == 0) this.welcome.gotoLogin();
                            else
                                this.welcome.login();
                        }
                    }
                }
                else if (response.getInt("ret") == 11)
                {
                    AppSession.getInstance().setUpdateAvailable(true);
                    this.welcome.showUpdateDialog(false);
                }
                else if (response.getInt("ret") == 12)
                {
                    // Unlike 11, this branch leaves the session's update flag as it was.
                    this.welcome.showUpdateDialog(true);
                }
                else
                {
                    this.welcome.gotoLogin();
                }
            } else {
                this.welcome.gotoLogin();
            }
            return;
        }
        catch (Exception e)
        {
            this.welcome.errorLogger.setMessage(e.toString());
            this.welcome.errorLogger.save();
            e.printStackTrace();
            this.welcome.gotoLogin();
        }
      }

    @Override
    public void onResponse(Object response) {
      handleVersionResponse((JSONObject) response);
    }
}
