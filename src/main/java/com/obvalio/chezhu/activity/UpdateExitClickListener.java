package com.obvalio.chezhu.activity;

import android.content.DialogInterface;

/**
 * This button closes the dialog and then exits the whole app through app.exit.
 */
class UpdateExitClickListener implements DialogInterface.OnClickListener {
    final Welcome welcome;

    UpdateExitClickListener(Welcome paramWelcome) {
        this.welcome = paramWelcome; }

    public void onClick(DialogInterface paramDialogInterface, int paramInt)
      {
        paramDialogInterface.cancel();
        this.welcome.app.exitApp();
      }
}
