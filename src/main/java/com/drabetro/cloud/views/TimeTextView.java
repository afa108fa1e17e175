/*
 * Shows a countdown as two-digit hours, minutes and seconds. setTimes splits a millisecond amount
 * into the three fields. start schedules a Timer that, once a second, posts to the Handler; the
 * Handler calls tick to decrement the fields and then rewrites the three TextViews. Detaching
 * cancels the timer, and reattaching restarts it while running is still true.
 */
package com.drabetro.cloud.views;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.drabetro.jnxw.R;

import java.util.Timer;
import java.util.TimerTask;

public class TimeTextView extends LinearLayout {
    private boolean running = false;
    TextView hoursView;
    TextView secondsView;
    TextView minutesView;
    private long hours;
    private long minutes;
    private long seconds;
    Timer timer = new Timer();
    /**
     * The Handler is bound to the thread that builds the view, so tickTask's Runnable runs there
     * and can update the TextViews, which the Timer thread could not do.
     */
    private Handler handler = new Handler() {

    };
    TimerTask tickTask = new TimerTask() {

        @Override
        public void run() {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    running = true;
                    tick();
                    // Values below 10 get a leading zero, so 7 becomes "07".
                    hoursView.setText(hours < 10 ? "0" + hours : hours + "");
                    secondsView.setText(seconds < 10 ? "0" + seconds : seconds + "");
                    minutesView.setText(minutes < 10 ? "0" + minutes : minutes + "");
                }
            });

        }
    };

    public TimeTextView(Context context) {
        super(context);
        initViews(context);
    }

    public TimeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public void initViews(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.timetextview_ll, null);
        hoursView = (TextView) view.findViewById(R.id.tv_hours);
        minutesView = (TextView) view.findViewById(R.id.tv_minutes);
        secondsView = (TextView) view.findViewById(R.id.tv_seconds);
        addView(view);
    }


    public boolean isRunning() {

        return running;
    }

    public void setRun(boolean running) {
        this.running = running;
    }

    /**
     * Does nothing if already running. The old Timer is cancelled and replaced because a cancelled
     * Timer cannot schedule again. A fresh wrapper task calls tickTask.run, so tickTask itself is
     * never scheduled and can be reused. The first tick comes after 1000 ms and then every 1000
     * ms.
     */
    public void start() {
        if (!isRunning()) {
            setRun(true);
            timer.cancel();
            timer = new Timer();
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    tickTask.run();
                }
            }, 1000, 1000);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (isRunning()) {
            // running is cleared first because start returns early while it is true.
            setRun(false);
            start();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // running is left unchanged here, which is what lets onAttachedToWindow restart the
        // countdown.
        timer.cancel();
    }

    public void setTimes(long times) {
        if (times > 0) {
            // Example: 3,725,000 ms gives hours 1, minutes 125,000 / 60,000 = 2, and seconds
            // (3,725,000 − 3,600,000 − 120,000) / 1000 = 5. Any sub-second remainder is dropped,
            // and the text changes only at the next tick.
            hours = times / (1000 * 3600);
            minutes = (times % (1000 * 3600)) / (1000 * 60);
            seconds = (times - 3600 * 1000 * hours - 60 * 1000 * minutes) / 1000;
        } else {
            hours = 0;
            minutes = 0;
            seconds = 0;
        }
    }

    private void tick() {
        // At 00:00:00 the fields stop changing, but the timer keeps firing and rewriting them.
        if (hours == 0 && minutes == 0 && seconds == 0) {
            return;
        }
        seconds--;
        // Borrows across units; for example, 01:00:00 becomes 00:59:59.
        if (seconds < 0) {
            minutes--;
            seconds = 59;
            if (minutes < 0) {
                minutes = 59;
                hours--;
                if (hours < 0) {
                    hours = 0;
                }
            }
        }
    }
}
