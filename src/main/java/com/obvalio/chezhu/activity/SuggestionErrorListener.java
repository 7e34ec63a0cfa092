/*
 * Error path of the suggestion request from MainFour. It shows a connection toast and dismisses
 * the progress dialog, and leaves the typed text in the input.
 */
package com.obvalio.chezhu.activity;

import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.obvalio.chezhu.R;

class SuggestionErrorListener implements Response.ErrorListener {
    final MainFour mainFour;

    SuggestionErrorListener(MainFour mainFour) {
        this.mainFour = mainFour;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        Toast.makeText(mainFour, R.string.connection_exception, Toast.LENGTH_SHORT).show();
        mainFour.progressDialog.dismiss();
    }
}
