/*
 * Volley error callback for the Information submission: any failure shows a connection-error toast
 * and dismisses the owner's progress dialog, so the screen is not left blocked behind it.
 */
package com.obvalio.chezhu.activity;

import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.obvalio.chezhu.R;

class InfoSubmitErrorListener implements Response.ErrorListener {

    final Information owner;

    InfoSubmitErrorListener(Information information) {
        owner = information;
    }

    @Override
    public void onErrorResponse(VolleyError volleyError) {
        Toast.makeText(owner, R.string.connection_exception, Toast.LENGTH_SHORT).show();
        owner.progressDialog.dismiss();
    }

}
