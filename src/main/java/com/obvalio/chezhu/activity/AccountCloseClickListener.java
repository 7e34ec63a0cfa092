/*
 * Click handler whose only action on a click is dismissing the dialog given to its constructor.
 */
package com.obvalio.chezhu.activity;

import android.app.Dialog;
import android.view.View;

class AccountCloseClickListener implements View.OnClickListener {

    final Dialog dialog;
    final Account account;

    AccountCloseClickListener(Account acc, Dialog dial) {
        this.account = acc;
        this.dialog = dial;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
    }

}
