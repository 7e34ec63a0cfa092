/*
 * Volley JSON request built by MainOne for banner data. Method, URL, body and listeners come from
 * the caller unchanged, and the class only replaces the header map.
 */
package com.obvalio.chezhu.activity;

import com.android.volley.Response;
import com.android.volley.toolbox.JsonObjectRequest;
import com.obvalio.chezhu.AppSession;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Sends only a Cookie header, whose value is AppSession's getCookie() string.
 */
class BannerRequest extends JsonObjectRequest {

    final MainOne activity;

    BannerRequest(MainOne activity, int method,
            String url, JSONObject jsonRequest,
            Response.Listener<JSONObject> listener,
            Response.ErrorListener errorListener) {
        super(method, url, jsonRequest, listener, errorListener);
        this.activity = activity;
    }

    @Override
    public Map getHeaders() {
        // The map is rebuilt on every call, so the cookie is read from AppSession when the request
        // goes out, not when it was created.
        HashMap<String, String> headerMap = new HashMap();
        headerMap.put("Cookie", AppSession.getInstance().getCookie());
        return headerMap;
    }
}
