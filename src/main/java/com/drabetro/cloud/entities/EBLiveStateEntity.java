package com.drabetro.cloud.entities;

import java.io.Serializable;

/**
 * EventBus event: a live broadcast's state changed.
 */
public class EBLiveStateEntity implements Serializable {
    private static final long serialVersionUID = 1L;
    public int liveStatus;

    public EBLiveStateEntity(int liveStatus) {
        this.liveStatus = liveStatus;
    }
}
