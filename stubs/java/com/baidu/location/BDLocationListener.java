// Stand-in for the Baidu Location SDK's listener (the real SDK can't be had here): LocationClient
// calls it on the main thread with each fix.
package com.baidu.location;

public interface BDLocationListener {

    void onReceiveLocation(BDLocation location);
}
