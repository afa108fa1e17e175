/*
 * Stand-in for the Baidu map SDK's place search options (com.baidu.mapapi.search), which no
 * registry serves: what to look for in which city.
 */
package com.baidu.mapapi.search.poi;

public class PoiCitySearchOption {
    String mCity;
    String mKeyword;

    public PoiCitySearchOption city(String city) {
        mCity = city;
        return this;
    }

    public PoiCitySearchOption keyword(String keyword) {
        mKeyword = keyword;
        return this;
    }
}
