/*
 * Processes the reply to a password-reset submission. ret 0 toasts success and finishes the
 * screen, and -1 restarts the app. Any other code toasts rtmsg and resets the get-code button, and
 * a missing ret is shown as a system error. The progress dialog is closed on every path.
 */
package com.obvalio.chezhu.activity;

import android.widget.Toast;

import com.android.volley.Response;
import com.obvalio.chezhu.R;

import org.json.JSONObject;

class ForgetPasswordSubmitResponseListener
        implements Response.Listener<JSONObject> {
    final ForgetPassword forgetPassword;

    ForgetPasswordSubmitResponseListener(ForgetPassword forgetPassword) {
        this.forgetPassword = forgetPassword;
    }

    public void handleResponse(JSONObject response) {
        this.forgetPassword.errorLogger.setTitle("密码找回");
        try {
            if (!response.isNull("ret")) {
                if (response.getInt("ret") == 0) {
                    Toast.makeText(this.forgetPassword, "密码找回成功", Toast.LENGTH_SHORT).show();
                    this.forgetPassword.finish();
                } else if (response.getInt("ret") == -1) {
                    this.forgetPassword.app.restartApp();
                } else {
                    Toast.makeText(this.forgetPassword, response.getString("rtmsg"), Toast.LENGTH_SHORT).show();
                    this.forgetPassword.resetCodeButton();
                }
            } else {
                Toast.makeText(this.forgetPassword, R.string.system_error, Toast.LENGTH_SHORT).show();
                this.forgetPassword.resetCodeButton();
            }
            // This runs after finish() too, so the dialog closes whichever branch ran.
            this.forgetPassword.progressDialog.dismiss();
        } catch (Exception e) {
            // Unlike the title set above, the logger is not written here. The exception is only
            // printed and toasted.
            e.printStackTrace();
            Toast.makeText(this.forgetPassword, R.string.json_exception, Toast.LENGTH_SHORT).show();
            this.forgetPassword.progressDialog.dismiss();
            this.forgetPassword.resetCodeButton();
        }
    }

    @Override
    public void onResponse(JSONObject response) {
        handleResponse(response);
    }
}
