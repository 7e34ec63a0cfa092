/*
 * Handles a failed update-check request for MainTwo: it shows a connection toast and closes the
 * loading dialog, which the response listener would otherwise close.
 */
package com.obvalio.chezhu.activity;

import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.obvalio.chezhu.R;

class UpdateCheckErrorListener implements Response.ErrorListener {

    final MainTwo owner;

    UpdateCheckErrorListener(MainTwo owner) {
        this.owner = owner;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        Toast.makeText(owner, R.string.connection_exception, Toast.LENGTH_SHORT).show();
        owner.loadingDialog.dismiss();
    }
}
