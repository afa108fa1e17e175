/*
 * Shows one audio clip as a row with a play button, elapsed and total time labels, a seek bar and
 * a delete button. setVideo hands the URL to an AudioIjkView player and sizes the bar in seconds.
 * The play button forwards clicks to that player, and playback changes come back as UpdateEvent
 * posts on the default EventBus, filtered by URL. A Handler ticks once a second to advance the
 * elapsed label and bar, and dragging the bar seeks the player. Detaching from the window
 * unregisters, stops the tick and destroys the player.
 */
package com.drabetro.cloud.broken.views;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.LayerDrawable;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.drabetro.cloud.base.ActivityUtils;
import com.drabetro.cloud.base.ShapeUtils;
import com.drabetro.cloud.utils.ColorUtils;
import com.drabetro.common.UpdateEvent;
import com.drabetro.jnxw.R;
import com.cmstopcloud.librarys.utils.BgTool;
import com.zt.player.AudioIjkView;
import com.zt.player.CTUtils;

import de.greenrobot.event.EventBus;

public class BrokeAudioView extends LinearLayout implements View.OnClickListener {

    private Context context;
    private TextView totalTimeView;
    private TextView currentTimeView;
    private TextView playButton;
    private ImageView deleteButton;
    private SeekBar seekBar;
    private int themeColor;
    private String audioUrl;
    /**
     * Whole seconds counted by the one-second tick rather than read from the player; only an event
     * of type 3 resets it.
     */
    private int elapsedSeconds;
    private int duration;
    private Handler handler = new Handler();
    /**
     * Counts one second, then reposts itself. With duration 5, the run that raises elapsedSeconds
     * to 6 returns without updating or reposting, so the chain ends after showing 5.
     */
    private Runnable progressRunnable = new Runnable() {
        @Override
        public void run() {
            elapsedSeconds++;
            if (elapsedSeconds > duration) {
                return;
            }
            currentTimeView.setText(formatTime(elapsedSeconds));
            seekBar.setProgress(elapsedSeconds);
            handler.postDelayed(progressRunnable, 1000);
        }
    };
    private OnDeleteAudioClickListener deleteListener;
    private AudioIjkView player;

    public BrokeAudioView(Context context) {
        this(context, null);
    }

