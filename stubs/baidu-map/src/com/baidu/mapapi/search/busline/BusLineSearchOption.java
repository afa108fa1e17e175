/*
 * Stand-in for the Baidu map SDK's bus line search options (com.baidu.mapapi.search), which no
 * registry serves: which line, in which city.
 */
package com.baidu.mapapi.search.busline;

public class BusLineSearchOption {
    String mCity;
    String mUid;

    public BusLineSearchOption city(String city) {
        mCity = city;
        return this;
    }

    public BusLineSearchOption uid(String uid) {
        mUid = uid;
        return this;
    }
}
