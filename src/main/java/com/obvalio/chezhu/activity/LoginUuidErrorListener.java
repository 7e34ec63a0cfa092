/*
 * Network failure handler for the UUID request that precedes login. It shows the
 * connection_exception toast and closes Login's progress dialog.
 */
package com.obvalio.chezhu.activity;

import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.obvalio.chezhu.R;

class LoginUuidErrorListener implements Response.ErrorListener {
    final Login login;

    LoginUuidErrorListener(Login login) {
        this.login = login;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        Toast.makeText(login, R.string.connection_exception, Toast.LENGTH_SHORT).show();
        login.progressDialog.dismiss();
    }
}
