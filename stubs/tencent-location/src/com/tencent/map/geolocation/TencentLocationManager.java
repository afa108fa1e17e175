/*
 * Stand-in for the Tencent location SDK 4.x manager (see TencentLocation). Updates are handed on
 * to Android's LocationManager on every enabled provider; each fix it reports is passed on, with
 * place names from the Geocoder when the request asks for them. Without location permission or
 * an enabled provider no fix exists, and the listener hears nothing.
 */
package com.tencent.map.geolocation;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Looper;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class TencentLocationManager {
    private static TencentLocationManager sInstance;

    private final Context mContext;
    private final LocationManager mLocationManager;
    private final Map<TencentLocationListener, Registration> mRegistrations = new HashMap<>();

    private TencentLocationManager(Context context) {
        mContext = context.getApplicationContext();
        mLocationManager = (LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE);
    }

    public static synchronized TencentLocationManager getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new TencentLocationManager(context);
        }
        return sInstance;
    }

    /**
     * Starts delivering fixes to the listener on the main thread, replacing an earlier request of
     * the same listener.
     */
    public void requestLocationUpdates(TencentLocationRequest request, TencentLocationListener listener) {
        removeUpdates(listener);
        // Without location permission this stub only returns, having dropped any earlier request
        // of the listener, and its method gives back nothing, unlike the SDK's
        // requestLocationUpdates, which returns an int error code with 0 meaning success.
        if (!hasPermission()) {
            return;
        }
        Registration registration = new Registration(
                TencentLocationRequest.copy(TencentLocationRequest.create(), request), listener);
        mRegistrations.put(listener, registration);
        Location lastKnown = null;
        for (String provider : mLocationManager.getProviders(true)) {
            if (LocationManager.PASSIVE_PROVIDER.equals(provider)) {
                continue;
            }
            mLocationManager.requestLocationUpdates(provider, registration.request.getInterval(), 0,
                    registration, Looper.getMainLooper());
            Location location = mLocationManager.getLastKnownLocation(provider);
            if (location != null && (lastKnown == null || location.getTime() > lastKnown.getTime())) {
                lastKnown = location;
            }
        }
        if (registration.request.isAllowCache() && lastKnown != null) {
            registration.onLocationChanged(lastKnown);
        }
    }

    /**
     * Stops the updates of this listener.
     */
    public void removeUpdates(TencentLocationListener listener) {
        Registration registration = mRegistrations.remove(listener);
        if (registration != null) {
            mLocationManager.removeUpdates(registration);
        }
    }

    private boolean hasPermission() {
        return mContext.checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                || mContext.checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED;
    }

    private Address findAddress(Location location) {
        if (!Geocoder.isPresent()) {
            return null;
        }
        try {
            List<Address> addresses = new Geocoder(mContext, Locale.getDefault())
                    .getFromLocation(location.getLatitude(), location.getLongitude(), 1);
            return addresses == null || addresses.isEmpty() ? null : addresses.get(0);
        } catch (IOException e) {
            return null;
        }
    }

    /** One listener's request, fed by Android's location updates. */
    private class Registration implements LocationListener {
        final TencentLocationRequest request;
        final TencentLocationListener listener;

        Registration(TencentLocationRequest request, TencentLocationListener listener) {
            this.request = request;
            this.listener = listener;
        }

        @Override
        public void onLocationChanged(Location location) {
            Address address = request.getRequestLevel() >= TencentLocationRequest.REQUEST_LEVEL_ADMIN_AREA
                    ? findAddress(location) : null;
            listener.onLocationChanged(new Fix(location, address), TencentLocation.ERROR_OK, "ok");
        }

        @Override
        public void onProviderEnabled(String provider) {
            listener.onStatusUpdate(provider, 1, "enabled");
        }

        @Override
        public void onProviderDisabled(String provider) {
            listener.onStatusUpdate(provider, 0, "disabled");
        }
    }

    /** A fix: Android's position plus the geocoded names, "" where a name is not known. */
    private static class Fix implements TencentLocation {
        private final Location mLocation;
        private final Address mAddress;

        Fix(Location location, Address address) {
            mLocation = location;
            mAddress = address;
        }

        private static String orEmpty(String value) {
            return value == null ? "" : value;
        }

        @Override
        public double getLatitude() {
            return mLocation.getLatitude();
        }

        @Override
        public double getLongitude() {
            return mLocation.getLongitude();
        }

        @Override
        public String getNation() {
            return mAddress == null ? "" : orEmpty(mAddress.getCountryName());
        }

        @Override
        public String getProvince() {
            return mAddress == null ? "" : orEmpty(mAddress.getAdminArea());
        }

        @Override
        public String getCity() {
            if (mAddress == null) {
                return "";
            }
            return mAddress.getLocality() != null ? mAddress.getLocality() : orEmpty(mAddress.getSubAdminArea());
        }

        @Override
        public String getDistrict() {
            return mAddress == null ? "" : orEmpty(mAddress.getSubLocality());
        }

        /** Android's addresses have no town level. */
        @Override
        public String getTown() {
            return "";
        }

        /** Android's addresses have no village level. */
        @Override
        public String getVillage() {
            return "";
        }

        @Override
        public String getStreet() {
            return mAddress == null ? "" : orEmpty(mAddress.getThoroughfare());
        }

        @Override
        public String getStreetNo() {
            return mAddress == null ? "" : orEmpty(mAddress.getSubThoroughfare());
        }
    }
}
