package com.obvalio.chezhu.activity;

import com.android.volley.Response;
import com.android.volley.VolleyError;

/**
 * Any Volley error during the version check falls back to the login screen.
 */
class VersionCheckErrorListener implements Response.ErrorListener {
    final Welcome welcome;

    VersionCheckErrorListener(Welcome welcome) {
        this.welcome = welcome; 
        }

    public void onErrorResponse(VolleyError error)
      {
        this.welcome.gotoLogin();
      }
}
