// Stand-in for the Baidu Map SDK's polyline (the real SDK can't be had here): only the type that
// BaiduMap.OnPolylineClickListener names; the app draws no polylines.
package com.baidu.mapapi.map;

public abstract class Polyline extends Overlay {
}
