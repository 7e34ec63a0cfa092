/*
 * Draws a Baidu map POI search result for MapService as markers and turns marker taps into a
 * destination choice. setResult must be called before getOverlayOptions, which returns one marker
 * per result with its list index as z-index. onMarkerClick reads that z-index back, shows the info
 * and route panels, and calls onPoiClick. onPoiClick copies the chosen place into MapService's
 * text views, end location and route nodes, and requests a detail search for places with catering
 * details.
 */
package com.obvalio.chezhu.activity;

import android.view.View;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.Polyline;
import com.baidu.mapapi.overlayutil.OverlayManager;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.poi.PoiDetailSearchOption;
import com.baidu.mapapi.search.poi.PoiResult;
import com.baidu.mapapi.search.route.PlanNode;
import com.obvalio.chezhu.R;

import java.util.ArrayList;
import java.util.List;

class PoiOverlayManager extends OverlayManager {

    final MapService service;
    /**
     * Set by setResult; getOverlayOptions and onPoiClick both dereference it, so it must be set
     * before either runs.
     */
    private PoiResult poiResult;

    public PoiOverlayManager(MapService service, BaiduMap baiduMap) {
        super(baiduMap);
        this.service = service;
    }

    /**
     * Replaces the result used by the next getOverlayOptions and onPoiClick calls; no markers are
     * redrawn here.
     */
    public void setResult(PoiResult poiResult) {
        this.poiResult = poiResult;
    }

    @Override
    public List getOverlayOptions() {

        // The lists are untyped, so each element of getAllPoi() is cast to PoiInfo where it is
        // read.
        List options = new ArrayList<>();

        MarkerOptions overlayOptions;

        List poiInfoList = poiResult.getAllPoi();

        BitmapDescriptor bmDescriptor = BitmapDescriptorFactory.fromResource(R.mipmap.icon_marker_default);

        // The first ten results get numbered markers, the rest the default marker
        for (int i = 0; i < poiInfoList.size(); i++) {

            // Example: result index 2 gets icon_marker3 and z-index 2, while index 12 gets the
            // default icon and z-index 12.
            if (i == 0) {
                BitmapDescriptor icon = BitmapDescriptorFactory.fromResource(R.mipmap.icon_marker1);
                overlayOptions = new MarkerOptions()
                        .position(((PoiInfo) poiInfoList.get(i)).location)
                        .icon(icon).zIndex(i);
            } else if (i == 1) {
                BitmapDescriptor icon = BitmapDescriptorFactory.fromResource(R.mipmap.icon_marker2);
                overlayOptions = new MarkerOptions()
                        .position(((PoiInfo) poiInfoList.get(i)).location)
                        .icon(icon).zIndex(i);
            } else if (i == 2) {
                BitmapDescriptor icon = BitmapDescriptorFactory.fromResource(R.mipmap.icon_marker3);
                overlayOptions = new MarkerOptions()
                        .position(((PoiInfo) poiInfoList.get(i)).location)
                        .icon(icon).zIndex(i);
            } else if (i == 3) {
                BitmapDescriptor icon = BitmapDescriptorFactory.fromResource(R.mipmap.icon_marker4);
                overlayOptions = new MarkerOptions()
                        .position(((PoiInfo) poiInfoList.get(i)).location)
                        .icon(icon).zIndex(i);
            } else if (i == 4) {
                BitmapDescriptor icon = BitmapDescriptorFactory.fromResource(R.mipmap.icon_marker5);
                overlayOptions = new MarkerOptions()
                        .position(((PoiInfo) poiInfoList.get(i)).location)
                        .icon(icon).zIndex(i);
            } else if (i == 5) {
                BitmapDescriptor icon = BitmapDescriptorFactory.fromResource(R.mipmap.icon_marker6);
                overlayOptions = new MarkerOptions()
                        .position(((PoiInfo) poiInfoList.get(i)).location)
                        .icon(icon).zIndex(i);
            } else if (i == 6) {
                BitmapDescriptor icon = BitmapDescriptorFactory.fromResource(R.mipmap.icon_marker7);
                overlayOptions = new MarkerOptions()
                        .position(((PoiInfo) poiInfoList.get(i)).location)
                        .icon(icon).zIndex(i);
            } else if (i == 7) {
                BitmapDescriptor icon = BitmapDescriptorFactory.fromResource(R.mipmap.icon_marker8);
                overlayOptions = new MarkerOptions()
                        .position(((PoiInfo) poiInfoList.get(i)).location)
                        .icon(icon).zIndex(i);
            } else if (i == 8) {
                BitmapDescriptor icon = BitmapDescriptorFactory.fromResource(R.mipmap.icon_marker9);
                overlayOptions = new MarkerOptions()
                        .position(((PoiInfo) poiInfoList.get(i)).location)
                        .icon(icon).zIndex(i);
            } else if (i == 9) {
                BitmapDescriptor icon = BitmapDescriptorFactory.fromResource(R.mipmap.icon_marker10);
                overlayOptions = new MarkerOptions()
                        .position(((PoiInfo) poiInfoList.get(i)).location)
                        .icon(icon).zIndex(i);
            } else {
                overlayOptions = new MarkerOptions()
                        .position(((PoiInfo) poiInfoList.get(i)).location)
                        .icon(bmDescriptor).zIndex(i);
            }

            options.add(overlayOptions);
        }
        return options;
    }

    /**
     * index must be a valid index into getAllPoi(). It sets the destination name, the address texts
     * and the end location, then rebuilds both route nodes from startLocation and the new end.
     */
    public boolean onPoiClick(int index) {

        PoiInfo poiInfo = poiResult.getAllPoi().get(index);

        // The place name goes to destinationName and nameText, and its address to both addressText
        // and routeAddressText.
        service.destinationName = poiInfo.name;
        service.nameText.setText(poiInfo.name);
        service.addressText.setText(poiInfo.address);
        service.routeAddressText.setText(poiInfo.address);

        service.endLocation = poiInfo.location;
        // startNode is rebuilt from the current startLocation on each tap, so a changed start
        // point is used for the next route.
        service.startNode = PlanNode.withLocation(service.startLocation);
        service.endNode = PlanNode.withLocation(service.endLocation);

        // A detail search is issued only for places flagged with catering details, keyed by the
        // place's uid.
        if (poiInfo.hasCaterDetails) {
            service.poiSearch.searchPoiDetail(new PoiDetailSearchOption().poiUid(poiInfo.uid));
        }

        return true;
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        // The test compares object identity, not coordinates, so only a position that is the very
        // object held in startLocation is skipped.
        if (marker.getPosition() != service.startLocation) {
            service.poiInfoPanel.setVisibility(View.VISIBLE);
            service.routePanel.setVisibility(View.VISIBLE);
            // the marker's z-index is its index in the result list
            onPoiClick(marker.getZIndex());
        }
        // Every marker tap returns true, including the skipped start marker.
        return true;
    }

    @Override
    public boolean onPolylineClick(Polyline polyline) {
        // Polyline taps are not handled here and return false.
        return false;
    }
}
