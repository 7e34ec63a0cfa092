package com.obvalio.chezhu.activity;

import com.android.volley.Response;
import com.android.volley.toolbox.JsonObjectRequest;
import com.obvalio.chezhu.AppSession;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * JSON request used for automatic login; only its headers differ from JsonObjectRequest.
 */
class AutoLoginRequest extends JsonObjectRequest {
    final Welcome welcome;

    AutoLoginRequest(Welcome paramWelcome, int paramInt, String paramString, JSONObject paramJSONObject, Response.Listener<JSONObject> paramListener, Response.ErrorListener paramErrorListener) {
        super(paramInt, paramString, paramJSONObject, paramListener, paramErrorListener);
        this.welcome = paramWelcome; }

    public Map<String, String> getHeaders()
      {
        // Only a Cookie header is sent, filled from the session's phone value.
        HashMap localHashMap = new HashMap();
        localHashMap.put("Cookie", AppSession.getInstance().getCookie());
        return localHashMap;
      }
}
