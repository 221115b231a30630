// Stand-in for AMap's location client (com.amap.api.location, served as com.amap.api:location:5.5.0): the real
// client gets network fixes from its remote APSService and AMap's servers, never reads LocationManager's last
// known fix, and drops GPS fixes without satellite data as mocked, so it delivers nothing here. This plain
// stand-in answers from Android's LocationManager: the last known fix of the providers the mode allows (GPS,
// network), else the first fix they report; on the main thread, as the real client does.
package com.amap.api.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class AMapLocationClient {

    /** AMap's error code for a missing location permission. */
    private static final int ERROR_PERMISSION = 12;

    private final LocationManager locationManager;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private AMapLocationClientOption option = new AMapLocationClientOption();
    private AMapLocationListener listener;
    private boolean started;

    private final LocationListener updates = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            deliver(new AMapLocation(location));
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
        }

        @Override
        public void onProviderEnabled(String provider) {
        }

        @Override
        public void onProviderDisabled(String provider) {
        }
    };

    public AMapLocationClient(Context context) {
        if (context == null) {
            throw new IllegalArgumentException("Context must not be null");
        }
        locationManager = (LocationManager) context.getApplicationContext().getSystemService(Context.LOCATION_SERVICE);
    }

    public void setLocationOption(AMapLocationClientOption option) {
        if (option == null) {
            throw new IllegalArgumentException("option must not be null");
        }
        this.option = option;
    }

    public void setLocationListener(AMapLocationListener listener) {
        if (listener == null) {
            throw new IllegalArgumentException("listener must not be null");
        }
        this.listener = listener;
    }

    public void unRegisterLocationListener(AMapLocationListener listener) {
        if (this.listener == listener) {
            this.listener = null;
        }
    }

    public void startLocation() {
        if (started) {
            return;
        }
        started = true;
        try {
            Location best = null;
            for (String provider : providers()) {
                Location last = locationManager.getLastKnownLocation(provider);
                if (last != null && (best == null || last.getTime() > best.getTime())) {
                    best = last;
                }
            }
            if (best != null) {
                final AMapLocation location = new AMapLocation(best);
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        deliver(location);
                    }
                });
                if (option.onceLocation) {
                    return;
                }
            }
            for (String provider : providers()) {
                locationManager.requestLocationUpdates(provider, 2000L, 0f, updates, Looper.getMainLooper());
            }
        } catch (SecurityException e) {
            final AMapLocation failure = new AMapLocation("lbs");
            failure.setErrorCode(ERROR_PERMISSION);
            handler.post(new Runnable() {
                @Override
                public void run() {
                    deliver(failure);
                }
            });
        }
    }

    public void stopLocation() {
        started = false;
        handler.removeCallbacksAndMessages(null);
        locationManager.removeUpdates(updates);
    }

    public void onDestroy() {
        stopLocation();
        listener = null;
    }

    private List<String> providers() {
        List<String> providers = new ArrayList<>();
        for (String provider : locationManager.getProviders(true)) {
            boolean gps = LocationManager.GPS_PROVIDER.equals(provider);
            boolean network = LocationManager.NETWORK_PROVIDER.equals(provider);
            if ((gps && option.locationMode != AMapLocationClientOption.AMapLocationMode.Battery_Saving)
                    || (network && option.locationMode != AMapLocationClientOption.AMapLocationMode.Device_Sensors)) {
                providers.add(provider);
            }
        }
        return providers;
    }

    private void deliver(AMapLocation location) {
        if (!started) {
            return;
        }
        if (option.onceLocation && location.getErrorCode() == 0) {
            stopLocation();
        }
        if (listener != null) {
            listener.onLocationChanged(location);
        }
    }
}
