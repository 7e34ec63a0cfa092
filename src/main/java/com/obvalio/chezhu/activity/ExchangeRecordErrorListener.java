/*
 * Handles a failed first load of the exchange-record list. It shows a connection-error toast,
 * closes the progress dialog and switches the screen to its empty view.
 */
package com.obvalio.chezhu.activity;

import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.obvalio.chezhu.R;

class ExchangeRecordErrorListener implements Response.ErrorListener
{
    final ExchangeRecord exchangeRecord;

    ExchangeRecordErrorListener(ExchangeRecord exchangeRecord)
    {
        this.exchangeRecord = exchangeRecord;
    }

    public void onErrorResponse(VolleyError error)
    {
        Toast.makeText(this.exchangeRecord, R.string.connection_exception, Toast.LENGTH_SHORT).show();
        this.exchangeRecord.progressDialog.dismiss();
        this.exchangeRecord.showEmpty();
    }
}
