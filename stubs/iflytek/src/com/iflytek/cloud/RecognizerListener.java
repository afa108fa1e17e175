/*
 * Stand-in for the iFlytek MSC speech SDK's RecognizerListener (see SpeechRecognizer): the events
 * of one listening session, on the main thread.
 */
package com.iflytek.cloud;

import android.os.Bundle;

public interface RecognizerListener {
    /** Input loudness from 0 to 30. */
    void onVolumeChanged(int volume, byte[] data);

    void onBeginOfSpeech();

    void onEndOfSpeech();

    void onResult(RecognizerResult result, boolean isLast);

    void onError(SpeechError error);

    void onEvent(int eventType, int arg1, int arg2, Bundle obj);
}
