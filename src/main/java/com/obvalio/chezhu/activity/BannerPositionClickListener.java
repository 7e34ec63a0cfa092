/*
 * Click handler that stores a banner page index and its adapter and switches on that index when
 * clicked; every case, default included, just breaks, so no action follows.
 */
package com.obvalio.chezhu.activity;

import android.view.View;

class BannerPositionClickListener implements View.OnClickListener {

    int position;
    final BannerAdapter adapter;

    public BannerPositionClickListener(BannerAdapter adapter, int pos) {
        this.adapter = adapter;
        position = pos;
    }

    @Override
    public void onClick(View v) {
        switch (position) {
            case 0:
                break;
            case 1:
                break;
            case 2:
                break;
            default:
                break;
        }
    }
}
