package com.drabetro.common;

/**
 * EventBus event posted when a player starts; object is the player (or screen) that started, so
 * every other player can pause.
 */
public class EBVideoPlayStatusEntity {
    public Object object;

    public EBVideoPlayStatusEntity(Object object) {
        this.object = object;
    }
}
