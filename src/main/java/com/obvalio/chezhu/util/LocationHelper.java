/*
 * Wraps a Baidu LocationClient set up for GPS, full address data, bd09ll coordinates and a 5000 ms
 * scan span. Fixes reach the location field through a LocationReceiver, and getLocation returns
 * the latest one. start and stop register and unregister the listener, so they should be called in
 * pairs.
 */
package com.obvalio.chezhu.util;

import android.content.Context;

import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;

public class LocationHelper {

	private LocationClient client;
	/**
	 * The receiver holds a back-reference to this helper so it can write each fix into the
	 * location field.
	 */
	private LocationReceiver listener = new LocationReceiver(this);
	/**
	 * This field is package-private so that LocationReceiver can set it. It stays null until the
	 * first fix arrives.
	 */
	BDLocation location;
	
	public LocationHelper(Context context) {
		// The application context is used so the client does not hold on to a shorter-lived
		// context.
		client = new LocationClient(context.getApplicationContext());
		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true);
		option.setAddrType("all");
		option.setCoorType("bd09ll");
		option.setPriority(1);
		// The client is asked for a new fix every 5000 ms.
		option.setScanSpan(5000);
		option.disableCache(false);
		client.setLocOption(option);
	}
	
	public void start() {
		client.registerLocationListener(listener);
		if (null != client && !client.isStarted()) {
			client.start();
            // An immediate request is made so a first fix is not left waiting for the next scan
            // interval.
            client.requestLocation();
		}
	}
	
	public void stop() {
		client.unRegisterLocationListener(listener);
        if (null != client && client.isStarted()) {
            client.stop();
        }
	}
	
	public BDLocation getLocation() {
		// This may return null before any fix, or a stale fix after stop.
		return location;
	}
}
