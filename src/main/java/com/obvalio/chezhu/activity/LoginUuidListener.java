/*
 * First step of signing in: stores the UUID from the reply in AppSession, then calls login.login()
 * to continue.
 */
package com.obvalio.chezhu.activity;

import android.widget.Toast;

import com.android.volley.Response;
import com.obvalio.chezhu.AppSession;
import com.obvalio.chezhu.R;

import org.json.JSONObject;

class LoginUuidListener implements Response.Listener<JSONObject> {
    final Login login;

    LoginUuidListener(Login login) {
        this.login = login;
    }

    @Override
    public void onResponse(JSONObject response) {
        login.errorLogger.setTitle("获取UUID");
        try {
            AppSession session = AppSession.getInstance();
            // The UUID is stored before login() runs so that the next step sees it. The progress
            // dialog stays open on success and is closed here only on failure.
            session.setUuid(response.getString("UUID"));
            login.login();
        } catch (Exception e) {
            login.errorLogger.setMessage(e.toString());
            login.errorLogger.save();
            e.printStackTrace();
            Toast.makeText(login, R.string.json_exception, Toast.LENGTH_SHORT).show();
            login.progressDialog.dismiss();
        }
    }
}
