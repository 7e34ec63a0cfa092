/*
 * Failure handler for the error-log upload; it does nothing, so the stored log is kept and no
 * message appears.
 */
package com.obvalio.chezhu.activity;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class LogUploadErrorListener implements Response.ErrorListener {
    final Main main;

    LogUploadErrorListener(Main main) {
        this.main = main;
    }

    @Override
    public void onErrorResponse(VolleyError error) {

    }
}
