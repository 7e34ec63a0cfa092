/*
 * Handles a failed code request on the password-recovery screen by showing a connection-error
 * toast and resetting the get-code button.
 */
package com.obvalio.chezhu.activity;

import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.obvalio.chezhu.R;

class ForgetPasswordCodeErrorListener
        implements Response.ErrorListener {
    final ForgetPassword forgetPassword;

    ForgetPasswordCodeErrorListener(ForgetPassword forgetPassword) {
        this.forgetPassword = forgetPassword;
    }

    public void onErrorResponse(VolleyError error) {
        Toast.makeText(this.forgetPassword, R.string.connection_exception, Toast.LENGTH_SHORT).show();
        this.forgetPassword.resetCodeButton();
    }
}
