/*
 * Stand-in for the NetEase Youliao news-feed SDK's tracker, which no registry serves. Exposure and
 * reading reports are analytics sent to an outside service, which does not run here, so they do
 * nothing.
 */
package com.netease.youliao.newsfeeds.report;

import com.netease.youliao.newsfeeds.model.NNFNewsInfo;

public class NNFTracker {
    private static final NNFTracker INSTANCE = new NNFTracker();

    private NNFTracker() {
    }

    public static NNFTracker getInstance() {
        return INSTANCE;
    }

    /** A feed item was shown; not reported here. */
    public void trackNewsExposure(NNFNewsInfo info) {
    }

    /** A feed item was read for the given time and share of its length; not reported here. */
    public void trackNewsBrowse(NNFNewsInfo info, long durationMillis, double progress) {
    }
}
