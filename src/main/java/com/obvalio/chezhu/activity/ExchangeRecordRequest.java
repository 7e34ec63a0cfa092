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

    ExchangeRecordRequest(ExchangeRecord _paramExchangeRecord, int _paramInt, String _paramString, JSONObject _paramJSONObject, Response.Listener _paramListener, Response.ErrorListener _paramErrorListener)
    {
        super(_paramInt, _paramString, _paramJSONObject, _paramListener, _paramErrorListener);
        this.exchangeRecord = _paramExchangeRecord;
    }

    public Map getHeaders()
    {
        HashMap localHashMap = new HashMap();
        localHashMap.put("Cookie", AppSession.getInstance().getCookie());
        return localHashMap;
    }
}
