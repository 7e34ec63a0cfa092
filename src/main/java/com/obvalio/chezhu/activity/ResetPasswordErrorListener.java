/*
 * On a network failure of the reset-password request, shows the connection-error toast and closes
 * the progress dialog; the screen stays open.
 */
package com.obvalio.chezhu.activity;

import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.obvalio.chezhu.R;

class ResetPasswordErrorListener implements Response.ErrorListener {
    final ResetPassword resetPassword;

    ResetPasswordErrorListener(ResetPassword resetPassword) {
        this.resetPassword = resetPassword;
    }

    public void onErrorResponse(VolleyError error) {
        Toast.makeText(this.resetPassword, R.string.connection_exception, Toast.LENGTH_SHORT).show();
        this.resetPassword.progressDialog.dismiss();
    }
}
