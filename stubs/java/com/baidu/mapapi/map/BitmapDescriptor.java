// Stand-in for the Baidu Map SDK's marker image (the real SDK can't be had here): nothing is
// drawn, so it holds nothing.
package com.baidu.mapapi.map;

public class BitmapDescriptor {
}
