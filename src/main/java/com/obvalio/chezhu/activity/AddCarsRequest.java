/*
 * JSON request used by AddCars; its arguments go straight to JsonObjectRequest and only the
 * headers differ. The AddCars reference is kept but not read here.
 */
package com.obvalio.chezhu.activity;

import com.android.volley.Response;
import com.android.volley.toolbox.JsonObjectRequest;
import com.obvalio.chezhu.AppSession;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

class AddCarsRequest extends JsonObjectRequest {
    final AddCars addCars;

    AddCarsRequest(AddCars addCars, int method, String url, JSONObject jsonRequest, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        super(method, url, jsonRequest, listener, errorListener);
        this.addCars = addCars; 
        }

    public Map<String, String> getHeaders()
      {
        // The default headers are replaced by one Cookie header holding the session's cookie.
        HashMap headers = new HashMap();
        // The cookie is read when Volley asks for headers, so the value current at send time is
        // used.
        headers.put("Cookie", AppSession.getInstance().getCookie());
        return headers;
      }
}
