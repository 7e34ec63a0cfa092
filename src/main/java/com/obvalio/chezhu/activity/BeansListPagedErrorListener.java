/*
 * On a failed bean-list request, shows a connection toast and rolls the page counter back by one
 * when the request was a load-more rather than a refresh, then ends the loading state through
 * finishLoad.
 */
package com.obvalio.chezhu.activity;

import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.obvalio.chezhu.R;

class BeansListPagedErrorListener implements Response.ErrorListener {
    final BeansList beansList;

    BeansListPagedErrorListener(BeansList beansList) {
        this.beansList = beansList;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        Toast.makeText(beansList, R.string.connection_exception, Toast.LENGTH_SHORT).show();
        if (!this.beansList.isRefreshing) {
            --this.beansList.page;
        }
        beansList.finishLoad();

    }
}
