/*
 * Cancels the MainTwo dialog on any key event, both key down and key up, and returns false so the
 * event counts as unhandled.
 */
package com.obvalio.chezhu.activity;

import android.content.DialogInterface;
import android.view.KeyEvent;

class DialogBackKeyListener implements DialogInterface.OnKeyListener {

    final MainTwo owner;

    DialogBackKeyListener(MainTwo owner) {
        this.owner = owner;
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        dialog.cancel();
        return false;
    }
}
