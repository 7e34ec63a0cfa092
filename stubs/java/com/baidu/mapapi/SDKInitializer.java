// Stand-in for the Baidu Map SDK's initializer (the real SDK can't be had here): there is no
// engine to load, so it only notes that the app has initialised the SDK.
package com.baidu.mapapi;

import android.content.Context;

public class SDKInitializer {

    private static boolean initialized;

    public static void initialize(Context context) {
        initialized = true;
    }
}
