package com.belralio.crowdsource.Utils;

import android.content.Context;

/**
 * The app's log set-up, called once by CSApp; no log switch is read, so there is nothing to set.
 */
public class LogUtil {

    public static void init(Context context) {
    }
}
