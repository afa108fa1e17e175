package com.drabetro.cloud.entities;

import com.drabetro.cloud.listener.AudioPlayerType;

import java.io.Serializable;

/**
 * EventBus event from the audio service to the screens: its state and the playback position.
 */
public class EBAudioUIEntity implements Serializable {
    private static final long serialVersionUID = 1L;
    public AudioPlayerType cmdType;
    public int duration;
    /** The position buffered so far, in ms. */
    public int lastBufferPercent;
    public int seekToPosition;
    public boolean isPlaying;
    public boolean isPrepared;
    public boolean isOver;

    public EBAudioUIEntity(AudioPlayerType cmdType) {
        this.cmdType = cmdType;
    }

    public EBAudioUIEntity(AudioPlayerType cmdType, int duration, int lastBufferPercent, int seekToPosition, boolean isPlaying, boolean isPrepared, boolean isOver) {
        this.cmdType = cmdType;
        this.duration = duration;
        this.lastBufferPercent = lastBufferPercent;
        this.seekToPosition = seekToPosition;
        this.isPlaying = isPlaying;
        this.isPrepared = isPrepared;
        this.isOver = isOver;
    }
}
