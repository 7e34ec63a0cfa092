/*
 * Builds the cancel-order JSON request for an OrderDetail screen. The method, URL, body and both
 * listeners pass straight to Volley's JsonObjectRequest.
 */
package com.obvalio.chezhu.activity;

import com.android.volley.Response;
import com.android.volley.toolbox.JsonObjectRequest;
import com.obvalio.chezhu.AppSession;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Cancel-order request that sends the session cookie as its Cookie header.
 */
class CancelOrderRequest extends JsonObjectRequest {

    final OrderDetail owner;

    CancelOrderRequest(OrderDetail orderDetail, int method, String url, JSONObject jsonRequest, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {

        super(method, url, jsonRequest, listener, errorListener);

        this.owner = orderDetail;
    }

    /**
     * A new map is built on each call, so the cookie is read from AppSession when Volley asks for
     * headers. No other header is sent.
     */
    @Override
    public Map getHeaders() {

        HashMap headers = new HashMap();
        headers.put("Cookie", AppSession.getInstance().getCookie());
        return headers;
    }
}
