/*
 * Handles the detail button of the abandoned-order prompt. It closes the dialog, then opens
 * OrderDetail from Main. By then AppSession already holds the waybill that AbandonedOrderListener
 * stored.
 */
package com.obvalio.chezhu.activity;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

class AbandonedDetailClickListener implements View.OnClickListener {
    final AbandonedOrderListener orderListener;
    final Dialog dialog;

    AbandonedDetailClickListener(AbandonedOrderListener orderListener, Dialog dialog) {
        this.orderListener = orderListener;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        Intent intent = new Intent(orderListener.main, OrderDetail.class);
        orderListener.main.startActivity(intent);
    }
}
