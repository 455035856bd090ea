/* Stand-in for the Baidu location SDK's client options: how often to ask for a fix, whether GPS
 * may be used and whether the address is wanted. */
package com.baidu.location;

public class LocationClientOption {

    private int scanSpan;
    private boolean openGps;
    private boolean needAddress;

    /**
     * Milliseconds between fixes; 0 asks for a single fix.
     */
    public void setScanSpan(int scanSpan) {
        this.scanSpan = scanSpan;
    }

    public int getScanSpan() {
        return scanSpan;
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
