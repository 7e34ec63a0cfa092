/*
 * On a failed UUID request from the Register screen, shows a connection-error toast and closes the
 * progress dialog. The code button is left as it is.
 */
package com.obvalio.chezhu.activity;

import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.obvalio.chezhu.R;

class RegisterUuidErrorListener implements Response.ErrorListener {

    final Register owner;

    RegisterUuidErrorListener(Register register) {

        this.owner = register;
    }

    @Override
    public void onErrorResponse(VolleyError volleyError) {

        Toast.makeText(owner, R.string.connection_exception, Toast.LENGTH_SHORT).show();
        owner.progressDialog.dismiss();
    }
}
