package com.cmstopcloud.librarys.utils;

import android.content.Context;
import android.text.TextUtils;

import com.tencent.map.geolocation.TencentLocation;
import com.tencent.map.geolocation.TencentLocationListener;
import com.tencent.map.geolocation.TencentLocationManager;
import com.tencent.map.geolocation.TencentLocationRequest;

/**
 * The device's position for the whole app through the Tencent location service: one request
 * shared by all screens, the last fix, and one listener told of each new fix.
 */
public class LocationUtils implements TencentLocationListener {

    /** Time between fixes while updates run. */
    private static final long INTERVAL_MILLIS = 60 * 1000;

    private static LocationUtils sInstance;

    private TencentLocationManager mManager;
    private TencentLocation mLocation;
    private LocationChangedListener mListener;

    /**
     * Told of every usable fix.
     */
    public interface LocationChangedListener {
        void locationChanged(TencentLocation location);
    }

    private LocationUtils() {
    }

    public static synchronized LocationUtils getInstance() {
        if (sInstance == null) {
            sInstance = new LocationUtils();
        }
        return sInstance;
    }

    /**
     * Starts location updates with place names down to the district; a cached fix is accepted.
     */
    public void location(Context context) {
        mManager = TencentLocationManager.getInstance(context.getApplicationContext());
        TencentLocationRequest request = TencentLocationRequest.create()
                .setRequestLevel(TencentLocationRequest.REQUEST_LEVEL_ADMIN_AREA)
                .setAllowCache(true)
                .setInterval(INTERVAL_MILLIS);
        mManager.requestLocationUpdates(request, this);
    }

    /**
     * Stops the updates; the last fix stays available.
     */
    public void removeUpdates() {
        if (mManager != null) {
            mManager.removeUpdates(this);
        }
    }

    /**
     * The last usable fix, or null before the first one.
     */
    public TencentLocation getLocation() {
        return mLocation;
    }

    /**
     * The last fix's province, city and district joined by commas (empty parts left out), as
     * the content API takes them; "" before the first fix.
     */
    public String getAreas() {
        if (mLocation == null) {
            return "";
        }
        StringBuilder areas = new StringBuilder();
        for (String part : new String[]{mLocation.getProvince(), mLocation.getCity(), mLocation.getDistrict()}) {
            if (!TextUtils.isEmpty(part)) {
                if (areas.length() > 0) {
                    areas.append(',');
                }
                areas.append(part);
            }
        }
        return areas.toString();
    }

    /**
     * Sets the one listener told of new fixes; null removes it.
     */
    public void setOnLocationChangedListener(LocationChangedListener listener) {
        mListener = listener;
    }

    @Override
    public void onLocationChanged(TencentLocation location, int error, String reason) {
        if (error != TencentLocation.ERROR_OK || location == null) {
            return;
        }
        mLocation = location;
        if (mListener != null) {
            mListener.locationChanged(location);
        }
    }

    @Override
    public void onStatusUpdate(String name, int status, String desc) {
        // Provider switches do not change the fix; the next fix arrives through onLocationChanged.
    }
}
