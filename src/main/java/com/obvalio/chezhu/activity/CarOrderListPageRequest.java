/*
 * Wraps a Volley JSON-object request for CarOrderList. Method, URL, JSON body and both listeners
 * go straight to JsonObjectRequest, and the activity is kept in a field. getHeaders replaces
 * Volley's default headers with the session cookie alone.
 */
package com.obvalio.chezhu.activity;

import com.android.volley.Response;
import com.android.volley.toolbox.JsonObjectRequest;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

import com.obvalio.chezhu.AppSession;

class CarOrderListPageRequest extends JsonObjectRequest {
    final CarOrderList orderList;

    CarOrderListPageRequest(CarOrderList orderList, int method, String url, JSONObject jsonRequest, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        super(method,url,jsonRequest,listener,errorListener);
        this.orderList = orderList;
    }

    /**
     * Sends only a Cookie header carrying the session cookie, fetched anew on each call.
     */
    @Override
    public Map getHeaders() {
        Map headers = new HashMap();
        headers.put("Cookie", AppSession.getInstance().getCookie());
        return headers;
    }
}
