/*
 * Handles a failed truck-list request started by a grab click: it shows a connection error toast
 * and dismisses the market screen's progress dialog that the click had shown.
 */
package com.obvalio.chezhu.activity;

import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.obvalio.chezhu.R;

class AllotErrorListener implements Response.ErrorListener {

	final GrabClickListener clickListener;
	
	AllotErrorListener(GrabClickListener clickListener)
	{
		this.clickListener = clickListener;
	}
	
	@Override
	public void onErrorResponse(VolleyError error) {
		Toast.makeText(clickListener.adapter.market, R.string.connection_exception, Toast.LENGTH_SHORT).show();
		clickListener.adapter.market.progressDialog.dismiss();
	}

}
