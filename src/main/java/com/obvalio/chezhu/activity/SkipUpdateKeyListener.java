/*
 * Runs the same skip-update flow as the click listener for any key event on the dialog: cancel,
 * reload the auto-login user, then gotoLogin or login.
 */
package com.obvalio.chezhu.activity;

import android.content.DialogInterface;
import android.view.KeyEvent;

class SkipUpdateKeyListener implements DialogInterface.OnKeyListener {
    final Welcome welcome;

    SkipUpdateKeyListener(Welcome welcome) {
        this.welcome = welcome; }

    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event)
      {
        dialog.cancel();
        this.welcome.userInfo = this.welcome.userDao.findAutoLoginUser();
        if (this.welcome.userInfo.getAutoLogin() == 0) this.welcome.gotoLogin();
        else
          this.welcome.login();
        // Returning false leaves the key event unconsumed, so the dialog's own key handling still
        // runs.
        return false;
      }
}
