// Stand-in for the Baidu Location SDK's options (the real SDK can't be had here): LocationClient
// reads the scan span; the other settings have nothing to act on here and are not kept.
package com.baidu.location;

public class LocationClientOption {

    int scanSpan;

    public void setOpenGps(boolean openGps) {
    }

    public void setAddrType(String addrType) {
    }

    public void setCoorType(String coorType) {
    }

    public void setPriority(int priority) {
    }

    /** Milliseconds between two fixes while started; 0 means one fix at start only. */
    public void setScanSpan(int scanSpan) {
        this.scanSpan = scanSpan;
    }

    public void disableCache(boolean cacheDisabled) {
    }
}
