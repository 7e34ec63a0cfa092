/*
 * Volley JSON request for sending recommendations that adds the session cookie as a header.
 */
package com.obvalio.chezhu.activity;

import com.android.volley.Response;
import com.android.volley.toolbox.JsonObjectRequest;
import com.obvalio.chezhu.AppSession;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

class RecommendRequest extends JsonObjectRequest {
    final FriendList friendList;

    RecommendRequest(FriendList friendList, int method, String url, JSONObject json, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        super(method, url, json, listener, errorListener);
        this.friendList = friendList;
    }

    /**
     * Volley calls this when it sends the request, so the cookie comes from AppSession at send
     * time rather than when the request is built.
     */
    @Override
    public Map<String, String> getHeaders() {
        HashMap<String, String> headers = new HashMap<String, String>();
        headers.put("Cookie", AppSession.getInstance().getCookie());
        return headers;
    }
}
