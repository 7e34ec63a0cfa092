/*
 * Volley error handler for the profile request: it shows a connection-error toast and closes the
 * progress dialog, leaving the form fields as they were.
 */
package com.obvalio.chezhu.activity;

import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.obvalio.chezhu.R;

class InformationErrorListener implements Response.ErrorListener {
    final Information information;

    InformationErrorListener(Information information) {
        this.information = information;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        Toast.makeText(information, R.string.connection_exception, Toast.LENGTH_SHORT).show();
        information.progressDialog.dismiss();
    }
}
