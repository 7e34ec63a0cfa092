// Stand-in for the Baidu Map SDK's place (the real SDK can't be had here): one place of the POI
// search stand-in's data file.
package com.baidu.mapapi.search.core;

import com.baidu.mapapi.model.LatLng;

public class PoiInfo {

    public String uid;
    public String name;
    public String address;
    public LatLng location;
    /** The place has restaurant details that PoiSearch.searchPoiDetail answers. */
    public boolean hasCaterDetails;
}
