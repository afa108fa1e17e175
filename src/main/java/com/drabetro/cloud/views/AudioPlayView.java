/*
 * The view works as a small state machine over a MediaPlayer it does not own: the flags prepared
 * and preparing track where the player is, and startWhenPrepared records whether playback should
 * begin once preparation finishes. setPlayer must come before any tap does something. The first
 * tap loads the address and prepares it asynchronously, the prepared callback starts playback, and
 * later taps pause and resume. Every change of state passes through showPlaying to keep the
 * button's symbol in step.
 */
package com.drabetro.cloud.views;

import android.app.Activity;
import android.graphics.drawable.GradientDrawable;
import android.media.MediaPlayer;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.io.IOException;
import java.util.Locale;

/**
 * Voice clip of a question or report: a play/pause button, the clip's number and its length.
 * A clip that is still being transcoded cannot be played. The screen gives the MediaPlayer (kept
 * with the others so they can all be paused) and the clip's address; playing starts on the first
 * tap.
 */
public class AudioPlayView extends LinearLayout {

    private final TextView playButton;
    private final TextView timeView;
    private final boolean ready;
    private MediaPlayer player;
    private String path;
    private boolean prepared;
    private boolean preparing;
    private boolean startWhenPrepared;

    /**
     * @param ready    false while the clip is still being transcoded
     * @param index    the clip's place among the question's clips, from 0
     * @param playtime the clip's length in seconds
     */
    public AudioPlayView(Activity activity, boolean ready, int index, int playtime) {
        super(activity);
        this.ready = ready;
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        int padding = dp(10);
        setPadding(padding, padding, padding, padding);
        GradientDrawable background = new GradientDrawable();
        background.setColor(0xFFF2F6FA);
        background.setCornerRadius(dp(6));
        setBackground(background);

        playButton = new TextView(activity);
        playButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        playButton.setTextColor(0xFF2589FF);
        playButton.setGravity(Gravity.CENTER);
        addView(playButton, new LayoutParams(dp(36), dp(36)));

        TextView nameView = new TextView(activity);
        nameView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        nameView.setTextColor(0xFF333333);
        nameView.setText(ready ? "语音" + (index + 1) : "语音" + (index + 1) + "（转码中）");
        LayoutParams nameParams = new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1);
        nameParams.leftMargin = padding;
        addView(nameView, nameParams);

        timeView = new TextView(activity);
        timeView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        timeView.setTextColor(0xFF999999);
        // The length is shown as minutes and seconds, so 75 gives "1:15". A clip that is not ready
        // shows no length.
        timeView.setText(ready ? String.format(Locale.US, "%d:%02d", playtime / 60, playtime % 60) : "");
        addView(timeView);

        showPlaying(false);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                toggle();
            }
        });
    }

    /**
     * A new player or address clears both flags, so the next tap prepares from the start. Setting
     * the three listeners replaces any the player already had.
     */
    public void setPlayer(MediaPlayer player, String path) {
        this.player = player;
        this.path = path;
        prepared = false;
        preparing = false;
        player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                preparing = false;
                prepared = true;
                // If pause ran during preparation it cleared this flag, so the clip is then
                // prepared but does not start.
                if (startWhenPrepared) {
                    mp.start();
                    showPlaying(true);
                }
            }
        });
        player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                showPlaying(false);
            }
        });
        player.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                preparing = false;
                prepared = false;
                // The player is reset and both flags are cleared, so a later tap prepares the clip
                // again. Returning true marks the error as handled, so the completion listener is
                // not also called.
                mp.reset();
                showPlaying(false);
                Toast.makeText(getContext(), "语音播放失败", Toast.LENGTH_SHORT).show();
                return true;
            }
        });
    }

    /**
     * Pauses the clip if it plays.
     */
    public void pause() {
        startWhenPrepared = false;
        // Pausing is asked of the player only when it has been prepared and is playing. Otherwise
        // only the symbol goes back to play.
        if (player != null && prepared && player.isPlaying()) {
            player.pause();
        }
        showPlaying(false);
    }

    private void toggle() {
        // Taps do nothing for a clip still being transcoded, before setPlayer, or while
        // preparation is under way, so they cannot start a second preparation.
        if (!ready || player == null || path == null || preparing) {
            return;
        }
        if (!prepared) {
            try {
                // The player is reset before setDataSource because the same player may still hold
                // another clip.
                player.reset();
                player.setDataSource(path);
                preparing = true;
                startWhenPrepared = true;
                player.prepareAsync();
            } catch (IOException | IllegalStateException | IllegalArgumentException e) {
                // When loading fails, preparing is cleared so that a later tap can try again.
                preparing = false;
                Toast.makeText(getContext(), "语音播放失败", Toast.LENGTH_SHORT).show();
            }
            return;
        }
        if (player.isPlaying()) {
            player.pause();
            showPlaying(false);
        } else {
            player.start();
            showPlaying(true);
        }
    }

    private void showPlaying(boolean playing) {
        playButton.setText(playing ? "❚❚" : "▶");
        // The button is dimmed for a clip that is not ready, whatever symbol it shows.
        playButton.setAlpha(ready ? 1f : 0.4f);
    }

    private int dp(float value) {
        // Converts dp to pixels, with the cast rounding down: 10 dp at density 1.5 gives 15 px.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }
}
