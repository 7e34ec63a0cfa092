/*
 * A Volley JSON request that fetches a UUID for the password reset. It carries the session cookie
 * from AppSession as its only header.
 */
package com.obvalio.chezhu.activity;

import com.android.volley.Response;
import com.android.volley.toolbox.JsonObjectRequest;
import com.obvalio.chezhu.AppSession;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

class ForgetPasswordUuidRequest extends JsonObjectRequest
{
    final ForgetPassword forgetPassword;

    ForgetPasswordUuidRequest(ForgetPassword forgetPassword, int method, String url, JSONObject jsonRequest, Response.Listener listener, Response.ErrorListener errorListener)
    {
        super(method, url, jsonRequest, listener, errorListener);
        this.forgetPassword = forgetPassword;
    }

    /**
     * A new map is built on each call, so the cookie is read when Volley sends the request.
     * Headers from the superclass are replaced by this single entry.
     */
    public Map getHeaders()
    {
        HashMap headers = new HashMap();
        headers.put("Cookie", AppSession.getInstance().getCookie());
        return headers;
    }
}
