/*
 * Handles a failed refresh or load-more request on the exchange-record list. It shows a
 * connection-error toast and ends the list's loading state through onLoadFinished.
 */
package com.obvalio.chezhu.activity;

import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.obvalio.chezhu.R;

class ExchangeRecordMoreErrorListener implements Response.ErrorListener
{
    final ExchangeRecord exchangeRecord;

    ExchangeRecordMoreErrorListener(ExchangeRecord exchangeRecord)
    {
        this.exchangeRecord = exchangeRecord;
    }

    public void onErrorResponse(VolleyError error)
    {
        Toast.makeText(this.exchangeRecord, R.string.connection_exception, Toast.LENGTH_SHORT).show();

        // Only a load-more, where refreshing is false, steps pageIndex back by one. A refresh
        // leaves it as it was.
        if (!this.exchangeRecord.refreshing)
            this.exchangeRecord.pageIndex--;
        this.exchangeRecord.onLoadFinished();
    }
}
