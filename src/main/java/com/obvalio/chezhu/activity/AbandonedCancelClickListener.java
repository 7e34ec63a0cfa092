/*
 * Closes the abandoned-order prompt dialog when its cancel button is tapped, and does nothing
 * else.
 */
package com.obvalio.chezhu.activity;

import android.app.Dialog;
import android.view.View;

class AbandonedCancelClickListener implements View.OnClickListener {
    final Dialog dialog;

    AbandonedCancelClickListener(Dialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
