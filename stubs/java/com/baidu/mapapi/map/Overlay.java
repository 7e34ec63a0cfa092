// Stand-in for the Baidu Map SDK's overlay (the real SDK can't be had here): something put on a
// BaiduMap, with its z-index; remove() takes it off the map again.
package com.baidu.mapapi.map;

public abstract class Overlay {

    BaiduMap map;
    int zIndex;

    public int getZIndex() {
        return zIndex;
    }

    public void remove() {
        if (map != null) {
            map.remove(this);
            map = null;
        }
    }
}
