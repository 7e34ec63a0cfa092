// Stand-in for the overlay helper that comes with the Baidu Map SDK's samples (the real one can't
// be had here): a subclass lists its overlays in getOverlayOptions(); addToMap() puts them on the
// BaiduMap and keeps them, removeFromMap() takes them off; zoomToSpan() has no view to fit. The
// subclass answers the map's marker and polyline clicks once it is registered with
// BaiduMap.setOnMarkerClickListener.
package com.baidu.mapapi.overlayutil;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.map.OverlayOptions;

import java.util.ArrayList;
import java.util.List;

public abstract class OverlayManager implements BaiduMap.OnMarkerClickListener,
        BaiduMap.OnPolylineClickListener {

    BaiduMap baiduMap;
    private final List<Overlay> overlayList = new ArrayList<>();

    public OverlayManager(BaiduMap baiduMap) {
        this.baiduMap = baiduMap;
    }

    public abstract List<OverlayOptions> getOverlayOptions();

    public final void addToMap() {
        removeFromMap();
        List<OverlayOptions> options = getOverlayOptions();
        if (options != null) {
            for (OverlayOptions option : options) {
                overlayList.add(baiduMap.addOverlay(option));
            }
        }
    }

    public final void removeFromMap() {
        for (Overlay overlay : overlayList) {
            overlay.remove();
        }
        overlayList.clear();
    }

    public void zoomToSpan() {
        // nothing is drawn: there is no view to fit the markers into
    }
}
