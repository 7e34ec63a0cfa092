/*
 * Handles a failed paged request for Account: it shows a connection toast, steps the page counter
 * back unless a refresh was running, and ends the loading state.
 */
package com.obvalio.chezhu.activity;

import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.obvalio.chezhu.R;

class AccountPagedErrorListener implements Response.ErrorListener {

    final Account activity;

    AccountPagedErrorListener(Account activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        Toast.makeText(activity, R.string.connection_exception, Toast.LENGTH_SHORT).show();
        // Only a load-more request advanced page, so only that case is rolled back; a refresh
        // keeps the counter as it is.
        if (!activity.isRefreshing) {
            activity.page--;
        }
        activity.finishLoad();
    }
}
