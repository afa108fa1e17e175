package com.drabetro.cloud.listener;

/**
 * Events of a live broadcast's parts (chat tab, bottom bar) for the live screen.
 */
public interface LiveStateListener {
    /**
     * Something happened in the tab of the given type (2 = chat): selected true marks that tab as
     * having news, false clears the mark.
     */
    void onTabSelectedChange(int tabType, boolean selected);

    /** Texts of the newly arrived messages, to show over the video. */
    void playShots(String[] texts);

    /** The like button was tapped. */
    void onDigg();
}
