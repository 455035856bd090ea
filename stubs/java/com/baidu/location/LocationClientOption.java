/* Stand-in for the Baidu location SDK's client options: how often to ask for a fix, whether GPS
 * may be used and whether the address is wanted. */
package com.baidu.location;

public class LocationClientOption {

    private boolean openGps;
    private boolean needAddress;

    /**
     * Milliseconds between fixes; every fix is passed on here, so the span changes nothing.
     */
    public void setScanSpan(int scanSpan) {
    }

    public void setOpenGps(boolean openGps) {
        this.openGps = openGps;
    }

    public boolean isOpenGps() {
        return openGps;
    }

    public void setIsNeedAddress(boolean needAddress) {
        this.needAddress = needAddress;
    }

    public boolean isNeedAddress() {
        return needAddress;
    }
}
