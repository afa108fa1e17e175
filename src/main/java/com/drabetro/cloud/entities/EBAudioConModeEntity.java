package com.drabetro.cloud.entities;

import java.io.Serializable;

/**
 * EventBus event: audio playback moved to another list item.
 */
public class EBAudioConModeEntity implements Serializable {
    private static final long serialVersionUID = 1L;
    public NewsItemEntity newsItemEntity;
    public NewItem newItem;

    public EBAudioConModeEntity(NewsItemEntity newsItemEntity, NewItem newItem) {
        this.newsItemEntity = newsItemEntity;
        this.newItem = newItem;
    }
}
