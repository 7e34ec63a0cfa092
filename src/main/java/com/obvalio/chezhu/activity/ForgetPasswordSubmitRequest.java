package com.obvalio.chezhu.activity;

import com.android.volley.Response;
import com.android.volley.toolbox.JsonObjectRequest;
import com.obvalio.chezhu.AppSession;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

class ForgetPasswordSubmitRequest extends JsonObjectRequest {
    final ForgetPassword forgetPassword;

    ForgetPasswordSubmitRequest(ForgetPassword paramActivity, int paramInt, String paramString, JSONObject paramJSONObject, Response.Listener paramListener, Response.ErrorListener paramErrorListener) {
        super(paramInt, paramString, paramJSONObject, paramListener, paramErrorListener);
        this.forgetPassword = paramActivity;
    }

    public Map getHeaders() {
        HashMap localHashMap = new HashMap();
        localHashMap.put("Cookie", AppSession.getInstance().getCookie());
        return localHashMap;
    }
}
