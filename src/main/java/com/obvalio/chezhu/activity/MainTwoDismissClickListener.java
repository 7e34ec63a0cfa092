/*
 * Click listener built with a MainTwo and a Dialog; any view it is set on dismisses that same
 * dialog.
 */
package com.obvalio.chezhu.activity;

import android.app.Dialog;
import android.view.View;

/**
 * Closes the dialog with no further action.
 */
class MainTwoDismissClickListener implements View.OnClickListener {

    final MainTwo owner;
    final Dialog dialog;

    MainTwoDismissClickListener(MainTwo owner, Dialog dialog) {
        this.owner = owner;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
