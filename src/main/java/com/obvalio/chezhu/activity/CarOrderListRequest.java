package com.obvalio.chezhu.activity;

import com.android.volley.Response;
import com.android.volley.toolbox.JsonObjectRequest;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

import com.obvalio.chezhu.AppSession;

/**
 * Request for the vehicle's order list. Method, URL, body and listeners come from the caller; only
 * the headers are set here.
 */
class CarOrderListRequest extends JsonObjectRequest {
    final CarOrderList orderList;

    CarOrderListRequest(CarOrderList orderList,int method, String url, JSONObject jsonRequest, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        super(method,url,jsonRequest,listener,errorListener);
        this.orderList = orderList;
    }

    /**
     * Replaces all default headers with a single Cookie header holding the session cookie,
     * read again on each call.
     */
    @Override
    public Map getHeaders() {
        Map headers = new HashMap();
        headers.put("Cookie", AppSession.getInstance().getCookie());
        return headers;
    }
}
