/*
 * Stores the UUID from the server reply in AppSession, then starts the password change the screen
 * asked for. A requestType of "1" calls changePassword and "2" calls changeTruckPassword.
 */
package com.obvalio.chezhu.activity;

import android.widget.Toast;

import com.android.volley.Response;
import com.obvalio.chezhu.AppSession;
import com.obvalio.chezhu.R;

import org.json.JSONObject;

class ChangePasswordUuidListener implements Response.Listener<JSONObject> {

    final ChangePassword changePassword;

    ChangePasswordUuidListener(ChangePassword activity) {
        changePassword = activity;
    }

    public void handleResponse(JSONObject response) {
        changePassword.errorLogger.setTitle("获取UUID");
        try{
            // getString throws if UUID is absent, which lands in the catch block: the error is
            // logged, a JSON-error toast shows and the dialog closes.
            AppSession.getInstance().setUuid(response.getString("UUID"));
            // The progress dialog is not dismissed anywhere on this success path.
            if(changePassword.requestType.equals("1"))
                changePassword.changePassword();
            else if(changePassword.requestType.equals("2"))
                changePassword.changeTruckPassword();
        } catch (Exception e) {
            changePassword.errorLogger.setMessage(e.toString());
            changePassword.errorLogger.save();
            e.printStackTrace();
            Toast.makeText(changePassword, R.string.json_exception, Toast.LENGTH_SHORT).show();
            changePassword.progressDialog.dismiss();
        }
    }

    @Override
    public void onResponse(JSONObject jsonObject) {
        handleResponse(jsonObject);
    }
}
