/*
 * Stand-in for the ZBar QR scanner screen (com.zbar.lib.CaptureActivity), which no registry
 * serves. Scanning needs the camera, a device that is not rebuilt here: the screen only says that
 * scanning is not available and closes on back.
 */
package com.zbar.lib;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;

public class CaptureActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView message = new TextView(this);
        message.setText("扫码功能在此设备上不可用");
        message.setGravity(Gravity.CENTER);
        message.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        message.setTextColor(Color.WHITE);
        message.setBackgroundColor(Color.BLACK);
        setContentView(message);
        setResult(RESULT_CANCELED);
    }
}
