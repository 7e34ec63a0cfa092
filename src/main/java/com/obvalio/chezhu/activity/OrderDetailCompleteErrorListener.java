/*
 * When the OrderDetail request this listener is given to fails at the network level, it shows the
 * connection-error toast and closes the loading dialog; nothing else changes.
 */
package com.obvalio.chezhu.activity;

import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.obvalio.chezhu.R;

class OrderDetailCompleteErrorListener implements Response.ErrorListener {

	OrderDetail detail;

	public OrderDetailCompleteErrorListener(OrderDetail context) {
		this.detail = context;
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		Toast.makeText(detail, R.string.connection_exception, Toast.LENGTH_SHORT).show();
		detail.loadingDialog.dismiss();
	}
}
