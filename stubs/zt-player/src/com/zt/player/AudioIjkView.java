/*
 * Stand-in for the app's player module (com.zt.player, see BaseIjkVideoView): a sound-only player
 * without views, playing through Android's MediaPlayer. Each change is posted on EventBus as an
 * UpdateEvent with the address: 1 when playing starts, 2 when paused, 3 when finished or stopped.
 */
package com.zt.player;

import android.content.Context;
import android.media.AudioAttributes;
import android.media.MediaPlayer;
import android.net.Uri;

import com.drabetro.common.UpdateEvent;

import java.io.IOException;

import de.greenrobot.event.EventBus;

public class AudioIjkView {
    private static final int EVENT_PLAYING = 1;
    private static final int EVENT_PAUSED = 2;
    private static final int EVENT_STOPPED = 3;

    private final Context mContext;
    private MediaPlayer mMediaPlayer;
    private String mPath;
    private boolean mPrepared;
    private boolean mPreparing;
    private int mSeekWhenPrepared;

    public AudioIjkView(Context context) {
        mContext = context.getApplicationContext();
    }

    /** The sound to play; a sound that was playing stops. */
    public void setVideoPath(String path) {
        release();
        mPath = path;
        mSeekWhenPrepared = 0;
    }

    /** Plays, pauses, or resumes. */
    public void handleStartBtnClick() {
        if (mPrepared && mMediaPlayer.isPlaying()) {
            mMediaPlayer.pause();
            post(EVENT_PAUSED);
        } else if (mPrepared) {
            mMediaPlayer.start();
            post(EVENT_PLAYING);
        } else if (!mPreparing) {
            open();
        }
    }

    /** Milliseconds; before the sound is ready the position is kept for then. */
    public void seekTo(int msec) {
        if (mPrepared) {
            mMediaPlayer.seekTo(msec);
        } else {
            mSeekWhenPrepared = msec;
        }
    }

    /** Stops and releases the player; isComplete also forgets the sound. */
    public void onDestroy(boolean isComplete) {
        release();
        if (isComplete) {
            mPath = null;
        }
    }

    private void open() {
        if (mPath == null) {
            return;
        }
        mMediaPlayer = new MediaPlayer();
        mMediaPlayer.setAudioAttributes(new AudioAttributes.Builder()
                .setUsage(AudioAttributes.USAGE_MEDIA)
                .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC)
                .build());
        mMediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                mPreparing = false;
                mPrepared = true;
                if (mSeekWhenPrepared != 0) {
                    mp.seekTo(mSeekWhenPrepared);
                    mSeekWhenPrepared = 0;
                }
                mp.start();
                post(EVENT_PLAYING);
            }
        });
        mMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                release();
            }
        });
        mMediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                release();
                return true;
            }
        });
        try {
            if (mPath.startsWith("/")) {
                mMediaPlayer.setDataSource(mPath);
            } else {
                mMediaPlayer.setDataSource(mContext, Uri.parse(mPath));
            }
            mPreparing = true;
            mMediaPlayer.prepareAsync();
        } catch (IOException | IllegalArgumentException | IllegalStateException | SecurityException e) {
            release();
        }
    }

    /** Frees the player; if one was active, listeners hear that the sound stopped. */
    private void release() {
        boolean active = mMediaPlayer != null;
        if (mMediaPlayer != null) {
            mMediaPlayer.reset();
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
        mPrepared = false;
        mPreparing = false;
        if (active) {
            post(EVENT_STOPPED);
        }
    }

    private void post(int type) {
        EventBus.getDefault().post(new UpdateEvent(type, mPath));
    }
}
