/*
 * Forwards an incoming launch and closes itself. When AppState reports the app running, the launch
 * extras go to AppState.startFromRunningApp; otherwise SplashActivity starts in a new task with
 * the same extras. Both onCreate and onNewIntent take this path.
 */
package com.drabetro.cloud.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.drabetro.cloud.helper.AppState;

/**
 * 跳转闪屏界面
 */
public class DelegateSplashActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        launchTarget();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        launchTarget();
    }

    private void launchTarget() {
        if (AppState.isAppRunning) {
            Intent intent = new Intent();
            intent.putExtras(AppState.getLaunchExtras(getIntent()));
            AppState.startFromRunningApp(this, intent);
        } else {
            Intent intent = new Intent(this, SplashActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtras(AppState.getLaunchExtras(getIntent()));
            startActivity(intent);
        }
        // finish runs on both branches, so this screen never stays open.
        finish();
    }
}
