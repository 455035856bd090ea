/* Stand-in for the third-party SDK's settings switch: only holds the flag. */
package com.thirdparty.sdk;

public class SdkSettings {

    private static boolean enabled = true;

    public static void setEnabled(boolean enabled) {
        SdkSettings.enabled = enabled;
    }
}
