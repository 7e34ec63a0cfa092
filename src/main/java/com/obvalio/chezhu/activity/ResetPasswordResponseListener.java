/*
 * Handles the reset-password reply. The error logger gets its title and the progress dialog closes
 * before ret is read, so both happen on every outcome, a JSON failure included.
 */
package com.obvalio.chezhu.activity;

import android.widget.Toast;

import com.android.volley.Response;
import com.obvalio.chezhu.App;
import com.obvalio.chezhu.R;

import org.json.JSONObject;

/**
 * Reply of resetPw: 0 closes the screen, -1 restarts the app, -2 logs out (signed in elsewhere),
 * any other code shows rtmsg.
 */
class ResetPasswordResponseListener implements Response.Listener<JSONObject> {
    final ResetPassword resetPassword;

    ResetPasswordResponseListener(ResetPassword resetPassword) {
        this.resetPassword = resetPassword;
    }

    @Override
    public void onResponse(JSONObject response) {
        this.resetPassword.errorLogger.setTitle("重置密码");
        this.resetPassword.progressDialog.dismiss();
        App app = (App) this.resetPassword.getApplication();
        try {
            // A missing or null ret shows the system-error toast, and the screen stays open.
            if (response.isNull("ret")) {
                Toast.makeText(this.resetPassword, R.string.system_error, Toast.LENGTH_SHORT).show();
            } else if (response.getInt("ret") == 0) {
                Toast.makeText(this.resetPassword, "密码重置成功", Toast.LENGTH_SHORT).show();
                this.resetPassword.finish();
            } else if (response.getInt("ret") == -1) {
                app.restartApp();
            } else if (response.getInt("ret") == -2) {
                app.logoutOnOtherDevice(this.resetPassword);
            } else {
                Toast.makeText(this.resetPassword, response.getString("rtmsg"), Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            // A ret that is not an integer, or a missing rtmsg, lands here: it is logged, a
            // JSON-error toast is shown, and the screen stays open.
            this.resetPassword.errorLogger.setMessage(e.toString());
            this.resetPassword.errorLogger.save();
            Toast.makeText(this.resetPassword, R.string.json_exception, Toast.LENGTH_SHORT).show();
        }
    }
}
