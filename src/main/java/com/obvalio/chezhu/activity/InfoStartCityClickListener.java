/*
 * Click handler on the Information screen that opens CitiesActivity for a result under request
 * code 10003. That code differs from the end-city handler's 10004, so the two returns can be told
 * apart.
 */
package com.obvalio.chezhu.activity;

import android.content.Intent;
import android.view.View;

class InfoStartCityClickListener implements View.OnClickListener {

    final Information owner;

    InfoStartCityClickListener(Information information) {
        owner = information;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(owner, CitiesActivity.class);
        owner.startActivityForResult(intent, 10003);
    }

}
