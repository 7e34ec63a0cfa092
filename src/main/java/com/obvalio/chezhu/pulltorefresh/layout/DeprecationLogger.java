/*
 * Writes a warning to the Android log under the tag PullToRefresh, naming a deprecated attribute
 * and the one that replaces it.
 */
package com.obvalio.chezhu.pulltorefresh.layout;

import android.util.Log;

public class DeprecationLogger {

	public static void logDeprecatedAttr(String oldAttrName, String newAttrName) {
		Log.w("PullToRefresh", "You're using the deprecated "
				+ oldAttrName + " attr, please switch over to " + newAttrName);
	}

}
