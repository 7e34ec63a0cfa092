/*
 * Volley success callback for location uploads. onResponse casts the untyped response to
 * JSONObject before handing it to onLocationResponse.
 */
package com.obvalio.chezhu;

import org.json.JSONObject;

class LocationResponseListener implements com.android.volley.Response.Listener {
    final LocationUploader parent;

    LocationResponseListener(final LocationUploader parent) {
        this.parent = parent;
    }

    public void onLocationResponse(JSONObject jsonObject) {

    }

    @Override
    public void onResponse(Object o) {
        onLocationResponse((JSONObject)o);
    }
}
