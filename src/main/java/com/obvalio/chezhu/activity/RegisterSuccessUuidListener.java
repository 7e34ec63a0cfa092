/*
 * Reads the UUID reply for the RegisterSuccess screen, stores the UUID in AppSession and then
 * starts the login. The ret field is not checked.
 */
package com.obvalio.chezhu.activity;

import android.widget.Toast;

import com.android.volley.Response;
import com.obvalio.chezhu.AppSession;
import com.obvalio.chezhu.R;

import org.json.JSONObject;

class RegisterSuccessUuidListener implements Response.Listener<JSONObject> {

    final RegisterSuccess owner;

    RegisterSuccessUuidListener(RegisterSuccess registerSuccess) {

        this.owner = registerSuccess;
    }

    public void handleUuidResponse(JSONObject response)
    {
        owner.errorLogger.setTitle("获取UUID");
        try
        {
            // A missing UUID throws JSONException, so login() is skipped and the catch closes the
            // dialog and falls back to goLogin. On success this method leaves the dialog open.
            AppSession.getInstance().setUuid(response.getString("UUID"));
            owner.login();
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
        handleUuidResponse(jsonObject);
    }
}
