package com.obvalio.chezhu.activity;

import com.android.volley.Response;
import com.android.volley.toolbox.JsonObjectRequest;
import com.obvalio.chezhu.AppSession;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

class ExchangeDetailRequest extends JsonObjectRequest
{
    final ExchangeDetail exchangeDetail;

    ExchangeDetailRequest(ExchangeDetail exchangedetail, int i, String s, JSONObject jsonobject, Response.Listener listener, Response.ErrorListener errorlistener)
    {
        super(i, s, jsonobject, listener, errorlistener);
        exchangeDetail = exchangedetail;
    }

    public Map getHeaders()
    {
        HashMap hashmap = new HashMap();
        hashmap.put("Cookie", AppSession.getInstance().getCookie());
        return hashmap;
    }
}
