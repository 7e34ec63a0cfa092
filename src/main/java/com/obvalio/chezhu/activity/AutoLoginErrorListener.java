package com.obvalio.chezhu.activity;

import com.android.volley.Response;
import com.android.volley.VolleyError;

/**
 * Any network error of the automatic login sends the user to the login screen.
 */
class AutoLoginErrorListener implements Response.ErrorListener {
    final Welcome welcome;

    AutoLoginErrorListener(Welcome paramWelcome) {
        this.welcome = paramWelcome; 
        }

    public void onErrorResponse(VolleyError paramVolleyError)
      {
        this.welcome.gotoLogin();
      }
}
