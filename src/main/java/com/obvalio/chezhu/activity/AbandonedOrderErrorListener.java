/*
 * Volley failure handler for the abandoned-order query; it closes Main's progress dialog and shows
 * the user nothing else.
 */
package com.obvalio.chezhu.activity;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class AbandonedOrderErrorListener implements Response.ErrorListener {
    final Main main;

    AbandonedOrderErrorListener(Main main) {
        this.main = main;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        main.progressDialog.dismiss();
    }
}
