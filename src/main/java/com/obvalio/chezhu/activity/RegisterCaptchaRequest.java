/*
 * Builds the verification-code JSON request for the Register screen. Every constructor argument
 * except the owner goes to JsonObjectRequest unchanged.
 */
package com.obvalio.chezhu.activity;

import com.android.volley.Response;
import com.android.volley.toolbox.JsonObjectRequest;
import com.obvalio.chezhu.AppSession;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Verification-code request that sends the session cookie as its Cookie header. Volley's default
 * headers are replaced.
 */
class RegisterCaptchaRequest extends JsonObjectRequest {

    final Register owner;

    RegisterCaptchaRequest(Register register, int method, String url, JSONObject jsonRequest, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {

        super(method, url, jsonRequest, listener, errorListener);

        this.owner = register;
    }

    /**
     * The map is built fresh on each call, so the cookie comes from AppSession at the moment
     * Volley asks for headers.
     */
    @Override
    public Map getHeaders() {

        HashMap headers = new HashMap();
        headers.put("Cookie", AppSession.getInstance().getCookie());
        return headers;
    }
}
