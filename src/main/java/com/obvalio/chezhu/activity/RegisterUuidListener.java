/*
 * Reads the UUID reply for the Register screen, stores the UUID in AppSession and then calls
 * register(), so the session id is set before the register request goes out.
 */
package com.obvalio.chezhu.activity;

import android.widget.Toast;

import com.android.volley.Response;
import com.obvalio.chezhu.AppSession;
import com.obvalio.chezhu.R;

import org.json.JSONObject;

class RegisterUuidListener implements Response.Listener<JSONObject> {

    final Register owner;

    RegisterUuidListener(Register register) {

        this.owner = register;
    }

    public void handleUuidResponse(JSONObject response)
    {
        owner.errorLogger.setTitle("获取UUID");
        try
        {
            // If the UUID key is missing, getString throws, register() is skipped, and the catch
            // logs the error, shows a toast and closes the dialog.
            AppSession.getInstance().setUuid(response.getString("UUID"));
            owner.register();
        }
        catch (Exception e)
        {
            owner.errorLogger.setMessage(e.toString());
            owner.errorLogger.save();
            e.printStackTrace();
            Toast.makeText(owner, R.string.json_exception, Toast.LENGTH_SHORT).show();
            owner.progressDialog.dismiss();
        }
    }

    @Override
    public void onResponse(JSONObject jsonObject) {

        handleUuidResponse(jsonObject);
    }
}
