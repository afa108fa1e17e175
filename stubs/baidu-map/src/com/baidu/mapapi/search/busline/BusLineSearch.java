/*
 * Stand-in for the Baidu map SDK's bus line search, which no registry serves. Searching is an
 * outside service that is not rebuilt here, so no search is ever sent.
 */
package com.baidu.mapapi.search.busline;

public class BusLineSearch {
    /**
     * Returns false: the search service cannot be reached, so the request is not sent.
     */
    public boolean searchBusLine(BusLineSearchOption option) {
        return false;
    }
}
