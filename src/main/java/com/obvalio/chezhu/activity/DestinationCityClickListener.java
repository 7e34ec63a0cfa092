/*
 * Opens CitiesActivity for a result under request code 10004, which differs from the 10003 used by
 * the origin listener, so AddCars can tell the two results apart.
 */
package com.obvalio.chezhu.activity;

import android.content.Intent;
import android.view.View;

class DestinationCityClickListener implements View.OnClickListener {
    final AddCars addCars;

    DestinationCityClickListener(AddCars addCars) {
        this.addCars = addCars;
    }

    public void onClick(View v) {
        Intent intent = new Intent(this.addCars, CitiesActivity.class);
        this.addCars.startActivityForResult(intent, 10004);
    }
}
