package com.drabetro.cloud.entities;

import java.io.Serializable;

/**
 * The program list a channel is playing.
 */
public class TvBroadcastPlayBill implements Serializable {
    private static final long serialVersionUID = 1L;
}