    public BrokeAudioView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BrokeAudioView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initViews();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registers by method name, so onUpdateUI receives UpdateEvent posts only while the view
        // is attached.
        EventBus.getDefault().register(this, "onUpdateUI", UpdateEvent.class);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        EventBus.getDefault().unregister(this);
        // Stops the tick so it cannot keep reposting and writing to views after detach.
        handler.removeCallbacks(progressRunnable);
        player.onDestroy(true);
    }

    public void onUpdateUI(UpdateEvent event) {
        // Until setVideo has set audioUrl, every event is ignored; events for other URLs belong to
        // other players.
        if (audioUrl == null || !audioUrl.equals(event.url)) {
            return;
        }
        switch (event.type) {
            // Removing before posting keeps a single tick chain, so repeated type 1 events don't
            // make the clock count two seconds per second.
            case 1:
                handler.removeCallbacks(progressRunnable);
                handler.postDelayed(progressRunnable, 1000);
                setAudioIcon(true);
                break;
            case 2:
                // Stops the tick but keeps elapsedSeconds, so a later type 1 resumes from the same
                // second.
                handler.removeCallbacks(progressRunnable);
                setAudioIcon(false);
                break;
            case 3:
                // Besides stopping the tick, resets the clock, label and bar to zero.
                handler.removeCallbacks(progressRunnable);
                elapsedSeconds = 0;
                currentTimeView.setText(formatTime(elapsedSeconds));
                seekBar.setProgress(elapsedSeconds);
                setAudioIcon(false);
                break;
        }
    }

    /**
     * Duration is in seconds, which is also the seek bar's unit. A true hideDelete hides the
     * delete button.
     */
    public void setVideo(String url, int duration, boolean hideDelete) {
        // Must be set before formatTime and setMax below, which read the field; it also bounds the
        // tick.
        this.duration = duration;
        audioUrl = url;
        if(hideDelete){
            deleteButton.setVisibility(GONE);
        } else {
            deleteButton.setVisibility(VISIBLE);
        }
        totalTimeView.setText(formatTime(this.duration));
        seekBar.setMax(this.duration);
        // The icon goes back to the not-playing state because a new path has been loaded.
        player.setVideoPath(audioUrl);
        setAudioIcon(false);
    }

    /**
     * Picks the play-button glyph string for the given state; true is passed while the tick runs.
     */
    private void setAudioIcon(boolean onPlay) {
        if (onPlay) {
            BgTool.setTextColorAndIcon(context, playButton, R.string.text_icon_play2);
        } else {
            BgTool.setTextColorAndIcon(context, playButton, R.string.text_icon_pause2);
        }
    }

    public String formatTime(int second) {
        return CTUtils.stringForTime(second, true);
    }

    private void initViews() {
        // Read before initSeekBar, which tints the bar layers with it.
        themeColor = ActivityUtils.getThemeColor(getContext());
        // Inflates into this view, so the findViewById calls below search the inflated layout.
        LayoutInflater.from(context).inflate(R.layout.broke_item_audio_layout, this);

        int radius = getResources().getDimensionPixelSize(R.dimen.DIMEN_4DP);
        int color = getResources().getColor(R.color.color_f7f7f7);
        findViewById(R.id.audio_content).setBackground(ShapeUtils.createRectangleGradientDrawable(radius, color));
        totalTimeView = findViewById(R.id.audio_total);
        currentTimeView = findViewById(R.id.audio_current);
        currentTimeView.setText(formatTime(0));
        playButton = findViewById(R.id.audio_play);
        playButton.setTextColor(ActivityUtils.getThemeColor(context));
        playButton.setOnClickListener(this);
        setAudioIcon(false);
        deleteButton = findViewById(R.id.audio_delete);
        deleteButton.setVisibility(VISIBLE);
        deleteButton.setOnClickListener(this);
        // Created here but not added to this view's hierarchy; playback is driven only through
        // calls on it.
        player = new AudioIjkView(getContext());
        // Runs after inflation because it looks up the seek bar in the layout.
        initSeekBar();
    }

    private void initSeekBar() {
        seekBar = (SeekBar) findViewById(R.id.audio_seekbar);
        // The cast requires the progress drawable to be a LayerDrawable with at least three
        // layers, and the thumb below one with two, or this throws.
        LayerDrawable progressDrawable = (LayerDrawable) seekBar.getProgressDrawable();
        int progressColor = getResources().getColor(R.color.color_19000000);
        // Layer 0 gets the fixed translucent color; layers 1 and 2 get the theme color.
        progressDrawable.getDrawable(0).setColorFilter(progressColor, PorterDuff.Mode.SRC_ATOP);
        progressDrawable.getDrawable(1).setColorFilter(themeColor, PorterDuff.Mode.SRC_ATOP);
        progressDrawable.getDrawable(2).setColorFilter(themeColor, PorterDuff.Mode.SRC_ATOP);
        LayerDrawable thumbDrawable = (LayerDrawable) seekBar.getThumb();
        // The thumb's outer layer uses the theme color at alpha 127 of 255, about half opacity,
        // under a solid inner layer.
        thumbDrawable.getDrawable(0).setColorFilter(ColorUtils.getColorWithAlpha(127, themeColor), PorterDuff.Mode.SRC_ATOP);
        thumbDrawable.getDrawable(1).setColorFilter(themeColor, PorterDuff.Mode.SRC_ATOP);
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                // Progress is in seconds and the player takes milliseconds, so 12 becomes 12000.
                // This also fires for setProgress calls from the tick, so only changes made by
                // the user are passed on.
                if (b) {
                    player.seekTo(i * 1000);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.audio_play:
                player.handleStartBtnClick();
                break;
            // Without a listener a delete click does nothing. With one, the player is destroyed
            // first so playback stops before the owner is told.
            case R.id.audio_delete:
                if (deleteListener != null) {
                    player.onDestroy(true);
                    deleteListener.onDeleteClick(v);
                }
                break;
        }
    }

    /**
     * Only one listener is kept; a later call replaces it.
     */
    public void setOnDeleteAudioClickListener(OnDeleteAudioClickListener deleteAudioClickListener) {
        this.deleteListener = deleteAudioClickListener;
    }

    public interface OnDeleteAudioClickListener {
        void onDeleteClick(View view);
    }
}
