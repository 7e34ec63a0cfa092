/*
 * Volley JSON request for the searchCargo calls of AllGoods; it differs from JsonObjectRequest
 * only in carrying the session cookie.
 */
package com.obvalio.chezhu.activity;

import com.android.volley.Response;
import com.android.volley.toolbox.JsonObjectRequest;
import com.obvalio.chezhu.AppSession;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * searchCargo 请求（AllGoods 的加载、下拉刷新和加载更多），带会话 Cookie
 */
class SearchCargoRequest extends JsonObjectRequest {

	final AllGoods owner;

	SearchCargoRequest(AllGoods owner, int method, String url, JSONObject jsonRequest,
			Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
		super(method, url, jsonRequest, listener, errorListener);
		this.owner = owner;
	}

	@Override
	public Map getHeaders() {
		// Builds a new header map on each call with one Cookie entry from AppSession; any headers
		// the base class would send are dropped.
		HashMap<String, String> headers = new HashMap<String, String>();
		headers.put("Cookie", AppSession.getInstance().getCookie());
		return headers;
	}
}
