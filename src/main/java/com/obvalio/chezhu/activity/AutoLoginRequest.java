/*
 * JSON request for auto-login from Welcome; construction passes through to JsonObjectRequest and
 * only the headers are overridden.
 */
package com.obvalio.chezhu.activity;

import com.android.volley.Response;
import com.android.volley.toolbox.JsonObjectRequest;
import com.obvalio.chezhu.AppSession;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

class AutoLoginRequest extends JsonObjectRequest {
    final Welcome welcome;

    AutoLoginRequest(Welcome welcome, int method, String url, JSONObject jsonRequest, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        super(method, url, jsonRequest, listener, errorListener);
        this.welcome = welcome; }

    public Map<String, String> getHeaders()
      {
        // Only a Cookie header is sent, filled from the session's cookie.
        HashMap headers = new HashMap();
        // getCookie is read at header time, so a cookie set after the request is built but before
        // it is sent is the one used.
        headers.put("Cookie", AppSession.getInstance().getCookie());
        return headers;
      }
}
