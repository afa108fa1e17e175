package com.drabetro.cloud.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.speech.tts.TextToSpeech;
import android.speech.tts.UtteranceProgressListener;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;

import com.drabetro.cloud.entities.EBAudioVoiceActionEntity;
import com.drabetro.cloud.entities.EBAudioVoiceVisiEntity;
import com.drabetro.cloud.entities.NewItem;
import com.drabetro.cloud.utils.NotificationUtils;
import com.drabetro.common.VoiceReadStateEvent;
import com.drabetro.jnxw.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import de.greenrobot.event.EventBus;

/**
 * Reads an article aloud with the device's text-to-speech engine (Android's TextToSpeech), in the
 * foreground so it goes on while the reader leaves the article. The start intent carries the
 * article's plain text ("content") and its item ("newItem"); a new start replaces what is read.
 * <p>
 * It is driven by EBAudioVoiceActionEntity events of type 102 (action 1 read from the start,
 * 2 pause or resume, 3 pause, 4 stop) and reports VoiceReadStateEvent(state, 102) with state
 * 1 reading, 2 paused, 3 finished; EBAudioVoiceVisiEntity 2 when reading starts and 1 when the
 * service stops, for the read-aloud bars.
 */
public class VoiceReadService extends Service implements TextToSpeech.OnInitListener {
    private static final int TYPE = 102;
    private static final String CHANNEL_ID = "notification_drabetro";
    private static final int NOTIFICATION_ID = 35;
    /**
     * Text is spoken in pieces of about this length, cut after a sentence, so that a pause
     * resumes near where it stopped.
     */
    private static final int PIECE_LENGTH = 300;
    private static final String PIECE_ID = "piece_";

    /**
     * The item being read (or paused), null while nothing is; read by the screens.
     */
    public static NewItem currentItem;
    /**
     * Whether the voice is speaking now.
     */
    public static boolean isPlaying;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private TextToSpeech textToSpeech;
    private boolean engineReady;
    private boolean startWhenReady;
    private List<String> pieces = new ArrayList<>();
    /**
     * The piece being spoken, where a resume starts again.
     */
    private int pieceIndex;

    /**
     * Starts reading the intent's content.
     */
    public static void start(Context context, Intent intent) {
        intent.setClass(context, VoiceReadService.class);
        context.startService(intent);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        EventBus.getDefault().register(this, "onVoiceReadAction", EBAudioVoiceActionEntity.class);
        textToSpeech = new TextToSpeech(this, this);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null) {
            currentItem = (NewItem) intent.getSerializableExtra("newItem");
            pieces = split(intent.getStringExtra("content"));
            startForeground(NOTIFICATION_ID, buildNotification());
            EventBus.getDefault().post(new EBAudioVoiceVisiEntity(2, currentItem));
            onVoiceReadAction(new EBAudioVoiceActionEntity(1, TYPE));
        }
        return START_NOT_STICKY;
    }

    @Override
    public void onInit(int status) {
        if (status != TextToSpeech.SUCCESS) {
            // No engine to speak with: the reading ends at once.
            finishReading();
            return;
        }
        engineReady = true;
        textToSpeech.setLanguage(Locale.CHINA);
        textToSpeech.setOnUtteranceProgressListener(new UtteranceProgressListener() {
            @Override
            public void onStart(final String utteranceId) {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        pieceIndex = pieceOf(utteranceId);
                    }
                });
            }

            @Override
            public void onDone(final String utteranceId) {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (isPlaying && pieceOf(utteranceId) == pieces.size() - 1) {
                            finishReading();
                        }
                    }
                });
            }

            @Override
            public void onError(String utteranceId) {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        finishReading();
                    }
                });
            }
        });
        if (startWhenReady) {
            startWhenReady = false;
            speakFrom(pieceIndex);
        }
    }

    /**
     * Handles the read-aloud commands (type 102 only).
     */
    public void onVoiceReadAction(EBAudioVoiceActionEntity entity) {
        if (entity.type != TYPE) {
            return;
        }
        switch (entity.action) {
            case 1:
                pieceIndex = 0;
                play();
                break;
            case 2:
                if (isPlaying) {
                    pause();
                } else {
                    play();
                }
                break;
            case 3:
                if (isPlaying) {
                    pause();
                }
                break;
            case 4:
                isPlaying = false;
                textToSpeech.stop();
                stopSelf();
                break;
            default:
                break;
        }
    }

    private void play() {
        if (pieces.isEmpty()) {
            finishReading();
            return;
        }
        isPlaying = true;
        EventBus.getDefault().post(new VoiceReadStateEvent(1, TYPE));
        if (engineReady) {
            speakFrom(pieceIndex);
        } else {
            startWhenReady = true;
        }
    }

    private void pause() {
        isPlaying = false;
        startWhenReady = false;
        textToSpeech.stop();
        EventBus.getDefault().post(new VoiceReadStateEvent(2, TYPE));
    }

    /**
     * Queues the pieces from the given one to the end.
     */
    private void speakFrom(int first) {
        for (int i = first; i < pieces.size(); i++) {
            int mode = i == first ? TextToSpeech.QUEUE_FLUSH : TextToSpeech.QUEUE_ADD;
            String utteranceId = PIECE_ID + i;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                textToSpeech.speak(pieces.get(i), mode, new Bundle(), utteranceId);
            } else {
                HashMap<String, String> params = new HashMap<>();
                params.put(TextToSpeech.Engine.KEY_PARAM_UTTERANCE_ID, utteranceId);
                textToSpeech.speak(pieces.get(i), mode, params);
            }
        }
    }

    /**
     * The whole text was read (or cannot be): tells the screens and ends the service.
     */
    private void finishReading() {
        isPlaying = false;
        EventBus.getDefault().post(new VoiceReadStateEvent(3, TYPE));
        stopSelf();
    }

    private int pieceOf(String utteranceId) {
        try {
            return Integer.parseInt(utteranceId.substring(PIECE_ID.length()));
        } catch (RuntimeException e) {
            return pieceIndex;
        }
    }

    /**
     * Cuts the text after sentence ends into pieces of about PIECE_LENGTH characters.
     */
    private static List<String> split(String text) {
        List<String> result = new ArrayList<>();
        if (TextUtils.isEmpty(text)) {
            return result;
        }
        StringBuilder piece = new StringBuilder();
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            piece.append(c);
            boolean sentenceEnd = "。！？；!?;\n".indexOf(c) >= 0;
            if ((sentenceEnd && piece.length() >= PIECE_LENGTH) || piece.length() >= PIECE_LENGTH * 2) {
                result.add(piece.toString());
                piece.setLength(0);
            }
        }
        if (piece.toString().trim().length() > 0) {
            result.add(piece.toString());
        }
        return result;
    }

    private Notification buildNotification() {
        NotificationUtils.createChannel((NotificationManager) getSystemService(NOTIFICATION_SERVICE), CHANNEL_ID);
        String title = currentItem != null && !TextUtils.isEmpty(currentItem.getTitle())
                ? currentItem.getTitle() : getString(R.string.app_name);
        return new NotificationCompat.Builder(this, CHANNEL_ID)
                .setSmallIcon(R.mipmap.ic_launcher)
                .setContentTitle(getString(R.string.app_name))
                .setContentText(title)
                .setOngoing(true)
                .build();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        mainHandler.removeCallbacksAndMessages(null);
        textToSpeech.shutdown();
        stopForeground(true);
        currentItem = null;
        isPlaying = false;
        EventBus.getDefault().post(new EBAudioVoiceVisiEntity(1));
    }
}
