/*
 * On each tap, appends the keypad character at this listener's position to the plate number on the
 * Plate screen.
 */
package com.obvalio.chezhu.activity;

import android.view.View;

class PlateKeyClickListener implements View.OnClickListener {

    final PlateKeypadAdapter adapter;
    final int index;

    PlateKeyClickListener(PlateKeypadAdapter plateKeypadAdapter, int i) {

        this.adapter = plateKeypadAdapter;
        this.index = i;
    }

    @Override
    public void onClick(View view) {

        // Caps input at seven characters. At length 6 one more key is accepted, and at length 7
        // taps are ignored.
        if (adapter.owner.plateNumber.length() < 7)
        {
            adapter.owner.plateNumber += adapter.owner.currentItems[index];
            adapter.owner.plateText.setText(adapter.owner.plateNumber);
        }
    }
}
