package com.belralio.crowdsource.Utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;

/**
 * The app's log switch: on only for a debuggable build.
 */
public class LogUtil {
    public static boolean isDebug = false;

    public static void init(Context context) {
        isDebug = (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }
}
