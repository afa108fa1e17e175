/*
 * Stand-in for the Baidu map SDK's place search, which no registry serves. Searching is an outside
 * service that is not rebuilt here, so no search is ever sent.
 */
package com.baidu.mapapi.search.poi;

public class PoiSearch {
    /**
     * Returns false: the search service cannot be reached, so the request is not sent.
     */
    public boolean searchInCity(PoiCitySearchOption option) {
        return false;
    }
}
