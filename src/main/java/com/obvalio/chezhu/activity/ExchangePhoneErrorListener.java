/*
 * Handles a failed exchange-order request by showing a connection-error toast and closing the
 * phone-exchange screen's loading dialog.
 */
package com.obvalio.chezhu.activity;

import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.obvalio.chezhu.R;

class ExchangePhoneErrorListener implements Response.ErrorListener
{
    final ExchangePhone exchangePhone;
    ExchangePhoneErrorListener(ExchangePhone exchangePhone)
    {
        super();
        this.exchangePhone = exchangePhone;
    }
    /**
     * The screen stays open; only the dialog is closed.
     */
    public void onErrorResponse(VolleyError error)
    {
        Toast.makeText(exchangePhone, R.string.connection_exception, Toast.LENGTH_SHORT).show();
        exchangePhone.loadingDialog.dismiss();
    }
}
