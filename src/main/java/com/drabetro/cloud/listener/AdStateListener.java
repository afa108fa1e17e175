package com.drabetro.cloud.listener;

/**
 * Told by the video ad view when the ad at a position ("begin"...) has finished
 * (onAdStateChanged) or could not be played (onAdResume).
 */
public interface AdStateListener {
    void onAdStateChanged(String adPosition);

    void onAdResume(String adPosition);
}
