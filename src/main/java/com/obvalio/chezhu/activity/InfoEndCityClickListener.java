/*
 * Click handler on the Information screen that opens CitiesActivity for a result under request
 * code 10004. That code differs from the start-city handler's 10003, so the two returns can be
 * told apart.
 */
package com.obvalio.chezhu.activity;

import android.content.Intent;
import android.view.View;

class InfoEndCityClickListener implements View.OnClickListener {

    final Information owner;

    InfoEndCityClickListener(Information information) {
        owner = information;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(owner, CitiesActivity.class);
        owner.startActivityForResult(intent, 10004);
    }

}
