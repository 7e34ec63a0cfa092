package com.obvalio.chezhu.activity;

import com.android.volley.Response;
import com.android.volley.toolbox.JsonObjectRequest;
import com.obvalio.chezhu.AppSession;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * JSON request for the steelBeans list; only its headers differ from JsonObjectRequest.
 */
class BeansListRequest extends JsonObjectRequest {
    final BeansList beansList;

    BeansListRequest(BeansList beansList, int method, String url, JSONObject jsonRequest, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        super(method, url, jsonRequest, listener, errorListener);
        this.beansList = beansList; 
        }

    public Map<String, String> getHeaders()
      {
        // The default headers are replaced by one Cookie header, filled from the session's cookie
        // value on each call.
        HashMap headers = new HashMap();
        headers.put("Cookie", AppSession.getInstance().getCookie());
        return headers;
      }
}
