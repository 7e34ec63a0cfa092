/*
 * Handles a failed OrderCenter waybill request: it shows a connection toast, dismisses the
 * progress dialog and switches the screen to its empty view, as the response listener does on
 * failure.
 */
package com.obvalio.chezhu.activity;

import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.obvalio.chezhu.R;

class OrderCenterLoadErrorListener implements Response.ErrorListener {

    final OrderCenter activity;

    OrderCenterLoadErrorListener(OrderCenter activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        Toast.makeText(activity, R.string.connection_exception, Toast.LENGTH_SHORT).show();
        activity.progressDialog.dismiss();
        activity.showEmpty();
    }
}
