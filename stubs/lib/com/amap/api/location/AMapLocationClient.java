// Stand-in for AMap's location client (com.amap.api.location; the served com.amap.api:location:5.5.0 cannot be
// used here): its network fixes come from its remote APSService and AMap's servers, it never reads
// LocationManager's last known fix, and it treats GPS fixes that carry no satellite count as mocked. This plain
// stand-in answers from Android's LocationManager instead: the newest last known fix of the enabled providers
// the mode allows (GPS, network), else the first fix they report; on the main thread, as the real client does.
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
        List<String> providers = providers();
        Location best = null;
        int denied = 0;
        for (String provider : providers) {
            try {
                Location last = locationManager.getLastKnownLocation(provider);
                if (last != null && (best == null || last.getTime() > best.getTime())) {
                    best = last;
                }
            } catch (SecurityException e) {
                denied++;
            }
        }
        if (best != null) {
            post(new AMapLocation(best));
            if (option.onceLocation) {
                return;
            }
        } else if (denied > 0 && denied == providers.size()) {
            AMapLocation failure = new AMapLocation("lbs");
            failure.setErrorCode(ERROR_PERMISSION);
            post(failure);
            return;
        }
        for (String provider : providers) {
            try {
                // The update interval is fixed at 2000 ms whatever the option holds, unlike AMap,
                // whose client takes it from the option's setInterval (2000 ms by default).
                locationManager.requestLocationUpdates(provider, 2000L, 0f, updates, Looper.getMainLooper());
            } catch (SecurityException ignored) {
            }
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

    private void post(final AMapLocation location) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                deliver(location);
            }
        });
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
