/*
 * On a failed refresh request it shows a connection error, closes the progress dialog and switches
 * the market screen to its empty view, leaving pageIndex unchanged.
 */
package com.obvalio.chezhu.activity;

import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.obvalio.chezhu.R;

class FreeMarketRefreshErrorListener implements Response.ErrorListener{

	final FreeMarket market;
	
	FreeMarketRefreshErrorListener(FreeMarket market)
	{
		this.market = market;
	}
	
	@Override
	public void onErrorResponse(VolleyError error) {
		Toast.makeText(market, R.string.connection_exception, Toast.LENGTH_SHORT)
		.show();
		market.progressDialog.dismiss();
		market.showEmpty();
	}

}
