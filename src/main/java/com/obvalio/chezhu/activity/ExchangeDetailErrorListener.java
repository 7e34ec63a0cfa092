/*
 * Handles a failed exchange-detail request by showing a connection-error toast and closing the
 * screen's loading dialog.
 */
package com.obvalio.chezhu.activity;

import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.obvalio.chezhu.R;

class ExchangeDetailErrorListener implements Response.ErrorListener
{
    final ExchangeDetail exchangeDetail;

    ExchangeDetailErrorListener(ExchangeDetail exchangeDetail)
    {
        super();
        this.exchangeDetail = exchangeDetail;
    }

    /**
     * Runs for any Volley failure. The success listener does not run for a failed request, so the
     * dialog has to be closed here.
     */
    public void onErrorResponse(VolleyError error)
    {
        Toast.makeText(exchangeDetail, R.string.connection_exception, Toast.LENGTH_SHORT).show();
        exchangeDetail.loadingDialog.dismiss();
    }
}
