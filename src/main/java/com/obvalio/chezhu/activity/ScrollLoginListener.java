/*
 * Reads the reply to the automatic login started from the Scroll screen. onResponse forwards to
 * handleAutoLoginResponse. On ret 0 it updates the screen's userInfo, saves it and opens Main,
 * while any other failure goes silently to goLogin.
 */
package com.obvalio.chezhu.activity;

import android.content.Intent;

import com.android.volley.Response;
import com.obvalio.chezhu.parser.UserParser;

import org.json.JSONObject;

class ScrollLoginListener implements Response.Listener<JSONObject> {

    final Scroll owner;

    ScrollLoginListener(Scroll scroll) {

        this.owner = scroll;
    }

    public void handleAutoLoginResponse(JSONObject response)
    {
        owner.errorLogger.setTitle("自动登录");
        try
        {
            if(!response.isNull("ret"))
            {
                if (response.getInt("ret") == 0)
                {
                    // UserParser runs first, and the fields below are read again from the same
                    // response.
                    UserParser.parseUser(response);
                    // Updates the existing userInfo in place, so fields not set here keep their
                    // values. A missing field throws before saveUser runs, so nothing is stored.
                    owner.userInfo.setUserLevel(response.getString("userLvl"));
                    owner.userInfo.setUserType(response.getString("userType"));
                    owner.userInfo.setAutoLogin(1);
                    owner.userInfo.setLinkMan(response.getString("name"));
                    owner.userInfo.setLinkPhone(response.getString("cellPhone"));
                    owner.userInfo.setIntegral(response.getString("point"));
                    owner.userDao.saveUser(owner.userInfo);

                    Intent intent = new Intent(owner, Main.class);
                    owner.startActivity(intent);
                    owner.finish();
                }
                else if(response.getInt("ret") == -1){
                    // An expired session restarts the app, which gets a new session at Welcome.
                    owner.app.restartApp();
                }
                else
                {
                    // No toast is shown here, so any ret other than 0 or -1 goes straight to
                    // login.
                    owner.goLogin();
                }
            }
            else
            {
                owner.goLogin();
            }
        }
        catch (Exception e)
        {
            owner.errorLogger.setMessage(e.toString());
            owner.errorLogger.save();
            e.printStackTrace();
            // Parse errors are logged and also end at login.
            owner.goLogin();
        }
    }

    @Override
    public void onResponse(JSONObject jsonObject) {

        handleAutoLoginResponse(jsonObject);
    }
}
