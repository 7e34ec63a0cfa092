/*
 * A Volley JSON-object request whose reply carries the UUID for the ChangePassword screen.
 * Construction passes every other argument to JsonObjectRequest and keeps the activity, and
 * getHeaders sends the current session cookie as the only header.
 */
package com.obvalio.chezhu.activity;

import com.android.volley.Response;
import com.android.volley.toolbox.JsonObjectRequest;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

import com.obvalio.chezhu.AppSession;

class ChangePasswordUuidRequest extends JsonObjectRequest {
    final ChangePassword changePassword;

    ChangePasswordUuidRequest(ChangePassword activity, int method, String url, JSONObject jsonRequest, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        super(method,url,jsonRequest,listener,errorListener);
        changePassword = activity;
    }

    /**
     * Sends a single Cookie header with the session cookie, read on each call.
     */
    @Override
    public Map getHeaders() {
        Map headers = new HashMap();
        headers.put("Cookie", AppSession.getInstance().getCookie());
        return headers;
    }
}
