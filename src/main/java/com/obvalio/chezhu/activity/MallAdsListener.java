/*
 * Parses the mall ad reply. When ret is 0 and a non-empty ad array is present, it appends each
 * parsed item to the owner's banner list. It then builds a new BannerAdapter over that list, sets
 * it on the pager, and adds a new ViewPagerIndicator bound to the pager to the indicator layout.
 * Any other reply is ignored without a message, and exceptions are only logged.
 */
package com.obvalio.chezhu.activity;

import com.android.volley.Response;
import com.obvalio.chezhu.banner.ViewPagerIndicator;
import com.obvalio.chezhu.model.MallAdItem;
import com.obvalio.chezhu.parser.BannerParser;
import com.obvalio.chezhu.utils.StringUtil;

import org.json.JSONArray;
import org.json.JSONObject;

class MallAdsListener implements Response.Listener {

    final IntegralMall owner;

    MallAdsListener(IntegralMall mall) {
        owner = mall;
    }

    public void handleResponse(JSONObject obj) {
        owner.errorLogger.setTitle("获取商城广告");
        try {
            if (!obj.isNull("ret") && obj.getInt("ret") == 0) {
                if (!obj.isNull("ad") && StringUtil.isValid(obj.getString("ad"))) {
                    JSONArray array = obj.getJSONArray("ad");
                    for (int i = 0; i < array.length(); i++) {
                        MallAdItem item = BannerParser.parseBanner(array.getJSONObject(i));
                        // Items are appended to the existing list, so a second successful reply
                        // would add to the banners already there.
                        owner.banners.add(item);
                    }

                    owner.bannerAdapter = new BannerAdapter(owner, owner.banners);
                    owner.bannerPager.setAdapter(owner.bannerAdapter);
                    owner.bannerIndicator = new ViewPagerIndicator(owner);
                    owner.bannerIndicator.setViewPager(owner.bannerPager).buildIndicators();
                    owner.indicatorLayout.addView(owner.bannerIndicator);
                }
            }
        } catch (Exception ex) {
            owner.errorLogger.setMessage(ex.toString());
            owner.errorLogger.save();
            ex.printStackTrace();
        }
    }

    @Override
    public void onResponse(Object obj) {
        // The listener is registered without a type argument, so the reply is cast to JSONObject
        // before parsing.
        this.handleResponse((JSONObject) obj);
    }
}
