/*
 * A JsonObjectRequest for loading the truck list into CheyuanRelease. All constructor arguments
 * but the activity go to Volley unchanged, and the activity is kept as release. Each call to
 * getHeaders builds a fresh map holding only the session cookie.
 */
package com.obvalio.chezhu.activity;

import com.android.volley.Response;
import com.android.volley.toolbox.JsonObjectRequest;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

import com.obvalio.chezhu.AppSession;

class TruckListRequest extends JsonObjectRequest {
    final CheyuanRelease release;

    TruckListRequest(CheyuanRelease activity, int method, String url, JSONObject jsonRequest, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        super(method,url,jsonRequest,listener,errorListener);
        this.release = activity;
    }

    /**
     * Sends only a Cookie header with the session cookie, read at each call.
     */
    @Override
    public Map getHeaders() {
        Map headers = new HashMap();
        headers.put("Cookie", AppSession.getInstance().getCookie());
        return headers;
    }
}
