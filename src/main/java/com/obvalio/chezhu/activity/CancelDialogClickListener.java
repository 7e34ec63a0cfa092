/*
 * Dialog button handler for MainTwo that cancels the dialog it belongs to, whichever button was
 * pressed.
 */
package com.obvalio.chezhu.activity;

import android.content.DialogInterface;

class CancelDialogClickListener implements DialogInterface.OnClickListener {

    final MainTwo owner;

    CancelDialogClickListener(MainTwo owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
    }
}
