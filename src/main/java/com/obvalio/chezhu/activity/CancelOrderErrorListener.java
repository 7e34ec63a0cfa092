/*
 * Handles a failed cancel-order network request for an OrderDetail screen by showing a
 * connection-error toast and closing the loading dialog opened for that request.
 */
package com.obvalio.chezhu.activity;

import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.obvalio.chezhu.R;

class CancelOrderErrorListener implements Response.ErrorListener {

    final OrderDetail owner;

    CancelOrderErrorListener(OrderDetail orderDetail) {

        this.owner = orderDetail;
    }

    @Override
    public void onErrorResponse(VolleyError volleyError) {

        Toast.makeText(this.owner, R.string.connection_exception, Toast.LENGTH_SHORT).show();
        owner.loadingDialog.dismiss();
    }
}
