/*
 * Opens CitiesActivity for a result under request code 10003; the destination listener uses 10004,
 * so AddCars can tell which pick returned.
 */
package com.obvalio.chezhu.activity;

import android.content.Intent;
import android.view.View;

class OriginCityClickListener implements View.OnClickListener {
    final AddCars addCars;

    OriginCityClickListener(AddCars addCars) {
        this.addCars = addCars;
    }

    public void onClick(View v) {
        Intent intent = new Intent(this.addCars, CitiesActivity.class);
        this.addCars.startActivityForResult(intent, 10003);
    }
}
