// Stand-in for the Baidu Map SDK's POI search listener (the real SDK can't be had here): PoiSearch
// calls it on the main looper.
package com.baidu.mapapi.search.poi;

public interface OnGetPoiSearchResultListener {

    void onGetPoiResult(PoiResult result);

    void onGetPoiDetailResult(PoiDetailResult result);
}
