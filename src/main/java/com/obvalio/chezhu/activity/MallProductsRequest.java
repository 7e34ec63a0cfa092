/*
 * JSON request for the mall product list that changes only the headers: each time Volley asks for
 * them it returns a single Cookie header read from the AppSession singleton, so the cookie current
 * at send time is sent.
 */
package com.obvalio.chezhu.activity;

import com.android.volley.Response;
import com.android.volley.toolbox.JsonObjectRequest;
import com.obvalio.chezhu.AppSession;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

class MallProductsRequest extends JsonObjectRequest {

    final IntegralMall owner;

    MallProductsRequest(IntegralMall mall, int method, String url, JSONObject jsonRequest,
                        Response.Listener<JSONObject> listener,
                        Response.ErrorListener errorListener) {
        super(method, url, jsonRequest, listener, errorListener);
        owner = mall;
    }

    @Override
    public Map getHeaders() {
        HashMap h = new HashMap();
        h.put("Cookie", AppSession.getInstance().getCookie());
        return h;
    }

}
