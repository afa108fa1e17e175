package com.drabetro.cloud.listener;

/**
 * Told by the video ad view when the ad at a position ("begin"...) has finished or could not be
 * played. The ad view calls onComplete and onFailed; the video view handles them as
 * onAdStateChanged and onAdResume, which each call hands on to by default.
 */
public interface AdStateListener {
    default void onComplete(String adPosition) {
        onAdStateChanged(adPosition);
    }

    default void onFailed(String adPosition) {
        onAdResume(adPosition);
    }

    void onAdStateChanged(String adPosition);

    void onAdResume(String adPosition);
}
