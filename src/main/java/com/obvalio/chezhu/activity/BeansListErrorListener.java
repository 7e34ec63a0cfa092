/*
 * On any Volley error for the beans list, shows the connection toast, closes the progress dialog
 * and switches BeansList to its empty view. The error itself is not inspected.
 */
package com.obvalio.chezhu.activity;

import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.obvalio.chezhu.R;

class BeansListErrorListener implements Response.ErrorListener {
    final BeansList beansList;

    BeansListErrorListener(BeansList beansList) {
        this.beansList = beansList; }

    public void onErrorResponse(VolleyError error)
      {
        Toast.makeText(this.beansList, R.string.connection_exception, Toast.LENGTH_SHORT).show();
        this.beansList.progressDialog.dismiss();
        this.beansList.showEmpty();
      }
}
