package com.obvalio.chezhu.activity;

import com.android.volley.Response;
import com.android.volley.toolbox.JsonObjectRequest;
import com.obvalio.chezhu.AppSession;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Volley JSON request that differs from JsonObjectRequest only in the headers it sends.
 */
class ScrollRequest extends JsonObjectRequest {
    final Scroll scroll;

    ScrollRequest(Scroll scroll, int method, String url, JSONObject jsonRequest, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        super(method, url, jsonRequest, listener, errorListener);
        this.scroll = scroll; 
        }

    public Map<String, String> getHeaders()
      {
        // Replaces Volley's default headers with a single Cookie header. Its value is the
        // session's cookie field, read each time Volley asks for headers.
        HashMap headers = new HashMap();
        headers.put("Cookie", AppSession.getInstance().getCookie());
        return headers;
      }
}
