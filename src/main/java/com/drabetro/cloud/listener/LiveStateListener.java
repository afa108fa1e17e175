package com.drabetro.cloud.listener;

/**
 * Events of a live broadcast's parts (chat tab, bottom bar) for the live screen. The parts call
 * onLiveEvent, onTextsChanged and onPraise; the live screen handles them as onTabSelectedChange,
 * playShots and onDigg, which each call hands on to by default.
 */
public interface LiveStateListener {
    /**
     * Something happened in the tab of the given type (2 = chat): selected true marks that tab as
     * having news, false clears the mark.
     */
    default void onLiveEvent(int tabType, boolean selected) {
        onTabSelectedChange(tabType, selected);
    }

    /** Texts of the newly arrived messages, to show over the video. */
    default void onTextsChanged(String[] texts) {
        playShots(texts);
    }

    /** The like button was tapped. */
    default void onPraise() {
        onDigg();
    }

    void onTabSelectedChange(int tabType, boolean selected);

    void playShots(String[] texts);

    void onDigg();
}
