/*
 * Carries a Register UUID call through Volley: the method, URL, body and both listeners go
 * unchanged to JsonObjectRequest, and the screen is kept in owner.
 */
package com.obvalio.chezhu.activity;

import com.android.volley.Response;
import com.android.volley.toolbox.JsonObjectRequest;
import com.obvalio.chezhu.AppSession;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Registration UUID request whose only header from getHeaders is a Cookie holding the session cookie.
 */
class RegisterUuidRequest extends JsonObjectRequest {

    final Register owner;

    RegisterUuidRequest(Register register, int method, String url, JSONObject jsonRequest, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {

        super(method, url, jsonRequest, listener, errorListener);

        this.owner = register;
    }

    @Override
    public Map getHeaders() {

        // Rebuilt on each send, so the cookie is read from AppSession when Volley sends the
        // request.
        HashMap headers = new HashMap();
        headers.put("Cookie", AppSession.getInstance().getCookie());
        return headers;
    }
}
