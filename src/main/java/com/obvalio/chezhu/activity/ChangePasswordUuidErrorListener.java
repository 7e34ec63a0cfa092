/*
 * Error callback for the UUID fetch that begins a password change. It shows the connection error
 * toast and closes ChangePassword's progress dialog, ending the attempt without a retry.
 */
package com.obvalio.chezhu.activity;

import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.obvalio.chezhu.R;

/**
 * Network failure while fetching the UUID: toasts and closes the progress dialog.
 */
class ChangePasswordUuidErrorListener implements Response.ErrorListener {
    final ChangePassword changePassword;

    ChangePasswordUuidErrorListener(ChangePassword activity) {
        changePassword = activity;
    }

    @Override
    public void onErrorResponse(VolleyError volleyError) {
        Toast.makeText(changePassword, R.string.connection_exception, Toast.LENGTH_SHORT).show();
        changePassword.progressDialog.dismiss();
    }
}
