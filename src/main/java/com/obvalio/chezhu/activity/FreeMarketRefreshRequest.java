/*
 * Volley JSON request used for refreshing the free market list, adding the session cookie from
 * AppSession as its only header on each send.
 */
package com.obvalio.chezhu.activity;

import com.android.volley.Response;
import com.android.volley.toolbox.JsonObjectRequest;
import com.obvalio.chezhu.AppSession;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

class FreeMarketRefreshRequest extends  JsonObjectRequest {

	final FreeMarket market;
	
	FreeMarketRefreshRequest(FreeMarket market, int method, String url, JSONObject jsonRequest,
			Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
		super(method, url, jsonRequest, listener, errorListener);
		this.market = market;
	}

	@Override
	public Map getHeaders() {
		HashMap<String, String> headers = new HashMap<String, String>();
		headers.put("Cookie", AppSession.getInstance().getCookie());
		return headers;
	}
}
