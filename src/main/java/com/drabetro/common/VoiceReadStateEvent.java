package com.drabetro.common;

/**
 * EventBus event posted by a read-aloud player when its state changes: state 1 playing,
 * 2 paused, 3 stopped or finished; type names the player (101 the audio read-aloud service,
 * 102 the article voice-read service).
 */
public class VoiceReadStateEvent {
    public int state;
    public int type;

    public VoiceReadStateEvent(int state, int type) {
        this.state = state;
        this.type = type;
    }
}
