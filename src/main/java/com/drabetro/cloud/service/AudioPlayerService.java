/*
 * Plays one news audio item at a time in a background service driven by EventBus commands.
 * onSetMediaAudio picks a command, and playEntry or playCurrentItem calls prepareAudio, which
 * resets the MediaPlayer and prepares it asynchronously. onPrepared and onSeekComplete then start
 * playback once audio focus is held and begin a 500 ms progress loop on a HandlerThread. The
 * isPrepared flag, guarded by synchronized blocks on the service, gates player calls that need a
 * prepared state. State goes out as EBAudioUIEntity events, AudioHelper statuses and the static
 * isPlaying flag, while notification buttons, phone calls and other players' play events can
 * pause, resume or cancel playback.
 */
package com.drabetro.cloud.service;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.widget.RemoteViews;

import com.drabetro.cloud.helper.NewsCache;
import com.drabetro.cloud.activities.DetailNewsAudioActivity;
import com.drabetro.cloud.statistics.StatisticsManager;
import com.drabetro.cloud.base.ActivityUtils;
import com.drabetro.cloud.base.AudioHelper;
import com.drabetro.cloud.entities.EBAudioItemEntity;
import com.drabetro.cloud.entities.EBAudioServiceEntity;
import com.drabetro.cloud.entities.EBAudioUIEntity;
import com.drabetro.cloud.listener.AudioPlayerType;
import com.drabetro.cloud.utils.NotificationUtils;
import com.drabetro.common.EBVideoPlayStatusEntity;
import com.drabetro.common.VoiceReadStateEvent;
import com.drabetro.jnxw.R;
import com.cmstopcloud.librarys.utils.AppUtil;
import com.cmstopcloud.librarys.utils.AudioManagerProxy;
import com.cmstopcloud.librarys.utils.StringUtils;

import de.greenrobot.event.EventBus;

import java.io.IOException;

