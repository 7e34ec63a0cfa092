// Stand-in for the Baidu Map SDK's route search listener (the real SDK can't be had here):
// RoutePlanSearch calls it on the main looper.
package com.baidu.mapapi.search.route;

public interface OnGetRoutePlanResultListener {

    void onGetDrivingRouteResult(DrivingRouteResult result);
}
