// Stand-in for the Baidu Map SDK's map status (the real SDK can't be had here): the centre and
// zoom level the app asks for; nothing is drawn, so neither is kept.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public class MapStatus {

    public static class Builder {

        public Builder target(LatLng target) {
            return this;
        }

        public Builder zoom(float zoom) {
            return this;
        }

        public MapStatus build() {
            return new MapStatus();
        }
    }
}
