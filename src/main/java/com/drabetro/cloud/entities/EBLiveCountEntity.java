package com.drabetro.cloud.entities;

import java.io.Serializable;

/**
 * EventBus event: share, like and comment counts of a live broadcast (-1 when not known).
 */
public class EBLiveCountEntity implements Serializable {
    private static final long serialVersionUID = 1L;
    public int shareCount;
    public int diggCount;
    public int commentCount;

    public EBLiveCountEntity(int shareCount, int diggCount, int commentCount) {
        this.shareCount = shareCount;
        this.diggCount = diggCount;
        this.commentCount = commentCount;
    }
}
