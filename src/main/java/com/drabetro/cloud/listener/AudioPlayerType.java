package com.drabetro.cloud.listener;

/**
 * Commands sent to the audio player service (EBAudioServiceEntity) and the states it reports
 * back to the screens (EBAudioUIEntity).
 */
public enum AudioPlayerType {
    /** Start playing the item carried by the command. */
    SERVICE_PLAY_ENTRY,
    /** Play the next item of the current list. */
    SERVICE_PLAY_NEXT,
    /** Play the previous item of the current list. */
    SERVICE_PLAY_PREVIOUS,
    /** Pause (or, as a state, paused). */
    SERVICE_PAUSE,
    /** Pause sent from the notification. */
    SERVICE_NOTI_PAUSE,
    /** The notification was removed. */
    SERVICE_NOTI_ONDESTORY,
    /** Seek to the position carried by the command. */
    SERVICE_SEEK_TO,
    /** Stop and release the player. */
    SERVICE_RELEASE,
    /** Stop and forget the current item and list. */
    SERVICE_CLEAR_PLAYER,
    /** State: the source is being prepared. */
    SERVICE_PREPARING,
    /** State: the source is prepared and playing. */
    SERVICE_PREPARED,
    /** State: playback went on after a pause. */
    SERVICE_RESUME_PLAYING,
    /** State: the item played to its end. */
    SERVICE_AUDIO_OVER,
    /** State: the item cannot be played. */
    SERVICE_UNAVAILABLE,
    /** State: the title of the playing item changed. */
    SERVICE_UPDATE_NAME
}
