/*
 * Stand-in for the iFlytek MSC speech SDK's SpeechRecognizer, which no registry serves. Listening
 * is handed on to Android's android.speech.SpeechRecognizer (the device's recognition service),
 * and its callbacks are passed to the RecognizerListener. On a device without a recognition
 * service every session ends with an error.
 */
package com.iflytek.cloud;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.speech.RecognitionListener;
import android.speech.RecognizerIntent;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;

public class SpeechRecognizer {
    /** Android's recognizer error code used when no recognition service exists. */
    private static final int ERROR_NO_SERVICE = android.speech.SpeechRecognizer.ERROR_CLIENT;

    private final Context mContext;
    private android.speech.SpeechRecognizer mRecognizer;

    private SpeechRecognizer(Context context) {
        mContext = context;
    }

    /**
     * Makes a recognizer; the listener hears 0 when the device has a recognition service and
     * ERROR_CLIENT otherwise. Must be called on the main thread.
     */
    public static SpeechRecognizer createRecognizer(Context context, InitListener listener) {
        SpeechRecognizer recognizer = new SpeechRecognizer(context);
        if (listener != null) {
            listener.onInit(android.speech.SpeechRecognizer.isRecognitionAvailable(context) ? 0 : ERROR_NO_SERVICE);
        }
        return recognizer;
    }

    /**
     * Starts one listening session in the device's default language.
     */
    public void startListening(final RecognizerListener listener) {
        if (!android.speech.SpeechRecognizer.isRecognitionAvailable(mContext)) {
            listener.onError(new SpeechError(ERROR_NO_SERVICE, "No speech recognition service on this device"));
            return;
        }
        if (mRecognizer == null) {
            mRecognizer = android.speech.SpeechRecognizer.createSpeechRecognizer(mContext);
        }
        mRecognizer.setRecognitionListener(new RecognitionListener() {
            @Override
            public void onReadyForSpeech(Bundle params) {
            }

            @Override
            public void onBeginningOfSpeech() {
                listener.onBeginOfSpeech();
            }

            @Override
            public void onRmsChanged(float rmsdB) {
                // Android reports roughly -2 to 10 dB; the listener expects 0 to 30.
                int volume = Math.round((rmsdB + 2f) * 30f / 12f);
                listener.onVolumeChanged(Math.max(0, Math.min(30, volume)), null);
            }

            @Override
            public void onBufferReceived(byte[] buffer) {
            }

            @Override
            public void onEndOfSpeech() {
                listener.onEndOfSpeech();
            }

            @Override
            public void onError(int error) {
                listener.onError(new SpeechError(error, describe(error)));
            }

            @Override
            public void onResults(Bundle results) {
                ArrayList<String> texts = results.getStringArrayList(android.speech.SpeechRecognizer.RESULTS_RECOGNITION);
                String text = texts == null || texts.isEmpty() ? "" : texts.get(0);
                listener.onResult(new RecognizerResult(toDictationJson(text)), true);
            }

            @Override
            public void onPartialResults(Bundle partialResults) {
            }

            @Override
            public void onEvent(int eventType, Bundle params) {
                listener.onEvent(eventType, 0, 0, params);
            }
        });
        Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
        intent.putExtra(RecognizerIntent.EXTRA_CALLING_PACKAGE, mContext.getPackageName());
        mRecognizer.startListening(intent);
    }

    /** Ends listening; the result of what was heard still arrives. */
    public void stopListening() {
        if (mRecognizer != null) {
            mRecognizer.stopListening();
        }
    }

    /** Frees the recognition service; the object cannot listen afterwards until startListening. */
    public void destroy() {
        if (mRecognizer != null) {
            mRecognizer.destroy();
            mRecognizer = null;
        }
    }

    private static String toDictationJson(String text) {
        JSONObject word = new JSONObject();
        word.put("w", text);
        JSONArray candidates = new JSONArray();
        candidates.add(word);
        JSONObject segment = new JSONObject();
        segment.put("cw", candidates);
        JSONArray segments = new JSONArray();
        segments.add(segment);
        JSONObject result = new JSONObject();
        result.put("ls", true);
        result.put("ws", segments);
        return result.toJSONString();
    }

    private static String describe(int error) {
        switch (error) {
            case android.speech.SpeechRecognizer.ERROR_AUDIO:
                return "Audio recording error";
            case android.speech.SpeechRecognizer.ERROR_INSUFFICIENT_PERMISSIONS:
                return "No permission to record audio";
            case android.speech.SpeechRecognizer.ERROR_NETWORK:
            case android.speech.SpeechRecognizer.ERROR_NETWORK_TIMEOUT:
                return "Network error";
            case android.speech.SpeechRecognizer.ERROR_NO_MATCH:
                return "No speech was recognised";
            case android.speech.SpeechRecognizer.ERROR_SPEECH_TIMEOUT:
                return "No speech was heard";
            case android.speech.SpeechRecognizer.ERROR_RECOGNIZER_BUSY:
                return "The recognition service is busy";
            default:
                return "Speech recognition failed";
        }
    }
}
