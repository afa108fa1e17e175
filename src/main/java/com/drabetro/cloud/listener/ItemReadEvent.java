package com.drabetro.cloud.listener;

/**
 * EventBus event posted by a detail screen when the row at position of the list it was opened
 * from has been read, so the list can mark that row.
 */
public class ItemReadEvent {
    public int position;

    public ItemReadEvent(int position) {
        this.position = position;
    }
}
