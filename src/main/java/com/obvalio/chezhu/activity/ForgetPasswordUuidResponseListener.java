package com.obvalio.chezhu.activity;

import android.widget.Toast;

import com.android.volley.Response;
import com.obvalio.chezhu.AppSession;
import com.obvalio.chezhu.R;

import org.json.JSONObject;

class ForgetPasswordUuidResponseListener implements Response.Listener<JSONObject> {
    final ForgetPassword forgetPassword;

    ForgetPasswordUuidResponseListener(ForgetPassword paramActivity) {
        this.forgetPassword = paramActivity;
    }

    public void handleResponse(JSONObject paramJSONObject) {
        this.forgetPassword.helper.setTitle("获取UUID");
        try {
            AppSession.getInstance().setUuid(paramJSONObject.getString("UUID"));
            this.forgetPassword.submitReset();
        } catch (Exception e) {
            this.forgetPassword.helper.setMessage(e.toString());
            this.forgetPassword.helper.save();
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
