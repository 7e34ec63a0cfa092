/*
 * Volley JSON request for BeansList pages. It forwards method, URL, body and listeners to
 * JsonObjectRequest and replaces the header map with a single Cookie entry taken from AppSession.
 */
package com.obvalio.chezhu.activity;

import com.android.volley.Response;
import com.android.volley.toolbox.JsonObjectRequest;
import com.obvalio.chezhu.AppSession;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

class BeansListPagedRequest extends JsonObjectRequest {
    final BeansList beansList;

    BeansListPagedRequest(BeansList beansList, int method, String url, JSONObject body, Response.Listener listener, Response.ErrorListener errorListener) {
        super(method, url, body, listener, errorListener);
        this.beansList = beansList;
    }

    @Override
    public Map getHeaders() {
        // A new map on each call means the cookie sent is whatever AppSession holds when headers
        // are read.
        HashMap headers = new HashMap();
        headers.put("Cookie", AppSession.getInstance().getCookie());
        return headers;
    }
}
