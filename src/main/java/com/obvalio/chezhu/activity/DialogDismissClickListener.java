/*
 * Closes the given dialog on click and does nothing else; the AddCars reference is stored but not
 * used.
 */
package com.obvalio.chezhu.activity;

import android.app.Dialog;
import android.view.View;

class DialogDismissClickListener implements View.OnClickListener {
  final AddCars cars;
  final Dialog dialog;

  DialogDismissClickListener(AddCars addCars, Dialog dialog) {
    this.cars = addCars; 
    this.dialog = dialog;
    }

    public void onClick(View v) {
    this.dialog.dismiss();
  }
}
