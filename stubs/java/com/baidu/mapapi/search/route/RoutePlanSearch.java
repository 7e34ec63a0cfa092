// Stand-in for the Baidu Map SDK's route search (the real SDK can't be had here). There is no
// road network: a driving search gives one plain route from the start node to the end node, the
// straight-line (haversine) distance, driven at an assumed 40 km/h, in two steps (set off in the
// compass direction of the end for that distance; arrive). The result reaches the listener on
// the main looper.
package com.baidu.mapapi.search.route;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.DistanceUtil;

import java.util.ArrayList;
import java.util.List;

public class RoutePlanSearch {

    private static final double METRES_PER_SECOND = 40 / 3.6;
    private static final String[] DIRECTIONS = {"北", "东北", "东", "东南", "南", "西南", "西", "西北"};

    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnGetRoutePlanResultListener listener;

    private RoutePlanSearch() {
    }

    public static RoutePlanSearch newInstance() {
        return new RoutePlanSearch();
    }

    public void setOnGetRoutePlanResultListener(OnGetRoutePlanResultListener listener) {
        this.listener = listener;
    }

    public boolean drivingSearch(DrivingRoutePlanOption option) {
        List<DrivingRouteLine> lines = new ArrayList<>();
        if (option.from != null && option.from.location != null
                && option.to != null && option.to.location != null) {
            LatLng from = option.from.location;
            LatLng to = option.to.location;
            int distance = (int) Math.round(DistanceUtil.getDistance(from, to));
            double lat1 = Math.toRadians(from.latitude);
            double lat2 = Math.toRadians(to.latitude);
            double dLng = Math.toRadians(to.longitude - from.longitude);
            double bearing = Math.toDegrees(Math.atan2(Math.sin(dLng) * Math.cos(lat2),
                    Math.cos(lat1) * Math.sin(lat2) - Math.sin(lat1) * Math.cos(lat2) * Math.cos(dLng)));
            String direction = DIRECTIONS[(int) Math.round((bearing + 360) / 45) % 8];
            String length = distance < 1000 ? distance + "米" : Math.round(distance / 100.0) / 10.0 + "公里";
            List<DrivingRouteLine.DrivingStep> steps = new ArrayList<>();
            steps.add(new DrivingRouteLine.DrivingStep("从起点向" + direction + "方向行驶" + length));
            steps.add(new DrivingRouteLine.DrivingStep("到达终点"));
            lines.add(new DrivingRouteLine(distance, (int) Math.round(distance / METRES_PER_SECOND), steps));
        }
        final DrivingRouteResult result = new DrivingRouteResult(lines);
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onGetDrivingRouteResult(result);
                }
            }
        });
        return true;
    }

    public void destroy() {
        listener = null;
    }
}
