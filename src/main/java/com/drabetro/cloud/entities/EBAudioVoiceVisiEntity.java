package com.drabetro.cloud.entities;

import java.io.Serializable;

/**
 * EventBus event: read-aloud state (1 stopped, 2 started, 3 playing, 4 paused) and its item.
 */
public class EBAudioVoiceVisiEntity implements Serializable {
    private static final long serialVersionUID = 1L;
    public int status;
    public NewItem newItem;

    public EBAudioVoiceVisiEntity(int status) {
        this.status = status;
    }

    public EBAudioVoiceVisiEntity(int status, NewItem newItem) {
        this.status = status;
        this.newItem = newItem;
    }
}
