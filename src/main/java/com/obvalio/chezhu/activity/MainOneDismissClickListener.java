/*
 * Click listener that dismisses the dialog passed to its constructor and does nothing else,
 * whichever view was clicked.
 */
package com.obvalio.chezhu.activity;

import android.app.Dialog;
import android.view.View;

class MainOneDismissClickListener implements View.OnClickListener {
    final MainOne mainOne;
    final Dialog dialog;
    MainOneDismissClickListener (MainOne mainOne, Dialog dialog) {
        this.mainOne = mainOne;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
