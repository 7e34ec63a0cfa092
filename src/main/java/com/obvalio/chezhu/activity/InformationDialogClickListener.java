/*
 * Dialog button handler used by MainOne. It closes the dialog first, then starts the Information
 * activity with MainOne as the launching context.
 */
package com.obvalio.chezhu.activity;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

class InformationDialogClickListener implements View.OnClickListener {
    final MainOne mainOne;
    final Dialog dialog;
    InformationDialogClickListener(MainOne mainOne, Dialog dialog) {
        this.mainOne = mainOne;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        Intent intent = new Intent(mainOne, Information.class);
        mainOne.startActivity(intent);
    }
}
