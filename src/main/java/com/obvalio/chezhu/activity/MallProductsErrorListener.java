/*
 * Network-error callback for the non-paged product load: it shows a connection toast, dismisses
 * the progress dialog and switches the owner to its empty state, since no product list arrived.
 */
package com.obvalio.chezhu.activity;

import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.obvalio.chezhu.R;

class MallProductsErrorListener implements Response.ErrorListener {

    final IntegralMall owner;

    MallProductsErrorListener(IntegralMall mall) {
        owner = mall;
    }

    @Override
    public void onErrorResponse(VolleyError volleyError) {
        Toast.makeText(owner, R.string.connection_exception, Toast.LENGTH_SHORT).show();
        owner.progressDialog.dismiss();
        owner.showEmpty();
    }
}
