package com.obvalio.chezhu.activity;

import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.obvalio.chezhu.R;

/**
 * A network failure only shows a short toast. No retry or navigation
 * follows, so the welcome screen stays as it is.
 */
class WelcomeConnectionErrorListener implements Response.ErrorListener {
    final Welcome welcome;

    WelcomeConnectionErrorListener(Welcome welcome) {
        this.welcome = welcome; 
        }

    public void onErrorResponse(VolleyError error)
      {
        Toast.makeText(this.welcome, R.string.connection_exception, Toast.LENGTH_SHORT).show();
      }
}
