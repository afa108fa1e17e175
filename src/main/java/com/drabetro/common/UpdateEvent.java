package com.drabetro.common;

/**
 * EventBus event posted by an audio player about the clip at url: type 1 playing started,
 * 2 paused, 3 finished or stopped.
 */
public class UpdateEvent {
    public int type;
    public String url;

    public UpdateEvent(int type, String url) {
        this.type = type;
        this.url = url;
    }
}
