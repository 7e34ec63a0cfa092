/*
 * Reads the reply to the automatic login sent from the RegisterSuccess screen. onResponse forwards
 * to handleAutoLoginResponse. On ret 0 it saves a UserInfo through the screen's userDao and opens
 * Main; ret -1 restarts the app, and any other failure shows a toast, closes the progress dialog
 * and falls back to goLogin.
 */
package com.obvalio.chezhu.activity;

import android.content.Intent;
import android.widget.Toast;

import com.android.volley.Response;
import com.obvalio.chezhu.R;
import com.obvalio.chezhu.model.UserInfo;
import com.obvalio.chezhu.parser.UserParser;

import org.json.JSONObject;

class RegisterSuccessLoginListener implements Response.Listener<JSONObject> {

    final RegisterSuccess owner;

    RegisterSuccessLoginListener(RegisterSuccess registerSuccess) {

        this.owner = registerSuccess;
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

                    // The record mixes server fields with the name and password the screen already
                    // holds, because those two are not read from the response. It is stored with
                    // autoLogin set to 1.
                    UserInfo user = new UserInfo();
                    // A missing field throws JSONException before saveUser runs, so nothing is
                    // stored and the catch sends the user to login.
                    user.setUserId(response.getInt("userId"));
                    user.setUserName(owner.userName);
                    user.setUserPassword(owner.password);
                    user.setUserLevel(response.getString("userLvl"));
                    user.setUserType(response.getString("userType"));
                    user.setAutoLogin(1);
                    user.setLinkMan(response.getString("name"));
                    user.setLinkPhone(response.getString("cellPhone"));
                    user.setIntegral(response.getString("point"));
                    owner.userDao.saveUser(user);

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
                    Toast.makeText(owner, response.getString("rtmsg"), Toast.LENGTH_SHORT).show();
                    owner.goLogin();
                }
            }
            else
            {
                Toast.makeText(owner, R.string.system_error, Toast.LENGTH_SHORT).show();
                owner.goLogin();
            }
            // Runs after every branch that does not throw, including after finish().
            owner.progressDialog.dismiss();
        }
        catch (Exception e)
        {
            owner.errorLogger.setMessage(e.toString());
            owner.errorLogger.save();
            e.printStackTrace();
            Toast.makeText(owner, R.string.json_exception, Toast.LENGTH_SHORT).show();
            owner.progressDialog.dismiss();
            owner.goLogin();
        }
    }

    @Override
    public void onResponse(JSONObject jsonObject) {

        handleAutoLoginResponse(jsonObject);
    }
}
