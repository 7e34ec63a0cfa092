/*
 * Runs as a loop on GpsService's worker thread and posts the current position every intervalMs
 * milliseconds. Each pass reads the location from App.locationHelper and stores it in the
 * service's lastLocation. It then queues a POST whose JSON body carries latitude and longitude as
 * strings. When no location is available yet, the pass only sleeps. Interrupting the thread ends
 * the loop.
 */
package com.obvalio.chezhu;

import com.android.volley.Request;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

// 定时上传用户的位置信息。
class LocationUploader implements Runnable {
    final GpsService service;

    LocationUploader(final GpsService service) {
        this.service = service;
    }

    @Override
    public void run() {
        while (true) {
            if (service.app.locationHelper.getLocation() != null) {
                service.lastLocation = service.app.locationHelper.getLocation();

                Map<String, String> params = new HashMap<>();
                // 此处使用String类型传输经纬度
                params.put("latitude", "" + service.lastLocation.getLatitude());
                params.put("longitude", "" + service.lastLocation.getLongitude());
                JSONObject jsonObject = new JSONObject(params);

                LocationUploadRequest req
                        = new LocationUploadRequest(this,
                                Request.Method.POST,
                                "http://203.0.113.1:28080/Server/App/setLocation",
                                jsonObject,
                                new LocationResponseListener(this),
                                new LocationErrorListener(this));

                service.requestQueue.add(req);
            }

            //根据intervalMs暂停
            try {
                // With the default of 10000 ms, any available fix is posted again about every 10
                // seconds, even if the position has not changed.
                Thread.sleep(service.intervalMs);
            } catch (InterruptedException e) {
                e.printStackTrace();
                return; // 服务停止时打断本线程
            }
        }
    }
}
