package com.obvalio.chezhu.activity;

import android.app.Dialog;
import android.view.View;

/**
 * Closes the given dialog without changing any AddCars state.
 */
class DialogDismissClickListener implements View.OnClickListener {
  final AddCars cars;
  final Dialog dialog;

  DialogDismissClickListener(AddCars paramAddCars, Dialog paramDialog) {
    this.cars = paramAddCars; 
    this.dialog = paramDialog;
    }

    public void onClick(View paramView) {
    this.dialog.dismiss();
  }
}
