/*
 * The first step of the password-reset chain. It stores the UUID from the reply in AppSession,
 * then calls submitReset to send the reset itself.
 */
package com.obvalio.chezhu.activity;

import android.widget.Toast;

import com.android.volley.Response;
import com.obvalio.chezhu.AppSession;
import com.obvalio.chezhu.R;

import org.json.JSONObject;

class ForgetPasswordUuidResponseListener implements Response.Listener<JSONObject> {
    final ForgetPassword forgetPassword;

    ForgetPasswordUuidResponseListener(ForgetPassword forgetPassword) {
        this.forgetPassword = forgetPassword;
    }

    public void handleResponse(JSONObject response) {
        this.forgetPassword.errorLogger.setTitle("获取UUID");
        try {
            // The session is updated before submitReset is called. No ret field is checked, so a
            // reply without a UUID key throws and is logged. On success the progress dialog stays
            // open, and the submit listeners close it.
            AppSession.getInstance().setUuid(response.getString("UUID"));
            this.forgetPassword.submitReset();
        } catch (Exception e) {
            this.forgetPassword.errorLogger.setMessage(e.toString());
            this.forgetPassword.errorLogger.save();
            e.printStackTrace();
            Toast.makeText(this.forgetPassword, R.string.json_exception, Toast.LENGTH_SHORT).show();
            this.forgetPassword.progressDialog.dismiss();
        }
    }

    @Override
    public void onResponse(JSONObject response) {
        handleResponse(response);
    }
}
