// Stand-in for AMap's AMapLocation (com.amap.api.location): a plain stand-in over Android's LocationManager
// (see AMapLocationClient). A fix with error code 0, or no fix with the error code of the failure.
package com.amap.api.location;

import android.location.Location;

public class AMapLocation extends Location {

    private int errorCode;

    public AMapLocation(Location location) {
        super(location);
    }

    public AMapLocation(String provider) {
        super(provider);
    }

    public int getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }
}
