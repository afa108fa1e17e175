/*
 * Plays the audio of a single NewItem in a foreground service. A start intent supplies the item
 * and triggers play, and EBAudioVoiceActionEntity events of type 101 play, toggle, pause or
 * release it. Playback state is announced with VoiceReadStateEvent, using 1 when playback starts
 * and 2 when it pauses or ends, and is mirrored in the static isPlaying flag. Any
 * EBVideoPlayStatusEntity, such as the one AudioPlayerService posts when it starts, pauses this
 * player.
 */
package com.drabetro.cloud.service;

import android.app.Notification;
import android.app.Service;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;

import com.drabetro.cloud.entities.EBAudioVoiceActionEntity;
import com.drabetro.cloud.entities.EBAudioVoiceVisiEntity;
import com.drabetro.cloud.entities.NewItem;
import com.drabetro.common.EBVideoPlayStatusEntity;
import com.drabetro.common.VoiceReadStateEvent;
import com.mob.guard.R;

import de.greenrobot.event.EventBus;

public class FiveAudioPlayService extends Service implements MediaPlayer.OnPreparedListener,
        MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener {

    private MediaPlayer mediaPlayer;
    /**
     * Static so other classes can read the item and whether the service is running or playing;
     * onDestroy clears currentItem and isServiceRunning.
     */
    public static NewItem currentItem;
    public static boolean isServiceRunning, isPlaying;
    private boolean isPrepared = false;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        initService();
    }

    private void initService() {
        isServiceRunning = true;
        EventBus.getDefault().register(this, "onAudioPlayAction", EBAudioVoiceActionEntity.class);
        EventBus.getDefault().register(this, "onAudioPlayStatusChanged", EBVideoPlayStatusEntity.class);
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setOnPreparedListener(this);
        mediaPlayer.setOnCompletionListener(this);
        mediaPlayer.setOnErrorListener(this);
        startForegroundNotification();
    }

    private void startForegroundNotification() {
        String notificationName = getString(R.string.app_name);
        Notification notification = new NotificationCompat.Builder(this, "notification_drabetro")
                .setSmallIcon(org.xclcharts.R.drawable.ic_launcher)
                .setContentTitle(notificationName)
                .setTicker(notificationName)
                .build();
        // Foreground status with notification id 1 lets the service keep playing while the app is
        // in the background.
        startForeground(1, notification);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null) {
            // Each start replaces the item and plays it from the beginning, then posts a
            // visibility event that carries the item.
            currentItem = (NewItem) intent.getSerializableExtra("newItem");
            onAudioPlayAction(new EBAudioVoiceActionEntity(1, 101));
            EventBus.getDefault().post(new EBAudioVoiceVisiEntity(2, currentItem));
        }
        return super.onStartCommand(intent, flags, startId);
    }

    public void onAudioPlayAction(EBAudioVoiceActionEntity entity) {
        // Events of other types are ignored. Action 1 always prepares the source again, action 2
        // toggles play and pause or prepares when unprepared, action 3 pauses, and action 4
        // releases the player and stops the service.
        if (entity.type != 101) return;
        switch (entity.action) {
            case 1:
                isPlaying = true;
                EventBus.getDefault().post(new VoiceReadStateEvent(1, 101));
                prepareAudioSource();
                break;
            case 2:
                if (!isPrepared) {
                    isPlaying = true;
                    EventBus.getDefault().post(new VoiceReadStateEvent(1, 101));
                    prepareAudioSource();
                    return;
                }
                if (mediaPlayer.isPlaying()) {
                    mediaPlayer.pause();
                    isPlaying = false;
                    EventBus.getDefault().post(new VoiceReadStateEvent(2, 101));
                } else {
                    mediaPlayer.start();
                    isPlaying = true;
                    EventBus.getDefault().post(new VoiceReadStateEvent(1, 101));
                }
                break;
            case 3:
                if (isPrepared) {
                    if (mediaPlayer.isPlaying()) {
                        mediaPlayer.pause();
                        EventBus.getDefault().post(new VoiceReadStateEvent(2, 101));
                    }
                } else if (isPlaying) {
                    // Paused while preparing: onPrepared will not start, so the stop is reported now.
                    EventBus.getDefault().post(new VoiceReadStateEvent(2, 101));
                }
                // The flag is cleared in every branch, so a preparation still in progress will not
                // start playback in onPrepared.
                isPlaying = false;
                break;
            case 4:
                // Releases the player and stops the service, then posts a visibility event without
                // an item.
                mediaPlayer.release();
                isPrepared = false;
                stopSelf();
                EventBus.getDefault().post(new EBAudioVoiceVisiEntity(1));
                isPlaying = false;
                break;
        }
    }

    /**
     * reset() must precede setDataSource. Failures leave isPrepared false and report a stopped state.
     */
    private void prepareAudioSource() {
        isPrepared = false;
        try {
            mediaPlayer.reset();
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mediaPlayer.setDataSource(currentItem.getAudio_url());
            mediaPlayer.prepareAsync();
        } catch (Exception e) {
            isPlaying = false;
            EventBus.getDefault().post(new VoiceReadStateEvent(2, 101));
        }
    }

    public void onAudioPlayStatusChanged(EBVideoPlayStatusEntity action) {
        // Any play announcement, including the one AudioPlayerService posts, becomes a pause
        // action.
        onAudioPlayAction(new EBAudioVoiceActionEntity(3, 101));
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        // Playback begins as soon as preparation finishes, unless a pause arrived meanwhile.
        isPrepared = true;
        if (isPlaying) {
            mediaPlayer.start();
        }
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        // Completion clears both flags, so the next toggle prepares the source again from the
        // start.
        isPrepared = false;
        isPlaying = false;
        EventBus.getDefault().post(new VoiceReadStateEvent(2, 101));
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        isPrepared = false;
        isPlaying = false;
        EventBus.getDefault().post(new VoiceReadStateEvent(2, 101));
        // Returning false makes MediaPlayer call onCompletion as well, which posts state 2 again.
        return false;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears the static flags and item so readers see the service as gone.
        isServiceRunning = false;
        EventBus.getDefault().unregister(this);
        if (mediaPlayer != null) {
            mediaPlayer.release();
        }
        mediaPlayer = null;
        currentItem = null;
        isPrepared = false;
    }
}
