/*
 * On a failed verification-code request, shows a connection-error toast on the Register screen and
 * puts its code button back through resetAuthCodeButton.
 */
package com.obvalio.chezhu.activity;

import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.obvalio.chezhu.R;

class RegisterCaptchaErrorListener implements Response.ErrorListener {

    final Register owner;

    RegisterCaptchaErrorListener(Register register) {

        this.owner = register;
    }

    @Override
    public void onErrorResponse(VolleyError volleyError) {

        Toast.makeText(owner, R.string.connection_exception, Toast.LENGTH_SHORT).show();
        owner.resetAuthCodeButton();
    }
}
