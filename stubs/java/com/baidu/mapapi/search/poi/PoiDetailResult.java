// Stand-in for the Baidu Map SDK's POI detail result (the real SDK can't be had here): the name
// and address of the place asked for.
package com.baidu.mapapi.search.poi;

import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;

public class PoiDetailResult extends SearchResult {

    private final PoiInfo poi;

    PoiDetailResult(PoiInfo poi) {
        this.poi = poi;
        if (poi == null) {
            error = ERRORNO.RESULT_NOT_FOUND;
        }
    }

    public String getName() {
        return poi == null ? null : poi.name;
    }

    public String getAddress() {
        return poi == null ? null : poi.address;
    }
}
