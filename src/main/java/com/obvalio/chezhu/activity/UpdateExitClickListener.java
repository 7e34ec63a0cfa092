/*
 * Cancels the update dialog and exits the app through the application object, whichever button was
 * pressed.
 */
package com.obvalio.chezhu.activity;

import android.content.DialogInterface;

class UpdateExitClickListener implements DialogInterface.OnClickListener {
    final Welcome welcome;

    UpdateExitClickListener(Welcome welcome) {
        this.welcome = welcome; }

    public void onClick(DialogInterface dialog, int which)
      {
        dialog.cancel();
        this.welcome.app.exitApp();
      }
}
