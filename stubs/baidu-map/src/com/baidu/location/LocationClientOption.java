/*
 * Stand-in for the Baidu location SDK's options (see LocationClient). Only the GPS switch changes
 * anything here: a fix carries no address and no converted coordinates, since the app reads
 * neither.
 */
package com.baidu.location;

public class LocationClientOption {
    private boolean mOpenGps;
    private boolean mNeedAddress;
    private String mCoorType = "gcj02";

    /** With true, the GPS provider is used besides the network one. */
    public void setOpenGps(boolean openGps) {
        mOpenGps = openGps;
    }

    /** Asks for an address with each fix; fixes here carry none. */
    public void setIsNeedAddress(boolean needAddress) {
        mNeedAddress = needAddress;
    }

    /** Coordinate system of the fixes, e.g. "bd09ll"; fixes here keep Android's WGS84. */
    public void setCoorType(String coorType) {
        mCoorType = coorType;
    }

    boolean isOpenGps() {
        return mOpenGps;
    }
}
