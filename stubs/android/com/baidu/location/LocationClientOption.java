// Stand-in for the Baidu location SDK's options (a location service, not rebuilt): held, not used.
package com.baidu.location;

public class LocationClientOption {

    private boolean openGps;
    private int scanSpan;
    private String coorType;

    public void setOpenGps(boolean openGps) {
        this.openGps = openGps;
    }

    public void setScanSpan(int scanSpan) {
        this.scanSpan = scanSpan;
    }

    public void setCoorType(String coorType) {
        this.coorType = coorType;
    }
}
