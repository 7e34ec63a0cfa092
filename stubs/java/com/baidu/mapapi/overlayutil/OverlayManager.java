// Stand-in for the overlay helper that comes with the Baidu Map SDK's samples (the real one can't
// be had here): a subclass lists its overlays in getOverlayOptions(); addToMap() puts them on the
// BaiduMap and keeps them, removeFromMap() takes them off, zoomToSpan() centres the map on its
// markers at a zoom level that shows them all. The subclass answers the map's marker and polyline
// clicks once it is registered with BaiduMap.setOnMarkerClickListener.
package com.baidu.mapapi.overlayutil;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

public abstract class OverlayManager implements BaiduMap.OnMarkerClickListener,
        BaiduMap.OnPolylineClickListener {

    /** Metres a degree of latitude spans. */
    private static final double METRES_PER_DEGREE = 111320;
    /** Pixels across the map that the markers are fitted into. */
    private static final double VIEW_PIXELS = 500;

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
        double north = -90, south = 90, east = -180, west = 180;
        for (Overlay overlay : overlayList) {
            if (overlay instanceof Marker) {
                LatLng position = ((Marker) overlay).getPosition();
                north = Math.max(north, position.latitude);
                south = Math.min(south, position.latitude);
                east = Math.max(east, position.longitude);
                west = Math.min(west, position.longitude);
            }
        }
        if (north < south) {
            return;
        }
        LatLng centre = new LatLng((north + south) / 2, (east + west) / 2);
        double metres = Math.max(north - south,
                (east - west) * Math.cos(Math.toRadians(centre.latitude))) * METRES_PER_DEGREE;
        // at zoom level z one pixel shows 2^(18 - z) metres
        float zoom = baiduMap.getMapStatus().zoom;
        if (metres > 0) {
            zoom = (float) Math.max(3, Math.min(21, 18 - Math.log(metres / VIEW_PIXELS) / Math.log(2)));
        }
        baiduMap.setMapStatus(MapStatusUpdateFactory.newMapStatus(
                new MapStatus.Builder().target(centre).zoom(zoom).build()));
    }
}
