/*
 * Shows a completion screen after a consultation, counting down from five on screen and closing
 * itself when the count runs out unless the user leaves first. initView finds the views and sets
 * the titles, afterViewInit attaches the click handlers and starts the countdown, and onClick
 * routes each tap to closing, opening a new consultation form, or asking for the ranking screen.
 * The countdown runs on a Timer thread and shares remainingSeconds with it, so the timer is
 * cancelled in onDestroy.
 */
package com.drabetro.cloud.consult.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.drabetro.cloud.base.BaseActivity;
import com.drabetro.cloud.consult.ConsultTitleHelper;
import com.drabetro.cloud.views.TitleView;
import com.drabetro.jnxw.R;
import com.cmstopcloud.librarys.utils.AnimationUtil;

import de.greenrobot.event.EventBus;

import java.util.Timer;
import java.util.TimerTask;

public class ConsultCompleteActivity extends BaseActivity {

    private TextView countDownText,consultHomeText;
    private LinearLayout continueConsultLayout,lookRankingLayout;
    private Button backButton;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.to_consult_home:
                finishActi(this,1);
                break;
            case R.id.continue_consult:
                Intent intent = new Intent(this,ConsultEditActivityTwo.class);
                // The new form is titled with the same consult title used on this screen.
                intent.putExtra("consult_title", ConsultTitleHelper.getConsultTitle(activity));
                startActivity(intent);
                AnimationUtil.setActivityAnimation(ConsultCompleteActivity.this, 0);
                break;
            case R.id.look_ranking:
                // Posts a plain String event; whoever subscribes to "toRank" on the default bus
                // handles the switch, and this screen only closes.
                EventBus.getDefault().post("toRank");
                finishActi(this,1);
                break;
            case R.id.title_left:
            case R.id.back_consult_complete:
                finishActi(this,1);
                break;
        }
    }

    @Override
    protected void initView() {
        countDownText = (TextView) findView(R.id.count_down);
        consultHomeText = (TextView) findView(R.id.to_consult_home);
        consultHomeText.setText(ConsultTitleHelper.getConsultTitle(this)
                + getString(R.string.main));
        continueConsultLayout = (LinearLayout) findView(R.id.continue_consult);
        lookRankingLayout = (LinearLayout) findView(R.id.look_ranking);
        backButton = (Button) findView(R.id.back_consult_complete);

        // 标题栏
        TitleView titleView = (TitleView) findView(R.id.title_view);
        titleView.setTitle(ConsultTitleHelper.getConsultTitle(this));
        findView(R.id.title_left).setOnClickListener(this);
    }

    @Override
    protected void afterViewInit() {
        consultHomeText.setOnClickListener(this);
        continueConsultLayout.setOnClickListener(this);
        lookRankingLayout.setOnClickListener(this);
        backButton.setOnClickListener(this);

        // First tick after one second, then every second; countDownText must already be found in
        // initView because the task writes to it.
        timer.schedule(timerTask, 1000, 1000);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.consult_complete_activity;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {

    }

    /**
     * Read and decremented on the timer thread, and shown on the UI thread.
     */
    private int remainingSeconds = 5;

    Timer timer = new Timer();
    TimerTask timerTask = new TimerTask() {
        @Override
        public void run() {
            // Starting at 5, the ticks at 1 to 5 seconds show 4, 3, 2, 1, 0, and the tick at 6
            // seconds closes the screen.
            if (remainingSeconds > 0) {
                remainingSeconds--;
                // The TimerTask runs off the main thread, so the text update is posted to the UI
                // thread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        countDownText.setText(remainingSeconds + "");
                    }
                });
            } else {
                finishActi(activity,1);
            }

        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops further ticks so the task does not keep calling setText or finishActi on a
        // destroyed screen.
        timer.cancel();
        timerTask.cancel();
    }


}
