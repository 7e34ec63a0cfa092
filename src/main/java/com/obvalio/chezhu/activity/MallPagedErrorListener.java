/*
 * Network-error callback for a paged product load. It shows a toast and, for a pull-up load
 * (refreshing false), undoes the pageIndex increment so the same page is asked for next time. It
 * then ends the grid's loading state.
 */
package com.obvalio.chezhu.activity;

import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.obvalio.chezhu.R;

class MallPagedErrorListener implements Response.ErrorListener {

    final IntegralMall owner;

    MallPagedErrorListener(IntegralMall mall) {
        owner = mall;
    }

    @Override
    public void onErrorResponse(VolleyError volleyError) {
        Toast.makeText(owner, R.string.connection_exception, Toast.LENGTH_SHORT).show();
        if (!owner.refreshing) {
            owner.pageIndex--;
        }
        owner.gridView.finishLoad();
    }
}
