/*
 * Closes the RouteDetail screen when its back control is clicked.
 */
package com.obvalio.chezhu.activity;

import android.view.View;

class RouteDetailBackListener implements View.OnClickListener {

    final RouteDetail owner;

    RouteDetailBackListener(RouteDetail routeDetail) {

        this.owner = routeDetail;
    }

    @Override
    public void onClick(View view) {

        owner.finish();
    }
}
