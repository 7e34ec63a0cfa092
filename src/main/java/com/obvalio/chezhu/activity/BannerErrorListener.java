/*
 * Volley error callback for MainOne's banner request; it keeps the activity reference and takes no
 * action when the request fails.
 */
package com.obvalio.chezhu.activity;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class BannerErrorListener implements Response.ErrorListener {

    final MainOne activity;

    BannerErrorListener(MainOne activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
    }
}
