/*
 * Stand-in for the Tencent location SDK 4.x request (see TencentLocation): how often fixes come,
 * whether the last known position may answer at once, and how much address is wanted.
 */
package com.tencent.map.geolocation;

public class TencentLocationRequest {
    /** Coordinates plus the administrative names (province, city, district). */
    public static final int REQUEST_LEVEL_ADMIN_AREA = 3;

    private int mRequestLevel;
    private boolean mAllowCache;
    private long mInterval = 10000;

    private TencentLocationRequest() {
    }

    public static TencentLocationRequest create() {
        return new TencentLocationRequest();
    }

    /**
     * Copies every setting of source into target and returns target.
     */
    public static TencentLocationRequest copy(TencentLocationRequest target, TencentLocationRequest source) {
        target.mRequestLevel = source.mRequestLevel;
        target.mAllowCache = source.mAllowCache;
        target.mInterval = source.mInterval;
        return target;
    }

    public TencentLocationRequest setRequestLevel(int level) {
        mRequestLevel = level;
        return this;
    }

    /**
     * With true, the last known position is delivered as soon as updates are requested.
     */
    public TencentLocationRequest setAllowCache(boolean allowCache) {
        mAllowCache = allowCache;
        return this;
    }

    /**
     * Shortest time between two fixes, in milliseconds.
     */
    public TencentLocationRequest setInterval(long interval) {
        mInterval = interval;
        return this;
    }

    int getRequestLevel() {
        return mRequestLevel;
    }

    boolean isAllowCache() {
        return mAllowCache;
    }

    long getInterval() {
        return mInterval;
    }
}
