/*
 * Serializable command for the audio service: a command type, plus an item or a seek position
 * depending on which constructor builds it.
 */
package com.drabetro.cloud.entities;

import com.drabetro.cloud.listener.AudioPlayerType;

import java.io.Serializable;

/**
 * Command for the audio service.
 */
public class EBAudioServiceEntity implements Serializable {
    private static final long serialVersionUID = 1L;
    public AudioPlayerType cmdType;
    public EBAudioItemEntity itementity;
    /**
     * -1 means no seek position was given; only the int constructor or setSeekTo changes it.
     */
    public int seekTo = -1;

    public EBAudioServiceEntity() {
    }

    public EBAudioServiceEntity(AudioPlayerType type) {
        this.cmdType = type;
    }

    public EBAudioServiceEntity(AudioPlayerType type, int seekTo) {
        this.cmdType = type;
        this.seekTo = seekTo;
    }

    /**
     * seekTo keeps -1 here, so an item command carries no position.
     */
    public EBAudioServiceEntity(AudioPlayerType type, EBAudioItemEntity itemEntity) {
        this.cmdType = type;
        this.itementity = itemEntity;
    }

    public void setCmdType(AudioPlayerType cmdType) {
        this.cmdType = cmdType;
    }

    public AudioPlayerType getCmdType() {
        return cmdType;
    }

    public EBAudioItemEntity getItementity() {
        return itementity;
    }

    public void setItementity(EBAudioItemEntity itementity) {
        this.itementity = itementity;
    }

    public void setSeekTo(int seekTo) {
        this.seekTo = seekTo;
    }
}
