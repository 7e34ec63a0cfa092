/*
 * Opens a banner ad's link when the banner image is tapped, launching EasyNavigate from the
 * adapter's activity.
 */
package com.obvalio.chezhu.activity;

import android.content.Intent;
import android.view.View;

import com.obvalio.chezhu.model.AdItem;
import com.obvalio.chezhu.utils.StringUtil;

class BannerLinkClickListener implements View.OnClickListener {

    final BannerPagerAdapter adapter;

    AdItem item = null;

    public BannerLinkClickListener(BannerPagerAdapter adapter, AdItem item) {
        this.adapter = adapter;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        // An ad whose URL fails StringUtil.isValid makes the tap do nothing; otherwise the extras
        // are type 2 and webUrl set to that URL.
        if (StringUtil.isValid(item.getUrl())) {
            Intent intent = new Intent(adapter.activity, EasyNavigate.class);
            intent.putExtra("type", 2);
            intent.putExtra("webUrl", item.getUrl());
            adapter.activity.startActivity(intent);
        }
    }
}
