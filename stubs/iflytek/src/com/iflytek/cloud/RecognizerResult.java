/*
 * Stand-in for the iFlytek MSC speech SDK's RecognizerResult (see SpeechRecognizer). The text is
 * given in the dictation JSON form {"ls":true,"ws":[{"cw":[{"w":"<text>"}]}]}: one word entry
 * holding the whole recognised sentence.
 */
package com.iflytek.cloud;

public class RecognizerResult {
    private final String mJson;

    RecognizerResult(String json) {
        mJson = json;
    }

    public String getResultString() {
        return mJson;
    }
}
