package com.drabetro.cloud.broken.views;

import android.app.Activity;

import com.drabetro.cloud.views.AudioPlayView;

/**
 * Voice clip of a citizen report's detail: the same clip row as a question's
 * ({@link AudioPlayView}); the report screens keep them in AppData so they can all be paused.
 */
public class BrokeDetailAudioView extends AudioPlayView {

    /**
     * @param ready    false while the clip is still being transcoded
     * @param index    the clip's place among the report's clips, from 0
     * @param playtime the clip's length in seconds
     */
    public BrokeDetailAudioView(Activity activity, boolean ready, int index, int playtime) {
        super(activity, ready, index, playtime);
    }
}
