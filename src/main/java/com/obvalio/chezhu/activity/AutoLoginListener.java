/*
 * Handles the auto-login reply on the welcome screen. On ret 0 it parses the user through
 * UserParser, copies level, type, name, phone and point into Welcome's userInfo with auto-login
 * set to 1, saves it through userDao, then opens Main and finishes Welcome. ret -1 restarts the
 * app. Any other ret, a missing ret or an exception leads to gotoLogin, and an exception is first
 * saved under the title set at the start.
 */
package com.obvalio.chezhu.activity;

import android.content.Intent;

import com.android.volley.Response;
import com.obvalio.chezhu.parser.UserParser;

import org.json.JSONObject;

class AutoLoginListener implements Response.Listener {
    final Welcome welcome;

    AutoLoginListener(Welcome welcome) {
        this.welcome = welcome; 
        }
    
    public void handleAutoLoginResponse(JSONObject response)
      {
        this.welcome.errorLogger.setTitle("自动登录");
        try {
            if (!response.isNull("ret")) {
                if (response.getInt("ret") == 0)
                {
                    UserParser.parseUser(response);
                    // Each getString throws on a missing key, which sends the flow to the catch
                    // and the login screen. saveUser is then not reached, so the database keeps
                    // its old row.
                    this.welcome.userInfo.setUserLevel(response.getString("userLvl"));
                    this.welcome.userInfo.setUserType(response.getString("userType"));
                    this.welcome.userInfo.setAutoLogin(1);
                    this.welcome.userInfo.setLinkMan(response.getString("name"));
                    this.welcome.userInfo.setLinkPhone(response.getString("cellPhone"));
                    this.welcome.userInfo.setIntegral(response.getString("point"));
                    this.welcome.userDao.saveUser(this.welcome.userInfo);
                    // The user row is saved before Main is started.
                    Intent intent = new Intent(this.welcome, Main.class);
                    this.welcome.startActivity(intent);
                    this.welcome.finish();
                }
                else if (response.getInt("ret") == -1)
                {
                    this.welcome.app.restartApp();
                } else {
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
      // A response that is not a JSONObject fails this cast before the handler's try is reached.
      handleAutoLoginResponse((JSONObject) response);
    }
}
