/*
 * Skips the update by cancelling the dialog and reloading the auto-login user from userDao. It
 * then calls gotoLogin when that user's autoLogin flag is 0 and login otherwise.
 */
package com.obvalio.chezhu.activity;

import android.content.DialogInterface;

class SkipUpdateClickListener implements DialogInterface.OnClickListener {
    final Welcome welcome;

    SkipUpdateClickListener(Welcome welcome) {
        this.welcome = welcome; }

    public void onClick(DialogInterface dialog, int which)
      {
        dialog.cancel();
        this.welcome.userInfo = this.welcome.userDao.findAutoLoginUser();
        if (this.welcome.userInfo.getAutoLogin() == 0) this.welcome.gotoLogin();
        else
          this.welcome.login();
      }
}
