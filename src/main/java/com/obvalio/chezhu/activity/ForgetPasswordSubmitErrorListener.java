package com.obvalio.chezhu.activity;

import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.obvalio.chezhu.R;

class ForgetPasswordSubmitErrorListener implements Response.ErrorListener {
    final ForgetPassword forgetPassword;

    ForgetPasswordSubmitErrorListener(ForgetPassword paramActivity) {
        this.forgetPassword = paramActivity;
    }

    public void onErrorResponse(VolleyError paramVolleyError) {
        Toast.makeText(this.forgetPassword, R.string.connection_exception, Toast.LENGTH_SHORT).show();
        this.forgetPassword.progressDialog.dismiss();
        this.forgetPassword.resetCodeButton();
    }
}
