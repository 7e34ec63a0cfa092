// Stand-in for the Baidu Map SDK's marker image (the real SDK can't be had here): the resource id
// of the image; nothing is drawn.
package com.baidu.mapapi.map;

public class BitmapDescriptor {

    final int resourceId;

    BitmapDescriptor(int resourceId) {
        this.resourceId = resourceId;
    }
}
