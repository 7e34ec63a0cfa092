// Stand-in for the Baidu Map SDK's POI detail search options (the real SDK can't be had here):
// the uid of the place.
package com.baidu.mapapi.search.poi;

public class PoiDetailSearchOption {

    String uid;

    public PoiDetailSearchOption poiUid(String uid) {
        this.uid = uid;
        return this;
    }
}