public class AudioPlayerService extends Service implements
        MediaPlayer.OnBufferingUpdateListener,
        MediaPlayer.OnCompletionListener,
        MediaPlayer.OnErrorListener,
        MediaPlayer.OnInfoListener,
        MediaPlayer.OnPreparedListener, MediaPlayer.OnSeekCompleteListener {

    public static String KEEP_AUDIO_FOCUS_ACTION = "drabetro.cloud.KEEP_AUDIO_FOCUS";

    /**
     * Shared by notify and cancel, so each update replaces the existing notification rather than
     * adding another.
     */
    private final int notificationId = 17;
    private MediaPlayer mediaPlayer;
    /**
     * True from onPrepared until a stop, reset or error; methods check it before player calls that
     * need a prepared state.
     */
    private boolean isPrepared = false;
    /**
     * Set by startPlayback; onDestroy uses it to choose releasePlayer over a bare release with
     * listeners detached.
     */
    private boolean isStarted = false;
    /**
     * Holds a seek requested before the player was prepared, which onPrepared applies.
     */
    private int seekPosition;
    private int duration;
    private int bufferedPosition;
    private EBAudioItemEntity currentItem = null;
    /**
     * These two fields record whether a call interrupted playback and at what position, so the
     * idle call state can resume it.
     */
    private boolean wasPlayingBeforeCall = false;
    private int positionBeforeCall;
    private AudioManagerProxy audioManagerProxy;
    private TelephonyManager telephonyManager;
    /**
     * Latest buffering percentage from 0 to 100, which updateProgress turns into a buffered
     * position.
     */
    private int bufferPercent = 0;
    /**
     * Set on completion and cleared by playEntry or by a seek of -1; while it is true,
     * updateProgress posts nothing.
     */
    private boolean isCompleted = false;
    /**
     * Copied from start intents in handleIntent; isUpdateProgress starts as true, but a
     * non-notification start without that extra sets it to false.
     */
    private boolean isClickNotiPlay, isCancel, isNoti, isUpdateProgress = true, isContinue = false;
    private boolean hasNotification;
    private NotificationManager notificationManager;
    private Notification notification;
    private HandlerThread updateThread;
    private Handler updateHandler;
    /**
     * Backoff value that playCurrentItem sets and increaseRetryDelay grows.
     */
    private int retryDelayMs;
    /**
     * Static so other classes can read the state: isPlaying mirrors the last status passed to
     * updateAudioStatus, and currentAudioPath holds the last prepared source until onDestroy
     * clears it.
     */
    public static boolean isPlaying;
    public static String currentAudioPath;
    private PhoneStateListener phoneStateListener = new PhoneStateListener() {
        public void onCallStateChanged(int state, String incomingNumber) {
            switch (state) {
                // Ringing or an answered call stops audio that is playing and releases focus,
                // remembering the position for later.
                case TelephonyManager.CALL_STATE_RINGING:
                case TelephonyManager.CALL_STATE_OFFHOOK:
                    if (isPlayingNow()) {
                        positionBeforeCall = getCurrentPosition();
                        // With an item set, this also clears isPrepared, so resuming must prepare
                        // the source again.
                        stopAudio(false);
                        wasPlayingBeforeCall = true;
                    }
                    break;
                case TelephonyManager.CALL_STATE_IDLE:
                    if (wasPlayingBeforeCall) {
                        // Resuming relies on isPrepared being false, so the seek below is only
                        // stored and onPrepared applies it after playCurrentItem prepares again. A
                        // call at 95000 ms resumes at 65000, and one at 20000 ms restarts at 0.
                        wasPlayingBeforeCall = false;
                        // resume a little before the point where the call interrupted playback
                        seekTo(Math.max(0, positionBeforeCall - 30000));
                        playCurrentItem(1);
                    }
                    break;
            }
        }
    };

    @Override
    public IBinder onBind(Intent arg) {
        // Binding returns no interface; the service is driven by start intents and EventBus
        // events.
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        initServices();
    }

    private void initServices() {
        // Each registration names the handler method and the event type it receives.
        EventBus.getDefault().register(this, "onSetMediaAudio",
                EBAudioServiceEntity.class);
        EventBus.getDefault().register(this, "onVoiceReadStateChanged",
                VoiceReadStateEvent.class);
        EventBus.getDefault().register(this, "updateAudioState", EBVideoPlayStatusEntity.class);
        initMediaPlayer();
        audioManagerProxy = new AudioManagerProxy(getApplicationContext());
        telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        // Call state changes reach phoneStateListener until onDestroy switches it to LISTEN_NONE.
        telephonyManager.listen(phoneStateListener,
                PhoneStateListener.LISTEN_CALL_STATE);
        // Progress polling runs on this dedicated thread rather than the caller's; onDestroy quits
        // it.
        updateThread = new HandlerThread("updateui");
        updateThread.start();
        updateHandler = new Handler(updateThread.getLooper());
    }

    private void initMediaPlayer() {
        // An existing player is released before it is replaced, so its native resources are freed.
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setOnBufferingUpdateListener(this);
        mediaPlayer.setOnCompletionListener(this);
        mediaPlayer.setOnErrorListener(this);
        mediaPlayer.setOnInfoListener(this);
        mediaPlayer.setOnPreparedListener(this);
        mediaPlayer.setOnSeekCompleteListener(this);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        super.onStartCommand(intent, flags, startId);
        handleIntent(intent);
        // START_STICKY lets the system recreate the service after it is killed, possibly with a
        // null intent, which handleIntent ignores.
        return START_STICKY;
    }

    private void handleIntent(Intent intent) {
        if (intent != null) {
            // Notification buttons send isNoti together with either clickNotiPlay or cancel; other
            // starts carry the configuration flags instead.
            isClickNotiPlay = intent.getBooleanExtra("clickNotiPlay", false);
            isCancel = intent.getBooleanExtra("cancel", false);
            isNoti = intent.getBooleanExtra("isNoti", false);
            if (isNoti) {
                handleNotificationAction();
            } else {
                // These flags are read only from starts that do not come from the notification, so
                // a button press leaves them unchanged.
                hasNotification = intent.getBooleanExtra("hasNotification", false);
                isContinue = intent.getBooleanExtra("isContinue", false);
                isUpdateProgress = intent.getBooleanExtra("isUpdateProgress", false);
            }
        }
    }

    /**
     * Prepares the current item, preferring its own audio path over the detail entity's audio, and
     * does nothing when there is no item. Any exception while preparing, such as a bad data
     * source, grows the retry delay instead of propagating.
     */
    private void playCurrentItem(int retryDelayMs) {
        this.retryDelayMs = retryDelayMs;
        try {
            if (currentItem == null) return;
            if (!StringUtils.isEmpty(currentItem.strAudioPath)) {
                prepareAudio(currentItem.strAudioPath);
            } else if (currentItem.detailEntity != null){
                prepareAudio(currentItem.detailEntity.getAudio());
            }
        } catch (Exception e) {
            increaseRetryDelay();
        }
    }

    /**
     * Returns 0 unless prepared, which avoids a position query on a player that is idle, preparing
     * or in error.
     */
    private synchronized int getCurrentPosition() {
        if (isPrepared) return mediaPlayer.getCurrentPosition();
        return 0;
    }

    /**
     * Returns false when there is no player or it is not prepared, so isPlaying is asked only of a
     * prepared player.
     */
    private synchronized boolean isPlayingNow() {
        if (mediaPlayer != null)
            return isPrepared ? mediaPlayer.isPlaying() : false;
        return false;
    }

    /**
     * Seeks at once when prepared and clears any pending target; otherwise it stores the target
     * for onPrepared to apply. Either way the UI shows preparing until onPrepared or
     * onSeekComplete posts SERVICE_PREPARED.
     */
    private synchronized void seekTo(int position) {
        if (isPrepared) {
            seekPosition = 0;
            mediaPlayer.seekTo(position);
        } else {
            seekPosition = position;
        }
        postUiEvent(AudioPlayerType.SERVICE_PREPARING);
    }

    /**
     * Stops current playback and releases focus, then returns the player to idle with reset, which
     * setDataSource requires. It then starts asynchronous preparation that ends in onPrepared or
     * onError, and exceptions from setDataSource propagate to playCurrentItem.
     */
    private void prepareAudio(String strAudioPath) throws IllegalArgumentException,
            IllegalStateException, IOException {
        currentAudioPath = strAudioPath;
        releaseFocusAndStop();
        updateAudioStatus(AudioHelper.AudioStatus.PREPARING);
        synchronized (this) {
            if (mediaPlayer == null) {
                initMediaPlayer();
            }
            mediaPlayer.reset();
            mediaPlayer.setDataSource(strAudioPath);
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mediaPlayer.prepareAsync();
            postUiEvent(AudioPlayerType.SERVICE_PREPARING);
        }
    }

    /**
     * Starts playback only when the player is prepared, an item is set and the focus proxy reports
     * focus; otherwise the player stays prepared but silent.
     */
    private synchronized void resumeIfHasFocus() {
        if (isPrepared && currentItem != null && audioManagerProxy.isHasFocus()) {
            startPlayback();
        }
    }

    private void startPlayback() {
        mediaPlayer.start();
        isStarted = true;
        updateNotificationIcon(R.drawable.album_palying);
        updateAudioStatus(AudioHelper.AudioStatus.PLAYING);
        postUiEvent(AudioPlayerType.SERVICE_RESUME_PLAYING);
        // Other subscribers pause on this event, while updateAudioState ignores it because its
        // object is this service.
        EventBus.getDefault().post(new EBVideoPlayStatusEntity(this));
    }

    /**
     * Acts only when an earlier non-notification start set hasNotification; click and cancel are
     * checked independently.
     */
    private void handleNotificationAction() {
        if (!hasNotification) {
            return;
        }
        if (isClickNotiPlay) {
            onNotificationClick();
        }
        if (isCancel) {
            onNotificationCancel();
        }
    }

    private void onNotificationCancel() {
        pausePlaying();
        cancelNotification();
        AppUtil.saveDataToLocate(getApplicationContext(), "audiodata", null);
        // Statistics are reported here only when the audio detail screen is not running.
        if (!ActivityUtils.isActivityRunning(this, DetailNewsAudioActivity.class.getName())) {
            reportAudioStatistics();
        }
    }

    /**
     * Pauses while playing, otherwise starts again if the player is still prepared; an unprepared
     * player, as after an error, is left alone.
     */
    private void onNotificationClick() {
        if (isPlayingNow()) {
            pausePlaying();
        } else if (isPrepared) {
            startPlayback();
        }
    }

    /**
     * After completion pausePlaying does nothing because the player is not playing, and the UI
     * receives SERVICE_AUDIO_OVER instead of SERVICE_PAUSE.
     */
    private void pauseAndNotify() {
        pausePlaying();
        if (isCompleted) {
            postUiEvent(AudioPlayerType.SERVICE_AUDIO_OVER);
        } else {
            postUiEvent(AudioPlayerType.SERVICE_PAUSE);
        }
    }

    /**
     * With an item set, a prepared player is stopped and marked unprepared; without an item it is
     * only paused. Passing false also releases audio focus, and the service leaves the foreground
     * in both cases.
     */
    private synchronized void stopAudio(boolean keepFocus) {
        if (isPrepared) {
            if (currentItem != null) {
                isPrepared = false;
                mediaPlayer.stop();
                updateAudioStatus(AudioHelper.AudioStatus.STOP);
            } else {
                mediaPlayer.pause();
                updateAudioStatus(AudioHelper.AudioStatus.PAUSE);
            }
        }
        if (!keepFocus) {
            audioManagerProxy.releaseAudioFocus();
        }
        stopForeground(true);
    }

    /**
     * Focus is released on every call, even when nothing was prepared, but the player is stopped
     * only when it was prepared.
     */
    private synchronized void releaseFocusAndStop() {
        audioManagerProxy.releaseAudioFocus();
        if (!isPrepared) {
            return;
        }
        isPrepared = false;
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            updateAudioStatus(AudioHelper.AudioStatus.STOP);
        }
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        // Preparation is marked under the service lock so the synchronized readers see it.
        synchronized (this) {
            if (mediaPlayer != null) isPrepared = true;
        }
        // A pending seek is applied first and onSeekComplete then starts playback; with no pending
        // seek, playback and polling begin at once.
        if (seekPosition > 0) {
            mp.seekTo(seekPosition);
        } else {
            startProgressUpdates();
        }
        // If building the notification fails, any existing notification is removed and preparation
        // still completes.
        if (hasNotification) {
            try {
                showNotification();
            } catch (ClassNotFoundException e) {
                cancelNotification();
            }
        }
        postUiEvent(AudioPlayerType.SERVICE_PREPARED);
    }

    @Override
    public void onSeekComplete(MediaPlayer mp) {
        // Clears the pending target and starts playback with polling; this also runs for seeks
        // made while the player was already prepared.
        if (seekPosition >= 0) {
            seekPosition = 0;
            startProgressUpdates();
        }
        postUiEvent(AudioPlayerType.SERVICE_PREPARED);
    }

    /**
     * resumeIfHasFocus may start playback first. Then, when progress updates are enabled, a
     * runnable posts progress and reposts itself every 500 ms until releasePlayer clears the
     * handler or onDestroy quits the thread.
     */
    private void startProgressUpdates() {
        resumeIfHasFocus();
        if (isUpdateProgress) {
            updateHandler.post(new Runnable() {

                @Override
                public void run() {
                    updateProgress();
                    updateHandler.postDelayed(this, 500);
                }
            });
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        currentAudioPath = null;
        // Statistics are reported before the player is released, because the report reads its
        // position and duration.
        reportAudioStatistics();
        cancelNotification();
        EventBus.getDefault().unregister(this);
        releaseFocusAndStop();
        synchronized (this) {
            if (mediaPlayer != null) {
                // A started player goes through releasePlayer, which saves its position; otherwise
                // the listeners are detached before release so no callback reaches the destroyed
                // service.
                if (isStarted) releasePlayer();
                else {
                    mediaPlayer.setOnBufferingUpdateListener(null);
                    mediaPlayer.setOnCompletionListener(null);
                    mediaPlayer.setOnErrorListener(null);
                    mediaPlayer.setOnInfoListener(null);
                    mediaPlayer.setOnPreparedListener(null);
                    mediaPlayer.setOnSeekCompleteListener(null);
                    mediaPlayer.release();
                }
                mediaPlayer = null;
            }
        }
        stopForeground(true);
        telephonyManager.listen(phoneStateListener,
                PhoneStateListener.LISTEN_NONE);
        updateThread.quit();
    }

    /**
     * Swiping the app away stops the service, so onDestroy runs the cleanup.
     */
    @SuppressLint("NewApi")
    @Override
    public void onTaskRemoved(Intent rootIntent) {
        if (Build.VERSION.SDK_INT >= 11) {
            super.onTaskRemoved(rootIntent);
        }
        stopSelf();
    }

    @Override
    public void onBufferingUpdate(MediaPlayer mp, int percent) {
        // Buffering reports that arrive before preparation are dropped; after that, each report
        // refreshes the progress event.
        if (isPrepared) {
            bufferPercent = percent;
            updateProgress();
        }
    }

    @Override
    public boolean onInfo(MediaPlayer mp, int what, int extra) {
        // Info events are left unhandled.
        return false;
    }

    /**
     * Publishes duration, buffered position, current position and state in one EBAudioUIEntity. A
     * player in an illegal state is released, which also stops the polling loop.
     */
    private synchronized void updateProgress() {
        if (!isUpdateProgress) return;
        try {
            if (isCompleted) return;
            if (mediaPlayer == null) return;
            duration = mediaPlayer.getDuration();
            int position = mediaPlayer.getCurrentPosition();
            // The buffered position is that percentage of the duration: 40 percent of 300000 ms
            // gives 120000.
            double percent = ((double) bufferPercent) / 100.0;
            bufferedPosition = (int) (percent * duration);
            EventBus.getDefault().post(
                    new EBAudioUIEntity(AudioPlayerType.SERVICE_UPDATE_NAME, duration, bufferedPosition,
                            position, mediaPlayer.isPlaying(),
                            isPrepared, isCompleted));
        } catch (IllegalStateException e) {
            releasePlayer();
        }
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        // Marking completion first stops progress posts and makes pauseAndNotify report that the
        // audio is over.
        isCompleted = true;
        reportAudioStatistics();
        updateAudioStatus(AudioHelper.AudioStatus.END);
        pauseAndNotify();
        postUiEvent(AudioPlayerType.SERVICE_AUDIO_OVER);
        // In continuous mode, AudioHelper is asked to start the next album.
        if (isContinue) {
            AudioHelper.getInstance().startNextAblum(this);
        }
    }

    /**
     * Multiplies the delay by five and caps it at 30000 ms, resetting the player when the cap is
     * reached; for example, 15625 becomes 78125, which is capped. Because playCurrentItem sets the
     * value to its argument and the callers here pass 1, a single failure leaves 5.
     */
    private void increaseRetryDelay() {
        retryDelayMs *= 5;
        if (retryDelayMs > 30000) {
            retryDelayMs = 30000;
            isPrepared = false;
            mediaPlayer.reset();
        }
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        // The player is reset to idle and marked unprepared; only error code -38 also posts
        // SERVICE_UNAVAILABLE.
        isPrepared = false;
        if (mediaPlayer != null) {
            mediaPlayer.reset();
        }
        if (what == -38) {
            postUiEvent(AudioPlayerType.SERVICE_UNAVAILABLE);
        }
        updateAudioStatus(AudioHelper.AudioStatus.ERROR);
        // Returning false makes MediaPlayer call onCompletion after the error, so the completion
        // handling runs too.
        return false;
    }

    protected void postUiEvent(AudioPlayerType type) {
        EventBus.getDefault().post(new EBAudioUIEntity(type));
    }

    /**
     * The shared AudioHelper status is updated only in continuous mode; the static isPlaying is
     * true only for PLAYING.
     */
    private void updateAudioStatus(AudioHelper.AudioStatus status) {
        if (isContinue)
            AudioHelper.getInstance().setAudioStatus(status);
        switch (status) {
            case PLAYING:
                isPlaying = true;
                break;
            default:
                isPlaying = false;
                break;
        }
    }

    /**
     * FiveAudioPlayService posts state 1 when its own playback starts, so this pause keeps the two
     * players from sounding together.
     */
    public void onVoiceReadStateChanged(VoiceReadStateEvent action) {
        if (action.state == 1) {
            pausePlaying();
        }
    }

    /**
     * Pauses when another player announces playback; the identity check skips this service's own
     * announcements.
     */
    public void updateAudioState(EBVideoPlayStatusEntity action) {
        if (action.object != this) {
            pausePlaying();
        }
    }

    public void onSetMediaAudio(EBAudioServiceEntity action) {
        switch (action.cmdType) {
            case SERVICE_PLAY_ENTRY:
                playEntry(action);
                break;
            case SERVICE_RESUME_PLAYING:
                resumePlaying();
                break;
            case SERVICE_PAUSE:
                pausePlaying();
                break;
            case SERVICE_SEEK_TO:
                handleSeek(action);
                break;
            case SERVICE_PLAY_NEXT:
            case SERVICE_PLAY_PREVIOUS:
                // Next and previous rebuild the player before playing the supplied entry.
                initMediaPlayer();
                playEntry(action);
                break;
            case SERVICE_CLEAR_PLAYER:
                releasePlayer();
                // Clear also stops the service, while release below keeps it running.
                stopSelf();
                break;
            case SERVICE_RELEASE:
                releasePlayer();
                break;
            case SERVICE_NOTI_PAUSE:
                pauseAndNotify();
                break;
        }
    }

    private void resumePlaying() {
        if (currentItem != null && isPrepared && mediaPlayer != null) {
            startPlayback();
            updateNotificationIcon(R.drawable.album_palying);
        }
    }

    /**
     * A seekTo of -1 restarts from the beginning and clears the completion flag, so progress
     * updates resume.
     */
    private void handleSeek(EBAudioServiceEntity action) {
        if (action.seekTo != -1) {
            seekTo(action.seekTo);
        } else {
            //reset flag
            isCompleted = false;
            seekTo(0);
        }
        postUiEvent(AudioPlayerType.SERVICE_RESUME_PLAYING);
    }

    /**
     * Starts the entry from the beginning and drops any pending seek; a null item entity replays
     * the current item.
     */
    private void playEntry(EBAudioServiceEntity action) {
        isCompleted = false;
        seekPosition = 0;
        if (action.itementity != null) {
            currentItem = action.itementity;
        }
        playCurrentItem(1);
    }

    /**
     * Does nothing without an item or when not playing; otherwise it pauses and switches the
     * notification icon to the pause image.
     */
    private void pausePlaying() {
        if (currentItem == null) {
            return;
        }
        if (isPlayingNow()) {
            mediaPlayer.pause();
            updateNotificationIcon(R.drawable.album_pause);
            updateAudioStatus(AudioHelper.AudioStatus.PAUSE);
            postUiEvent(AudioPlayerType.SERVICE_PAUSE);
        }
    }

    /**
     * Releases the player and sets it to null, so prepareAudio will create a new one. It also
     * stops the polling loop and removes the notification.
     */
    private synchronized void releasePlayer() {
        if (mediaPlayer != null) {
            // The position is saved for later use, or 0 when there is no player.
            AudioHelper.getInstance().setCurrentPosition(mediaPlayer.getCurrentPosition());
            mediaPlayer.release();
            mediaPlayer = null;
        } else {
            AudioHelper.getInstance().setCurrentPosition(0);
        }
        cancelNotification();
        updateHandler.removeCallbacksAndMessages(null);
        updateAudioStatus(AudioHelper.AudioStatus.STOP);
        postUiEvent(AudioPlayerType.SERVICE_RELEASE);
    }

    /**
     * Does nothing without a current item. Tapping the notification opens the audio detail screen
     * for the cached news item, or fires an intent with no target when the item has no news
     * entity.
     */
    public void showNotification() throws ClassNotFoundException {
        if (currentItem == null) {
            return;
        }
        Intent intent = new Intent();
        if (currentItem.newsItemEntity != null) {
            intent = new Intent(this, DetailNewsAudioActivity.class);
            Bundle bundle = new Bundle();
            NewsCache.getInstance().setNewsItemEntity(currentItem.newsItemEntity);
            if (isContinue) {
                bundle.putBoolean("isAutoPlay", true);
            }
            intent.putExtras(bundle);
        }
        int requestCode = 3;
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        PendingIntent pendingIntent = PendingIntent.getActivity(this, requestCode,
                intent, PendingIntent.FLAG_UPDATE_CURRENT);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this, "notification_drabetro")
                .setSmallIcon(org.xclcharts.R.drawable.ic_launcher)
                .setContentTitle(getString(com.mob.guard.R.string.app_name));
        if (currentItem.detailEntity != null) {
            builder.setTicker(currentItem.detailEntity.getTitle());
        }else{
            builder.setTicker(currentItem.strTitle);
        }
        builder.setContentIntent(pendingIntent);
        builder.setContent(buildNotificationViews());
        notification = builder.build();
        // This assignment replaces the flags the builder set; the channel is created before
        // notify.
        notification.flags = Notification.FLAG_ONGOING_EVENT;
        notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        NotificationUtils.createChannel(notificationManager, "notification_drabetro");
        notificationManager.notify(notificationId, notification);
    }

    /**
     * The pause and close buttons send service intents that handleNotificationAction handles.
     */
    private RemoteViews buildNotificationViews() {
        RemoteViews views = new RemoteViews(getPackageName(), R.layout.notification_audio);
        views.setImageViewResource(R.id.iv_icon, org.xclcharts.R.drawable.ic_launcher);
        views.setImageViewResource(R.id.iv_noti_pause, R.drawable.album_palying);
        if (currentItem.detailEntity != null) {
            views.setTextViewText(R.id.tv_notititle, currentItem.detailEntity.getTitle());
        }else{
            views.setTextViewText(R.id.tv_notititle, currentItem.strTitle);
            views.setTextViewText(R.id.tv_noticontent, getString(com.mob.guard.R.string.app_name));
        }
        Intent pauseIntent = new Intent(this, getClass());
        pauseIntent.putExtra("clickNotiPlay", true);
        pauseIntent.putExtra("isNoti", true);
        // Distinct request codes 1 and 2 keep the two PendingIntents apart, since intents that
        // differ only in extras would otherwise share one.
        PendingIntent pausePendingIntent = PendingIntent.getService(this,
                1, pauseIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        views.setOnClickPendingIntent(R.id.iv_noti_pause, pausePendingIntent);

        Intent cancelIntent = new Intent(this, getClass());
        cancelIntent.putExtra("cancel", true);
        cancelIntent.putExtra("isNoti", true);
        PendingIntent cancelPendingIntent = PendingIntent.getService(this,
                2, cancelIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        views.setOnClickPendingIntent(R.id.iv_noti_cancle, cancelPendingIntent);
        return views;
    }

    /**
     * Setting the manager and notification to null makes the next updateNotificationIcon build a
     * fresh notification.
     */
    public void cancelNotification() {
        if (notificationManager != null) {
            notificationManager.cancel(notificationId);
            notificationManager = null;
            notification = null;
        }
    }

    /**
     * Changes the play or pause image in place and re-posts the notification under the same id;
     * when none has been built yet, it builds one.
     */
    public void updateNotificationIcon(int iconId) {
        if (!hasNotification) {
            return;
        }
        if (notification != null && notificationManager != null) {
            notification.contentView.setImageViewResource(R.id.iv_noti_pause, iconId);
            notificationManager.notify(notificationId, notification);
        } else {
            try {
                showNotification();
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Runs only when there is a player, an item and progress updates are enabled, taking its
     * fields from the audio path when set and otherwise from the detail entity.
     */
    private void reportAudioStatistics() {
        if (mediaPlayer != null && currentItem != null && isUpdateProgress) {
            String contentId = "", title = "", siteId = "", url = "";
            if (!StringUtils.isEmpty(currentItem.strAudioPath)) {
                url = currentItem.strAudioPath;
                title = currentItem.strTitle;
            } else if (currentItem.detailEntity != null) {
                contentId = "" + currentItem.detailEntity.getContentid();
                title = currentItem.detailEntity.getTitle();
                siteId = currentItem.detailEntity.getSharesiteId();
                url = currentItem.detailEntity.getAudio();
            }
            // The value sent as duration is the current position in ms, and position is the played
            // fraction: 45000 of 180000 ms gives "0.25". A zero duration yields "NaN" or
            // "Infinity" rather than an exception.
            String duration = mediaPlayer.getCurrentPosition() + "";
            String position = (float) mediaPlayer.getCurrentPosition()
                    / mediaPlayer.getDuration() + "";
            StatisticsManager.getInstance().reportAudioProgress(this, contentId, title,
                    siteId, "news", url, duration, position);
        }
    }
}
