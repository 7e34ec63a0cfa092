// Stand-in for the Baidu Map SDK's initializer (the real SDK can't be had here): there is no
// engine to load, so initialize does nothing.
package com.baidu.mapapi;

import android.content.Context;

public class SDKInitializer {

    public static void initialize(Context context) {
    }
}
