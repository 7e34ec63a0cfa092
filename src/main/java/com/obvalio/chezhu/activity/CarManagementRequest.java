package com.obvalio.chezhu.activity;

import com.android.volley.Response;
import com.android.volley.toolbox.JsonObjectRequest;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

import com.obvalio.chezhu.AppSession;

/**
 * Request for the vehicle list (truckList). Method, URL, body and listeners come from the caller;
 * only the headers are set here.
 */
class CarManagementRequest extends JsonObjectRequest {
    final CarManagement carManagement;

    CarManagementRequest(CarManagement carManagement, int method, String url, JSONObject jsonRequest, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        super(method,url,jsonRequest,listener,errorListener);
        this.carManagement = carManagement;
    }

    /**
     * Sends only a Cookie header with the session value, read at each call.
     */
    @Override
    public Map getHeaders() {
        Map headers = new HashMap();
        headers.put("Cookie", AppSession.getInstance().getCookie());
        return headers;
    }
}
