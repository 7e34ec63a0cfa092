// Stand-in for the Baidu Location SDK's options (the real SDK can't be had here): keeps what the
// app sets; LocationClient reads the scan span.
package com.baidu.location;

public class LocationClientOption {

    boolean openGps;
    String addrType;
    String coorType;
    int priority;
    int scanSpan;
    boolean cacheDisabled;

    public void setOpenGps(boolean openGps) {
        this.openGps = openGps;
    }

    public void setAddrType(String addrType) {
        this.addrType = addrType;
    }

    public void setCoorType(String coorType) {
        this.coorType = coorType;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    /** Milliseconds between two fixes while started; 0 means one fix at start only. */
    public void setScanSpan(int scanSpan) {
        this.scanSpan = scanSpan;
    }

    public void disableCache(boolean cacheDisabled) {
        this.cacheDisabled = cacheDisabled;
    }
}
