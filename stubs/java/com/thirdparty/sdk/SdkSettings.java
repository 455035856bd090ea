/* Stand-in for the third-party SDK's settings switch: there is no SDK behind it to switch. */
package com.thirdparty.sdk;

public class SdkSettings {

    public static void setEnabled(boolean enabled) {
    }
}
