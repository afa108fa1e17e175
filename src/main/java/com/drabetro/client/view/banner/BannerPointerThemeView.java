/*
 * Draws a row of round page dots for a banner, with one dot in the theme colour marking the
 * current page. init builds allCount dots with the single selected dot in slot 0 and starts a 10
 * ms tick timer. updatePointerView then moves that one selected view from one slot to another and
 * restarts the timer. The timer is torn down on detach and rebuilt on reattach once init has set a
 * positive max, and its ticks change progress only on the view's UI thread.
 */
package com.drabetro.client.view.banner;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.drabetro.client.R;
import com.drabetro.client.config.AppData;
import com.drabetro.client.utils.ViewUtils;
import com.drabetro.cloud.utils.ScreenUtils;

import java.util.Timer;
import java.util.TimerTask;

public class BannerPointerThemeView extends LinearLayout {

    private Context context;
    private View pointSelectView;

    private int DP_3;
    private int DP_4;
    private int DP_6;
    private int DP_11;
    private int allCount;

    private Timer timer;
    private TimerTask task;
    private static final int INTERVAL_TIME = 10;
    private int max = 0; //总时间(单位sec) * 100
    private int progress = 0; //每10毫秒累加
    private TextView numView;

    public BannerPointerThemeView(Context context) {
        this(context, null);
    }

    public BannerPointerThemeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        DP_3 = getResources().getDimensionPixelSize(R.dimen.qb_px_3);
        DP_4 = getResources().getDimensionPixelSize(R.dimen.qb_px_4);
        DP_6 = getResources().getDimensionPixelSize(R.dimen.qb_px_6);
        DP_11 = getResources().getDimensionPixelSize(R.dimen.qb_px_11);
        // Because a Timer already exists after construction and max is still 0, onAttachedToWindow
        // does not start ticking before init has run.
        timer = new Timer();
    }

    public void updatePointerView(int from, int to) {
        if (from == to) {
            return;
        }
        // Unselect has to run first because it detaches the shared pointSelectView from the old
        // slot; a view that still has a parent cannot be added at the new slot, and that exception
        // would only be printed.
        setUnSelectorView(from);
        setSelectorView(to);
    }

    private void startTimer() {
        // A cancelled Timer cannot accept new tasks, so each start cancels the old timer and task
        // and builds a fresh Timer; resetting progress to 0 restarts the count with every new
        // selection.
        cancelTimer();
        task = new PointerTimerTask();
        progress = 0;
        timer = new Timer();
        timer.schedule(task, 0, INTERVAL_TIME);
    }

    private void cancelTimer() {
        if (task != null) {
            task.cancel();
        }
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // After a detach, cancelTimer has nulled the timer, so a reattach resumes ticking, but
        // only once init has given max a positive value.
        if (max > 0 && timer == null) {
            startTimer();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        cancelTimer();
        super.onDetachedFromWindow();
    }

    public void init(int allCount, int playTime) {
        this.allCount = allCount;
        // Clearing first lets init be called again without stacking a second row of dots.
        removeAllViews();
        // max is playTime * 100 ticks: with playTime 3 that is 300 ticks of 10 ms, which is 3
        // seconds.
        max = playTime * 10 * INTERVAL_TIME;
        progress = 0;
        //init pointer view
        setGravity(Gravity.CENTER);
        int dp10 = ScreenUtils.dip2px(context, 10);
        setPadding(dp10, 0, dp10, dp10);
        View view;
        pointSelectView = createSelectPointerView();
        for (int index = 0; index < allCount; index++) {
            // Slot 0 gets the selected dot, so the row starts on page 0.
            view = index == 0 ? pointSelectView : createUnSelectPointerView();
            addView(view);
        }
        startTimer();
    }

    private View createUnSelectPointerView() {
        View view = new View(context);
        ViewUtils.setBackground(context, view, 0, R.color.quaternaryGapLineD3D3D3, R.color.quaternaryGapLineD3D3D3, DP_6, 0);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(DP_6, DP_6);
        lp.setMarginStart(DP_3);
        lp.setMarginEnd(DP_3);
        view.setLayoutParams(lp);
        return view;
    }

    private View createSelectPointerView() {
        // The new view is also stored in pointSelectView, the single instance that
        // updatePointerView later moves between slots.
        pointSelectView = new View(context);
        ViewUtils.setBackground(context, pointSelectView, 0, AppData.getThemeColor(context), AppData.getThemeColor(context), DP_6);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(DP_6, DP_6);
        lp.setMarginStart(DP_3);
        lp.setMarginEnd(DP_3);
        pointSelectView.setLayoutParams(lp);
        return pointSelectView;
    }


    private void setSelectorView(int position) {
        try {
            progress = max;
            removeViewAt(position);
            addView(pointSelectView, position);
            startTimer();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void setUnSelectorView(int position) {
        try {
            removeViewAt(position);
            addView(createUnSelectPointerView(), position);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    class PointerTimerTask extends TimerTask {

        public void run() {
            // run executes on the Timer's background thread; post moves the increment onto the UI
            // thread, and the check stops progress from ever passing max.
            post(() -> {
                if (progress >= max) {
                    return;
                }
                progress++;
            });
        }
    }

}
