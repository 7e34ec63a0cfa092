/*
 * Click handler that only dismisses the dialog it was built with.
 */
package com.obvalio.chezhu.activity;

import android.app.Dialog;
import android.view.View;

class DialogDismissListener implements View.OnClickListener {
    final Information information;
    final Dialog dialog;

    DialogDismissListener(Information information, Dialog dialog) {
        this.information = information;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
