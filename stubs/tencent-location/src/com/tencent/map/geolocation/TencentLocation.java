/*
 * Stand-in for the Tencent location SDK 4.x (com.tencent.map.geolocation), whose served 7.x
 * release lacks TencentLocationRequest.setAllowCache and needs native libraries. A fix is a
 * position from Android's LocationManager, with the place names Android's Geocoder finds for it.
 */
package com.tencent.map.geolocation;

public interface TencentLocation {
    /** The error code that comes with a usable fix. */
    int ERROR_OK = 0;

    double getLatitude();

    double getLongitude();

    /** Country name, "" when unknown. */
    String getNation();

    String getProvince();

    String getCity();

    String getDistrict();

    String getTown();

    String getVillage();

    String getStreet();

    String getStreetNo();
}
