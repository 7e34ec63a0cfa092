package com.obvalio.chezhu.activity;

import com.android.volley.Response;
import com.android.volley.toolbox.JsonObjectRequest;
import com.obvalio.chezhu.AppSession;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * JSON request for the version check on the welcome screen; only its headers differ from
 * JsonObjectRequest.
 */
class VersionCheckRequest extends JsonObjectRequest {
    final Welcome welcome;

    VersionCheckRequest(Welcome welcome, int method, String url, JSONObject jsonRequest, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        super(method, url, jsonRequest, listener, errorListener);
        this.welcome = welcome;
      }

    public Map<String, String> getHeaders()
      {
        // The default headers are replaced by one Cookie header holding the session's cookie.
        HashMap headers = new HashMap();
        headers.put("Cookie", AppSession.getInstance().getCookie());
        return headers;
      }
}
