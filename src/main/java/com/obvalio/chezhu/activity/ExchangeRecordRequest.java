/*
 * A Volley JSON request for the first load of the exchange-record list. It carries the session
 * cookie from AppSession as its only header.
 */
package com.obvalio.chezhu.activity;

import com.android.volley.Response;
import com.android.volley.toolbox.JsonObjectRequest;
import com.obvalio.chezhu.AppSession;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

class ExchangeRecordRequest extends JsonObjectRequest
{
    final ExchangeRecord exchangeRecord;

    ExchangeRecordRequest(ExchangeRecord exchangeRecord, int method, String url, JSONObject jsonRequest, Response.Listener listener, Response.ErrorListener errorListener)
    {
        super(method, url, jsonRequest, listener, errorListener);
        this.exchangeRecord = exchangeRecord;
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
