package com.obvalio.chezhu.activity;

import com.android.volley.Response;
import com.android.volley.toolbox.JsonObjectRequest;
import com.obvalio.chezhu.AppSession;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Volley JSON request that differs from JsonObjectRequest only in the headers it sends.
 */
class ScrollRequest extends JsonObjectRequest {
    final Scroll scroll;

    ScrollRequest(Scroll paramScroll, int paramInt, String paramString, JSONObject paramJSONObject, Response.Listener<JSONObject> paramListener, Response.ErrorListener paramErrorListener) {
        super(paramInt, paramString, paramJSONObject, paramListener, paramErrorListener);
        this.scroll = paramScroll; 
        }

    public Map<String, String> getHeaders()
      {
        // Replaces Volley's default headers with a single Cookie header. Its value is the
        // session's phone field, read each time Volley asks for headers.
        HashMap localHashMap = new HashMap();
        localHashMap.put("Cookie", AppSession.getInstance().getCookie());
        return localHashMap;
      }
}
