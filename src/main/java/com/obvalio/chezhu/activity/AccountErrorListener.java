/*
 * Handles a failed Account network call. It shows the connection-error toast, dismisses the
 * activity's progress dialog and switches the screen to its empty view through showEmpty.
 */
package com.obvalio.chezhu.activity;

import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.obvalio.chezhu.R;

class AccountErrorListener implements Response.ErrorListener {
    final Account account;

    AccountErrorListener(Account activity) {
        this.account = activity;
    }

    @Override
    public void onErrorResponse(VolleyError volleyError) {
        Toast.makeText(this.account, R.string.connection_exception, Toast.LENGTH_SHORT).show();
        account.progressDialog.dismiss();
        account.showEmpty();
    }
}
