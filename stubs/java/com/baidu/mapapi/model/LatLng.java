// Stand-in for the Baidu Map SDK's coordinate (the real SDK can't be had here): a latitude and a
// longitude in degrees.
package com.baidu.mapapi.model;

public class LatLng {

    public final double latitude;
    public final double longitude;

    public LatLng(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }
}
