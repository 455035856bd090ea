/* Stand-in for the analytics SDK's page tracker: page and session reports go nowhere. */
package com.analytics.agent;

import android.content.Context;

public class AnalyticsAgent {

    public static void onPageStart(String page) {
    }

    public static void onPageEnd(String page) {
    }

    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }
}
