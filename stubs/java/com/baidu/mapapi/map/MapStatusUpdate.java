// Stand-in for the Baidu Map SDK's map status change (the real SDK can't be had here): what
// BaiduMap.setMapStatus takes; nothing is drawn, so it holds nothing.
package com.baidu.mapapi.map;

public class MapStatusUpdate {
}
