/*
 * JSON request for the Information submission that changes only the headers. Each time Volley asks
 * for them, it returns a single Cookie header read from the AppSession singleton at that moment,
 * so the cookie current at send time is used.
 */
package com.obvalio.chezhu.activity;

import com.android.volley.Response;
import com.android.volley.toolbox.JsonObjectRequest;
import com.obvalio.chezhu.AppSession;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

class InfoSubmitRequest extends JsonObjectRequest {
    final Information owner;

    InfoSubmitRequest(Information information, int method,
                      String url, JSONObject jsonRequest,
                      Response.Listener<JSONObject> listener,
                      Response.ErrorListener errorListener) {
        super(method, url, jsonRequest, listener, errorListener);
        owner = information;
    }

    @Override
    public Map getHeaders() {
        HashMap h = new HashMap();
        h.put("Cookie", AppSession.getInstance().getCookie());
        return h;
    }
}
