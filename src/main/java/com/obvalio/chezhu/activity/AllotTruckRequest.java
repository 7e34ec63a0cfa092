/*
 * Volley JSON request for the assignable-truck list, identical to a plain JsonObjectRequest except
 * that each send carries the session cookie from AppSession.
 */
package com.obvalio.chezhu.activity;

import com.android.volley.Response;
import com.android.volley.toolbox.JsonObjectRequest;
import com.obvalio.chezhu.AppSession;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

class AllotTruckRequest extends JsonObjectRequest {

	final GrabClickListener clickListener;
	
	AllotTruckRequest(GrabClickListener clickListener, int method, String url, JSONObject jsonRequest,
			Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
		super(method, url, jsonRequest, listener, errorListener);
		this.clickListener = clickListener;
	}

	@Override
	public Map getHeaders() {
		HashMap<String, String> headers = new HashMap<String, String>();
		headers.put("Cookie", AppSession.getInstance().getCookie());
		return headers;
	}
}
