/*
 * Holds the recording flag and shows it as a round mic button plus a hint. showRecording updates
 * the flag, colour and hint together. A tap flips the state first and then asks the callback to
 * start or stop recognition, so the button still changes when no callback is set. stopRecording
 * resets only the view, for when recognition ends by itself.
 */
package com.drabetro.cloud.views;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Voice input panel of the comment screen: a round microphone button. The first tap asks the
 * screen to start speech recognition, the next tap asks it to stop; stopRecording puts the button
 * back when recognition ends by itself.
 */
public class CommentVoiceView extends LinearLayout {

    private static final int COLOR_IDLE = 0xFF0A78CD;
    private static final int COLOR_RECORDING = 0xFFE84827;

    private final TextView micButton;
    private final TextView hintView;
    /**
     * The same GradientDrawable stays on the button, and only its colour changes, red while
     * recording and blue while idle.
     */
    private final GradientDrawable micBackground;
    private CommentViewCallback callback;
    private boolean recording;

    public CommentVoiceView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CommentVoiceView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER_HORIZONTAL);
        int padding = dp(20);
        setPadding(padding, padding, padding, padding);

        hintView = new TextView(context);
        hintView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        hintView.setTextColor(0xFF999999);
        addView(hintView);

        micButton = new TextView(context);
        micButton.setText("🎤");
        micButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 30);
        micButton.setGravity(Gravity.CENTER);
        micBackground = new GradientDrawable();
        micBackground.setShape(GradientDrawable.OVAL);
        micButton.setBackground(micBackground);
        LayoutParams params = new LayoutParams(dp(80), dp(80));
        params.topMargin = dp(16);
        addView(micButton, params);
        micButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flag is read before it changes, so each tap alternates between start and
                // stop.
                if (recording) {
                    stopRecording();
                    if (callback != null) {
                        callback.stopVoiceRecognition();
                    }
                } else {
                    showRecording(true);
                    if (callback != null) {
                        callback.startVoiceRecognition();
                    }
                }
            }
        });
        // This sets the first colour and hint text; until then the oval has no colour and the hint
        // is empty.
        showRecording(false);
    }

    public void setCommentViewCallback(CommentViewCallback callback) {
        this.callback = callback;
    }

    /**
     * Back to the idle button, without telling the screen.
     */
    public void stopRecording() {
        showRecording(false);
    }

    private void showRecording(boolean recording) {
        this.recording = recording;
        micBackground.setColor(recording ? COLOR_RECORDING : COLOR_IDLE);
        hintView.setText(recording ? "正在聆听，点击结束" : "点击说话");
    }

    private int dp(float value) {
        // The cast drops the fraction: 20 dp at density 1.33 gives 26.6, which becomes 26 pixels.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    public interface CommentViewCallback {
        void startVoiceRecognition();

        void stopVoiceRecognition();
    }
}
