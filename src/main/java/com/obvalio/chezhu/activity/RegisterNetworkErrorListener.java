/*
 * On a failed register request, shows a connection-error toast, closes the progress dialog and
 * resets the code button on the Register screen.
 */
package com.obvalio.chezhu.activity;

import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.obvalio.chezhu.R;

class RegisterNetworkErrorListener implements Response.ErrorListener {

    final Register owner;

    RegisterNetworkErrorListener(Register register) {

        this.owner = register;
    }

    @Override
    public void onErrorResponse(VolleyError volleyError) {

        Toast.makeText(owner, R.string.connection_exception, Toast.LENGTH_SHORT).show();
        owner.progressDialog.dismiss();
        owner.resetAuthCodeButton();
    }
}
