// Stand-in for the Baidu Map SDK's overlay options (the real SDK can't be had here): what
// BaiduMap.addOverlay turns into an Overlay.
package com.baidu.mapapi.map;

public abstract class OverlayOptions {

    abstract Overlay createOverlay();
}
