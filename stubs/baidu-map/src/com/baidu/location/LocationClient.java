/*
 * Stand-in for the Baidu location SDK's LocationClient, which no registry serves. start hands the
 * work on to Android's LocationManager (network provider, plus GPS when the option asks for it)
 * and passes every fix to the registered listeners on the main thread. Without location permission
 * or an enabled provider no fix exists, and the listeners hear nothing.
 */
package com.baidu.location;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {
    private static final long MIN_INTERVAL_MILLIS = 1000;

    private final Context mContext;
    private final LocationManager mLocationManager;
    private final List<BDLocationListener> mListeners = new ArrayList<>();
    private LocationClientOption mOption = new LocationClientOption();
    private boolean mStarted;

    private final LocationListener mAndroidListener = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            BDLocation fix = new BDLocation(location);
            for (BDLocationListener listener : new ArrayList<>(mListeners)) {
                listener.onReceiveLocation(fix);
            }
        }
    };

    public LocationClient(Context context) {
        mContext = context.getApplicationContext();
        mLocationManager = (LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE);
    }

    /** Takes effect at the next start. */
    public void setLocOption(LocationClientOption option) {
        mOption = option;
    }

    public void registerLocationListener(BDLocationListener listener) {
        if (!mListeners.contains(listener)) {
            mListeners.add(listener);
        }
    }

    public void start() {
        if (mStarted || !hasPermission()) {
            return;
        }
        mStarted = true;
        List<String> providers = mLocationManager.getProviders(true);
        if (providers.contains(LocationManager.NETWORK_PROVIDER)) {
            mLocationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, MIN_INTERVAL_MILLIS, 0,
                    mAndroidListener, Looper.getMainLooper());
        }
        if (mOption.isOpenGps() && providers.contains(LocationManager.GPS_PROVIDER)) {
            mLocationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, MIN_INTERVAL_MILLIS, 0,
                    mAndroidListener, Looper.getMainLooper());
        }
    }

    public void stop() {
        if (!mStarted) {
            return;
        }
        mStarted = false;
        mLocationManager.removeUpdates(mAndroidListener);
    }

    private boolean hasPermission() {
        return mContext.checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                || mContext.checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED;
    }
}
