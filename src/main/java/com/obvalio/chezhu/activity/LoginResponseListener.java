/*
 * Handles the login reply. With ret 0 and a userType other than "3", it passes the reply to
 * UserParser. It then saves a UserInfo built from the reply and the typed credentials through
 * userDao, opens Main and finishes Login. A ret of -1 restarts the app, and other codes show the
 * server's rtmsg. The progress dialog is closed on every path.
 */
package com.obvalio.chezhu.activity;

import android.content.Intent;
import android.widget.Toast;

import com.android.volley.Response;
import com.obvalio.chezhu.R;
import com.obvalio.chezhu.model.UserInfo;
import com.obvalio.chezhu.parser.UserParser;

import org.json.JSONObject;

class LoginResponseListener implements Response.Listener<JSONObject> {
    final Login login;

    LoginResponseListener(Login login) {
        this.login = login;
    }

    @Override
    public void onResponse(JSONObject response) {
        login.errorLogger.setTitle("登录");
        try {
            if (!response.isNull("ret")) {
                if (response.getInt("ret") == 0) {
                    // A userType of "3" is reported as an unknown user, and nothing is saved.
                    if (response.getString("userType").equals("3")) {
                        Toast.makeText(login, "用户不存在", Toast.LENGTH_SHORT).show();
                    } else {
                        UserParser.parseUser(response);
                        UserInfo userInfo = new UserInfo();
                        userInfo.setUserId(response.getInt("userId"));
                        // Spaces are stripped and the name is upper-cased before saving, so a
                        // typed " ab 12" is stored as "AB12". The password only has its spaces
                        // stripped.
                        userInfo.setUserName(login.usernameInput.getText().toString().replaceAll(" ", "").toUpperCase());
                        userInfo.setUserPassword(login.passwordInput.getText().toString().replaceAll(" ", ""));
                        userInfo.setUserLevel(response.getString("userLvl"));
                        userInfo.setUserType(response.getString("userType"));
                        userInfo.setAutoLogin(1);
                        userInfo.setLinkMan(response.getString("name"));
                        userInfo.setLinkPhone(response.getString("cellPhone"));
                        userInfo.setIntegral(response.getString("point"));
                        // If any field read above is missing, getString or getInt throws, and the
                        // catch runs before the user is saved.
                        login.userDao.saveUser(userInfo);
                        Intent intent = new Intent(login, Main.class);
                        login.startActivity(intent);
                        // Finishing Login removes it from the back stack, so pressing back from
                        // Main does not return here.
                        login.finish();
                    }
                } else if (response.getInt("ret") == -1) {
                    login.app.restartApp();
                } else {
                    Toast.makeText(login, response.getString("rtmsg"), Toast.LENGTH_SHORT).show();
                }
            } else {
                Toast.makeText(login, R.string.system_error, Toast.LENGTH_SHORT).show();
            }
            login.progressDialog.dismiss();
        } catch (Exception e) {
            login.errorLogger.setMessage(e.toString());
            login.errorLogger.save();
            e.printStackTrace();
            // Parsing failures are logged under this request's title and reported with the
            // json_exception toast.
            Toast.makeText(login, R.string.json_exception, Toast.LENGTH_SHORT).show();
            login.progressDialog.dismiss();
        }
    }
}
