// Stand-in for the Baidu Map SDK's marker image factory (the real SDK can't be had here).
package com.baidu.mapapi.map;

public class BitmapDescriptorFactory {

    public static BitmapDescriptor fromResource(int resourceId) {
        return new BitmapDescriptor();
    }
}
