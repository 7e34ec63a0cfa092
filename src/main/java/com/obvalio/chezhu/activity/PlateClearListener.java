/*
 * Long-pressing clears the plate number being typed on the Plate screen and empties its text
 * field.
 */
package com.obvalio.chezhu.activity;

import android.view.View;

class PlateClearListener implements View.OnLongClickListener {

    final Plate owner;

    PlateClearListener(Plate plate) {

        this.owner = plate;
    }

    @Override
    public boolean onLongClick(View view) {

        owner.plateNumber = "";
        owner.plateText.setText(owner.plateNumber);
        return true;
    }
}
