/*
 * Checks the reply to a code request on the password-recovery screen. Success produces no visible
 * change. Any other outcome shows a toast and resets the get-code button.
 */
package com.obvalio.chezhu.activity;

import android.widget.Toast;

import com.android.volley.Response;
import com.obvalio.chezhu.R;

import org.json.JSONObject;

class ForgetPasswordCodeResponseListener
        implements Response.Listener<JSONObject> {
    final ForgetPassword forgetPassword;

    ForgetPasswordCodeResponseListener(ForgetPassword forgetPassword) {
        this.forgetPassword = forgetPassword;
    }

    public void handleResponse(JSONObject response) {
        try {
            if (!response.isNull("ret")) {
                // ret 0 changes nothing. Every non-zero code, including -1 and -2, toasts rtmsg
                // and resets the button.
                if (response.getInt("ret") != 0) {
                    Toast.makeText(this.forgetPassword, response.getString("rtmsg"), Toast.LENGTH_SHORT).show();
                    this.forgetPassword.resetCodeButton();
                }
            } else {
                Toast.makeText(this.forgetPassword, R.string.system_error, Toast.LENGTH_SHORT).show();
                this.forgetPassword.resetCodeButton();
            }
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(this.forgetPassword, R.string.json_exception, Toast.LENGTH_SHORT).show();
            this.forgetPassword.resetCodeButton();
        }
    }

    @Override
    public void onResponse(JSONObject response) {
        handleResponse(response);
    }
}
