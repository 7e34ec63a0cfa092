package com.obvalio.chezhu.activity;

import com.android.volley.Response;
import com.android.volley.toolbox.JsonObjectRequest;
import com.obvalio.chezhu.AppSession;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * JSON request for automatic login from the welcome screen; only its headers differ from
 * JsonObjectRequest.
 */
class WelcomeAutoLoginRequest extends JsonObjectRequest {
    final Welcome welcome;

    WelcomeAutoLoginRequest(Welcome paramWelcome, int paramInt, String paramString, JSONObject paramJSONObject, Response.Listener<JSONObject> paramListener, Response.ErrorListener paramErrorListener) {
        super(paramInt, paramString, paramJSONObject, paramListener, paramErrorListener);
        this.welcome = paramWelcome;
      }

    public Map<String, String> getHeaders()
      {
        // The default headers are replaced by one Cookie header holding the session's phone value.
        HashMap localHashMap = new HashMap();
        localHashMap.put("Cookie", AppSession.getInstance().getCookie());
        return localHashMap;
      }
}
