package com.drabetro.cloud.entities;

import java.io.Serializable;

/**
 * EventBus command for a read-aloud player: action 1 play from the start, 2 pause or resume,
 * 3 pause, 4 stop; type names the player it is for (101 the article read-aloud, 102 the other).
 */
public class EBAudioVoiceActionEntity implements Serializable {
    private static final long serialVersionUID = 1L;
    public int action;
    public int type;

    public EBAudioVoiceActionEntity(int action, int type) {
        this.action = action;
        this.type = type;
    }
}
