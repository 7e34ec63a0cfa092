/*
 * Click handler made for bitmap-backed banner pages, holding the adapter and the page index;
 * onClick only copies that index into a local.
 */
package com.obvalio.chezhu.activity;

import android.view.View;

class BannerBitmapClickListener implements View.OnClickListener {

    final BannerPagerAdapter adapter;
    int position;

    public BannerBitmapClickListener(BannerPagerAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        int index = position;
    }
}
