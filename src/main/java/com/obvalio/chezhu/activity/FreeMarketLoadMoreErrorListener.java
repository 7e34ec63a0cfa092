/*
 * On a failed list request it shows a connection error, steps pageIndex back by one unless
 * refreshing is set, and ends the loading state.
 */
package com.obvalio.chezhu.activity;

import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.obvalio.chezhu.R;

class FreeMarketLoadMoreErrorListener implements Response.ErrorListener {

	final FreeMarket market;

	FreeMarketLoadMoreErrorListener(FreeMarket freeMarket) {
		this.market = freeMarket;
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		Toast.makeText(market, R.string.connection_exception,
				Toast.LENGTH_SHORT).show();
		if (!market.refreshing) {
			market.pageIndex--;
		}
		market.onLoadFinished();
	}

}
