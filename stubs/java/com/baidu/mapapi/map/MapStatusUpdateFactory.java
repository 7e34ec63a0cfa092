// Stand-in for the Baidu Map SDK's map status change factory (the real SDK can't be had here).
package com.baidu.mapapi.map;

public class MapStatusUpdateFactory {

    public static MapStatusUpdate newMapStatus(MapStatus status) {
        return new MapStatusUpdate();
    }
}
