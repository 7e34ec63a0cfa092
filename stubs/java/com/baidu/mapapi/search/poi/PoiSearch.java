// Stand-in for the Baidu Map SDK's POI search (the real SDK can't be had here). It answers from
// the data file places.json beside this class on the classpath: a nearby search returns the
// places whose name holds the keyword or whose keywords include it, within the radius of the
// centre, nearest first, the first 10 of them; a detail search returns the place with the uid. Results
// reach the listener on the main looper.
package com.baidu.mapapi.search.poi;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.utils.DistanceUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class PoiSearch {

    /** Places a nearby search gives at most (one page). */
    private static final int PAGE_CAPACITY = 10;

    private static List<Place> places;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnGetPoiSearchResultListener listener;

    private static class Place {
        final PoiInfo info = new PoiInfo();
        final List<String> keywords = new ArrayList<>();
    }

    private PoiSearch() {
    }

    public static PoiSearch newInstance() {
        return new PoiSearch();
    }

    public void setOnGetPoiSearchResultListener(OnGetPoiSearchResultListener listener) {
        this.listener = listener;
    }

    public boolean searchNearby(PoiNearbySearchOption option) {
        final LatLng centre = option.location;
        List<PoiInfo> found = new ArrayList<>();
        for (Place place : places()) {
            if (centre != null && option.keyword != null
                    && (place.info.name.contains(option.keyword) || place.keywords.contains(option.keyword))
                    && DistanceUtil.getDistance(centre, place.info.location) <= option.radius) {
                found.add(place.info);
            }
        }
        Collections.sort(found, new Comparator<PoiInfo>() {
            @Override
            public int compare(PoiInfo a, PoiInfo b) {
                return Double.compare(DistanceUtil.getDistance(centre, a.location),
                        DistanceUtil.getDistance(centre, b.location));
            }
        });
        // Only the first page of at most 10 places is given here, and there is no page number to
        // ask for later pages, unlike the SDK's paged nearby search.
        final PoiResult result = new PoiResult(
                new ArrayList<>(found.subList(0, Math.min(found.size(), PAGE_CAPACITY))));
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onGetPoiResult(result);
                }
            }
        });
        // This always returns true, even when nothing matched, because no request is sent; in the
        // SDK the return value tells whether the request went out.
        return true;
    }

    public boolean searchPoiDetail(PoiDetailSearchOption option) {
        PoiInfo poi = null;
        for (Place place : places()) {
            if (place.info.uid.equals(option.uid)) {
                poi = place.info;
            }
        }
        final PoiDetailResult result = new PoiDetailResult(poi);
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onGetPoiDetailResult(result);
                }
            }
        });
        return true;
    }

    public void destroy() {
        listener = null;
    }

    private static synchronized List<Place> places() {
        if (places == null) {
            try (InputStream in = PoiSearch.class.getResourceAsStream("places.json")) {
                if (in == null) {
                    throw new IllegalStateException("places.json is not on the classpath");
                }
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                byte[] buffer = new byte[4096];
                for (int n; (n = in.read(buffer)) > 0; ) {
                    bytes.write(buffer, 0, n);
                }
                JSONArray array = new JSONArray(bytes.toString("UTF-8"));
                List<Place> list = new ArrayList<>();
                for (int i = 0; i < array.length(); i++) {
                    JSONObject item = array.getJSONObject(i);
                    Place place = new Place();
                    place.info.uid = item.getString("uid");
                    place.info.name = item.getString("name");
                    place.info.address = item.getString("address");
                    place.info.location = new LatLng(item.getDouble("lat"), item.getDouble("lng"));
                    place.info.hasCaterDetails = item.optBoolean("cater");
                    JSONArray keywords = item.getJSONArray("keywords");
                    for (int k = 0; k < keywords.length(); k++) {
                        place.keywords.add(keywords.getString(k));
                    }
                    list.add(place);
                }
                places = list;
            } catch (IOException | JSONException e) {
                throw new IllegalStateException("places.json can't be read", e);
            }
        }
        return places;
    }
}
