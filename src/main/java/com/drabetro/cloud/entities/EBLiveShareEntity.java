package com.drabetro.cloud.entities;

import java.io.Serializable;

/**
 * EventBus event: share the live broadcast with this text.
 */
public class EBLiveShareEntity implements Serializable {
    private static final long serialVersionUID = 1L;
    public String summary;
}
