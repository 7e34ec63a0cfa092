/*
 * Any network error from the Scroll screen's request sends the user to goLogin, with no message
 * shown.
 */
package com.obvalio.chezhu.activity;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class ScrollErrorListener implements Response.ErrorListener {

    final Scroll owner;

    ScrollErrorListener(Scroll scroll) {

        this.owner = scroll;
    }

    @Override
    public void onErrorResponse(VolleyError volleyError) {

        owner.goLogin();
    }
}
