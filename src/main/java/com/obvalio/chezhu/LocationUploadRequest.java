/*
 * Volley JSON request for location uploads: method, URL, body and listeners go straight to
 * JsonObjectRequest, and the only change is the headers. Each request carries a Cookie header with
 * AppSession's current cookie.
 */
package com.obvalio.chezhu;

import com.android.volley.Response;
import com.android.volley.toolbox.JsonObjectRequest;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

class LocationUploadRequest extends JsonObjectRequest {
    final LocationUploader parent;

    LocationUploadRequest(final LocationUploader parent,
                          int method,
                          String url,
                          JSONObject jsonRequest,
                          Response.Listener listener,
                          Response.ErrorListener errorListener) {
        super(method, url, jsonRequest, listener, errorListener);
        this.parent = parent;
    }

    /**
     * Replaces the default header map entirely, so the Cookie entry is the only header this class
     * sets.
     */
    @Override
    public Map getHeaders() {
        // A new map is built on each call, so a cookie changed in AppSession after the request was
        // made is still the one sent.
        HashMap<String, String> headers = new HashMap<>();
        headers.put("Cookie", AppSession.getInstance().getCookie());
        return headers;
    }
}
