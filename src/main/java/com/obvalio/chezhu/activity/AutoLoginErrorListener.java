/*
 * On any Volley error from the auto-login request, sends the welcome screen to login without
 * looking at the error.
 */
package com.obvalio.chezhu.activity;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class AutoLoginErrorListener implements Response.ErrorListener {
    final Welcome welcome;

    AutoLoginErrorListener(Welcome welcome) {
        this.welcome = welcome; 
        }

    public void onErrorResponse(VolleyError error)
      {
        this.welcome.gotoLogin();
      }
}
