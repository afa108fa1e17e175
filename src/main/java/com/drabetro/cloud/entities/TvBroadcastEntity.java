/*
 * Holds a type code and two channel lists, stream and radio. Nothing here ties type to which list
 * is filled, and both lists stay null until their setters run.
 */
package com.drabetro.cloud.entities;

import java.io.Serializable;
import java.util.List;

/**
 * The TV (type 1) or radio (type 2) channels.
 */
public class TvBroadcastEntity implements Serializable {
    private static final long serialVersionUID = 1L;
    /**
     * Plain int with no range check, so any value the setter receives is kept.
     */
    private int type;
    private List<TvBroadcastItemEntity> stream;
    private List<TvBroadcastItemEntity> radio;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public List<TvBroadcastItemEntity> getStream() {
        return stream;
    }

    public void setStream(List<TvBroadcastItemEntity> stream) {
        this.stream = stream;
    }

    public List<TvBroadcastItemEntity> getRadio() {
        return radio;
    }

    public void setRadio(List<TvBroadcastItemEntity> radio) {
        this.radio = radio;
    }
}
