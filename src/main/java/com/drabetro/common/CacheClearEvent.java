package com.drabetro.common;

/**
 * EventBus event posted after cached data has been cleared; type names what was cleared
 * (1 the TV broadcast player's data).
 */
public class CacheClearEvent {
    public int type;

    public CacheClearEvent(int type) {
        this.type = type;
    }
}
