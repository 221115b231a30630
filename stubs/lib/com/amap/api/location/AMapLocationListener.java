// Stand-in for AMap's location listener (com.amap.api.location): the served AMap client cannot deliver a fix
// here (see AMapLocationClient), so its called surface is a plain stand-in over Android's LocationManager.
package com.amap.api.location;

public interface AMapLocationListener {

    void onLocationChanged(AMapLocation location);
}
