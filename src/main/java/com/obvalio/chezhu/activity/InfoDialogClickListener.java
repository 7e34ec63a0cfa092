/*
 * Handles the info option of a MainTwo dialog: it dismisses the dialog, then starts the
 * Information activity, leaving MainTwo running underneath.
 */
package com.obvalio.chezhu.activity;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

class InfoDialogClickListener implements View.OnClickListener {

    final MainTwo owner;
    final Dialog dialog;

    InfoDialogClickListener(MainTwo owner, Dialog dialog) {
        this.owner = owner;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        Intent infoIntent = new Intent(owner, Information.class);
        owner.startActivity(infoIntent);
    }
}
