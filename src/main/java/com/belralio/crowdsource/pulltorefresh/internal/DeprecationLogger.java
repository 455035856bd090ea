/*
 * Logs a warning under the PullToRefresh tag telling callers to replace a deprecated attribute
 * name with its successor.
 */
package com.belralio.crowdsource.pulltorefresh.internal;

import android.util.Log;

/**
 * @hide
 */
public class DeprecationLogger {

	public static void logDeprecatedAttr(String oldAttr, String newAttr) {
		Log.w("PullToRefresh",
				"You're using the deprecated " + oldAttr + " attr, please switch over to " + newAttr);
	}

}
