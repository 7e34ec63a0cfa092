/*
 * Error callback for the mall ad request; its body is empty, so a failed ad fetch shows nothing
 * and leaves the banner area as it was.
 */
package com.obvalio.chezhu.activity;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class MallAdsErrorListener implements Response.ErrorListener {

    final IntegralMall owner;

    MallAdsErrorListener(IntegralMall mall) {
        owner = mall;
    }

    @Override
    public void onErrorResponse(VolleyError volleyError) {
    }
}
