/*
 * Carries a RegisterSuccess login call through Volley: the constructor arguments go unchanged to
 * JsonObjectRequest, and the screen is kept in owner.
 */
package com.obvalio.chezhu.activity;

import com.android.volley.Response;
import com.android.volley.toolbox.JsonObjectRequest;
import com.obvalio.chezhu.AppSession;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Post-registration request that sends the session cookie as its Cookie header, replacing Volley's
 * default headers.
 */
class RegisterSuccessLoginRequest extends JsonObjectRequest {

    final RegisterSuccess owner;

    RegisterSuccessLoginRequest(RegisterSuccess registerSuccess, int method, String url, JSONObject jsonRequest, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {

        super(method, url, jsonRequest, listener, errorListener);

        this.owner = registerSuccess;
    }

    @Override
    public Map getHeaders() {

        // Volley reads this at send time, so the Cookie header holds whatever AppSession's
        // getCookie returns then.
        HashMap headers = new HashMap();
        headers.put("Cookie", AppSession.getInstance().getCookie());
        return headers;
    }
}
