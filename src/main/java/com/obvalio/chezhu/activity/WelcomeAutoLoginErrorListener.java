package com.obvalio.chezhu.activity;

import com.android.volley.Response;
import com.android.volley.VolleyError;

/**
 * Any Volley error during automatic login falls back to the login screen.
 */
class WelcomeAutoLoginErrorListener implements Response.ErrorListener {
    final Welcome welcome;

    WelcomeAutoLoginErrorListener(Welcome paramWelcome) {
        this.welcome = paramWelcome; 
        }

    public void onErrorResponse(VolleyError paramVolleyError)
      {
        this.welcome.gotoLogin();
      }
}
