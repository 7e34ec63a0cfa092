/*
 * On a failed request from the RegisterSuccess screen, shows a connection-error toast, closes its
 * progress dialog and falls back to goLogin.
 */
package com.obvalio.chezhu.activity;

import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.obvalio.chezhu.R;

class RegisterSuccessErrorListener implements Response.ErrorListener {

    final RegisterSuccess owner;

    RegisterSuccessErrorListener(RegisterSuccess registerSuccess) {

        this.owner = registerSuccess;
    }

    @Override
    public void onErrorResponse(VolleyError volleyError) {

        Toast.makeText(owner, R.string.connection_exception, Toast.LENGTH_SHORT).show();
        owner.progressDialog.dismiss();
        owner.goLogin();
    }
}
