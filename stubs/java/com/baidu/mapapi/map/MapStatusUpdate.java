// Stand-in for the Baidu Map SDK's map status change (the real SDK can't be had here): the status
// BaiduMap.setMapStatus takes on.
package com.baidu.mapapi.map;

public class MapStatusUpdate {

    final MapStatus status;

    MapStatusUpdate(MapStatus status) {
        this.status = status;
    }
}
