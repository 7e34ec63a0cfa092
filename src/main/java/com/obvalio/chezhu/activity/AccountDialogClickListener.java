/*
 * Click handler for a dialog shown from Account: it closes that dialog, then opens the Information
 * screen with an explicit intent that uses Account as the context.
 */
package com.obvalio.chezhu.activity;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

class AccountDialogClickListener implements View.OnClickListener {
    final Account account;
    final Dialog dialog;

    AccountDialogClickListener(Account account, Dialog dialog) {
        this.account = account;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        Intent intent = new Intent(account, Information.class);
        account.startActivity(intent);
    }
}
