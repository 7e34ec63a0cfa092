/*
 * Volley error callback for location uploads. A failed post is not retried here, because the
 * uploader's next cycle sends a fresh position anyway.
 */
package com.obvalio.chezhu;

import com.android.volley.VolleyError;

class LocationErrorListener implements com.android.volley.Response.ErrorListener {
    final LocationUploader parent;

    LocationErrorListener(final LocationUploader parent) {
        this.parent = parent;
    }

    @Override
    public void onErrorResponse(VolleyError volleyError) {

    }
}
