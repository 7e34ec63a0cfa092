/*
 * Handles a network failure on an order-center page load: a toast, then finishLoading. A failed
 * load-more also moves pageIndex back one, while a refresh leaves it alone.
 */
package com.obvalio.chezhu.activity;

import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.obvalio.chezhu.R;

class OrderCenterPageErrorListener implements Response.ErrorListener {

	OrderCenter center;

	public OrderCenterPageErrorListener(OrderCenter context) {
		this.center = context;
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		Toast.makeText(center, R.string.connection_exception, Toast.LENGTH_SHORT).show();
		if (!center.refreshing) {
			center.pageIndex--;
		}
		center.finishLoading();
	}
}
