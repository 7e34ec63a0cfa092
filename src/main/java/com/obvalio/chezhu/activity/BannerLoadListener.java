/*
 * Turns MainOne's ad-list JSON response into banner pages. handleBannerResponse reads each entry
 * of the "ad" array into an AdItem appended to activity.adList, records or clears the splash image
 * name in the FirstConfig preferences, then builds a BannerPagerAdapter for bannerPager and adds a
 * ViewPagerIndicator to indicatorLayout. Any exception, including a JSON error, is saved through
 * errorLogger and skips the rest of the handling.
 */
package com.obvalio.chezhu.activity;

import android.content.Context;
import android.content.SharedPreferences;

import com.android.volley.Response;
import com.obvalio.chezhu.StoragePaths;
import com.obvalio.chezhu.banner.ViewPagerIndicator;
import com.obvalio.chezhu.model.AdItem;
import com.obvalio.chezhu.utils.ImageLoader;
import com.obvalio.chezhu.utils.StringUtil;

import java.io.File;
import java.io.IOException;

import org.json.JSONArray;
import org.json.JSONObject;

class BannerLoadListener implements Response.Listener<JSONObject> {

    final MainOne activity;

    BannerLoadListener(MainOne activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(JSONObject response) {
        handleBannerResponse(response);
    }

    public void handleBannerResponse(JSONObject response) {

        activity.errorLogger.setTitle("获取图片信息");

        try {

            // Nothing is built unless ret is present and 0 and "ad" is present and passes
            // StringUtil.isValid; any other ret value is silently ignored.
            if (!response.isNull("ret")) {
                if (response.getInt("ret") == 0) {
                    if (!response.isNull("ad") && StringUtil.isValid(response.getString("ad"))) {
                        JSONArray adArray = response.getJSONArray("ad");
                        for (int i = 0; i < adArray.length(); i++) {
                            JSONObject adObj = adArray.getJSONObject(i);
                            AdItem item = new AdItem();
                            item.setId(adObj.optString("id", ""));
                            item.setName(adObj.optString("name", ""));
                            item.setUrl(adObj.optString("url", ""));
                            String imgPath = "http://203.0.113.1/" + adObj.optString("name", "");
                            item.setImageUrl(imgPath);
                            // Entries are appended, so adList keeps whatever it already held
                            // before this response.
                            activity.adList.add(item);
                        }


                        // If the ad array is empty, adList.get(0) below throws
                        // IndexOutOfBoundsException, which the catch logs, so no banner is built.
                        SharedPreferences firstConfig = activity.getSharedPreferences(
                                "FirstConfig", Context.MODE_PRIVATE);
                        SharedPreferences.Editor editor = firstConfig.edit();
                        // An ad with id "0" is the splash image: remember and cache it, keep it out of the banner
                        if (activity.adList.get(0).getId().equals("0")) {
                            AdItem item = activity.adList.get(0);
                            editor.putString("splashName", item.getName());
                            editor.commit();
                            String imgFilePath = StoragePaths.pictureDir + item.getName();
                            File imgFile = new File(imgFilePath);
                            // The splash image is downloaded only when its canonical path stays
                            // under pictureDir and no file of that name exists yet, so a name
                            // whose ".." segments lead out of the directory is skipped.
                            if (isInsideDir(StoragePaths.pictureDir, imgFile) && !imgFile.exists()) {
                                ImageLoader.load(null, imgFilePath, item.getImageUrl(), "0", "1", activity);
                            }
                            // Removing the splash entry before the adapter is built keeps it out
                            // of the banner pages.
                            activity.adList.remove(0);
                        } else {
                            editor.putString("splashName", "");
                            editor.commit();
                        }

                        // A new adapter and indicator are created on every successful response,
                        // and each indicator is added to indicatorLayout.
                        activity.bannerAdapter = new BannerPagerAdapter(activity, activity.adList);
                        activity.bannerPager.setAdapter(activity.bannerAdapter);
                        activity.bannerIndicator = new ViewPagerIndicator(activity);
                        activity.bannerIndicator.setViewPager(activity.bannerPager).buildIndicators();
                        activity.indicatorLayout.addView(activity.bannerIndicator);

                    }
                }
            }

        } catch (Exception e) {
            activity.errorLogger.setMessage(e.toString());
            activity.errorLogger.save();
            e.printStackTrace();
        }
    }

    /**
     * Canonical paths resolve ".." and symbolic links, and the trailing separator stops a sibling
     * from matching: with base /data/pics/, /data/pics/a.jpg passes but /data/pics2/a.jpg does
     * not. An IOException reaches the caller's catch.
     */
    private static boolean isInsideDir(String dir, File file) throws IOException {
        String base = new File(dir).getCanonicalPath();
        if (!base.endsWith(File.separator)) {
            base = base + File.separator;
        }
        return file.getCanonicalPath().startsWith(base);
    }
}
