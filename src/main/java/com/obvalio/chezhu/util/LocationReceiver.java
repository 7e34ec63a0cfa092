/*
 * Baidu location listener that stores each received fix into its owning LocationHelper, replacing
 * the previous one.
 */
package com.obvalio.chezhu.util;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;

public class LocationReceiver implements BDLocationListener{

	final LocationHelper owner;
	
	public LocationReceiver(LocationHelper owner) {
		this.owner = owner;
	}
	
	@Override
	public void onReceiveLocation(BDLocation location) {
		// Only the newest fix is kept; earlier ones are discarded.
		owner.location = location;
	}

}
