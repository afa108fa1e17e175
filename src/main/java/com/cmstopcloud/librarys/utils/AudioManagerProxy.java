package com.cmstopcloud.librarys.utils;

import android.content.Context;
import android.media.AudioManager;

/**
 * Holds the music-stream audio focus for a player. The focus is asked for when the player wants
 * to know whether it may play, and is tracked as the system takes it away or gives it back.
 */
public class AudioManagerProxy {

    private final AudioManager mAudioManager;
    private boolean mHasFocus;

    private final AudioManager.OnAudioFocusChangeListener mFocusListener =
            new AudioManager.OnAudioFocusChangeListener() {
                @Override
                public void onAudioFocusChange(int focusChange) {
                    mHasFocus = focusChange == AudioManager.AUDIOFOCUS_GAIN;
                }
            };

    public AudioManagerProxy(Context context) {
        mAudioManager = (AudioManager) context.getApplicationContext().getSystemService(Context.AUDIO_SERVICE);
    }

    /**
     * Whether this player holds the audio focus. When it does not, the focus is requested first,
     * so a true answer means playback may start now.
     */
    @SuppressWarnings("deprecation")
    public synchronized boolean isHasFocus() {
        if (!mHasFocus) {
            int result = mAudioManager.requestAudioFocus(mFocusListener, AudioManager.STREAM_MUSIC,
                    AudioManager.AUDIOFOCUS_GAIN);
            mHasFocus = result == AudioManager.AUDIOFOCUS_REQUEST_GRANTED;
        }
        return mHasFocus;
    }

    /**
     * Gives the focus back to the system.
     */
    @SuppressWarnings("deprecation")
    public synchronized void releaseAudioFocus() {
        mAudioManager.abandonAudioFocus(mFocusListener);
        mHasFocus = false;
    }
}
