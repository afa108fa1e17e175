/*
 * Supplies a common base for map screens. onCreate fixes the setup order: no title bar, register
 * with AppManager, inflate the layout from getLayoutId, build the gesture detector, then run
 * initData, initView and afterViewInit, which subclasses fill in. Touches reach the gesture
 * detector only through onTouch, so a subclass must set this activity as the touch listener on its
 * views before the rightward swipe in onFling can close the screen. Helpers cover starting and
 * finishing screens with optional transition animations, soft keyboard control, toasts and typed
 * view lookup, and the back key finishes with animation type 1.
 */
package com.drabetro.cloud.base;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

import com.cmstopcloud.librarys.utils.AnimationUtil;
import com.cmstopcloud.librarys.utils.AppManager;
import com.cmstopcloud.librarys.utils.ToastUtils;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.tencent.tencentmap.mapsdk.map.MapActivity;

/**
 * 地图基类
 */
public abstract class BaseMapActivity extends MapActivity implements
        GestureDetector.OnGestureListener, View.OnClickListener, View.OnTouchListener {
    /**
     * Created in onCreate with this activity as its listener, so it stays null until then.
     */
    protected GestureDetector gestureDetector;

    protected ImageLoader imageLoader = ImageLoader.getInstance();

    protected boolean mNightOrDay = false;


    /**
     * onCreate calls these hooks in the order getLayoutId, initData, initView, afterViewInit, so
     * views exist only from initView on.
     */
    protected abstract int getLayoutId();

    protected abstract void initData(Bundle savedInstanceState);

    protected abstract void initView();

    protected abstract void afterViewInit();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Must run before setContentView, because requesting a window feature after the content is
        // set throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        AppManager.getAppManager().addActivity(this);//将当前activity加入管理
        setContentView(getLayoutId());
        gestureDetector = new GestureDetector(this, this);
        initData(savedInstanceState);
        initView();
        afterViewInit();
    }

    /**
     * A typeAinm of -1 finishes without a transition; any other value is passed to AnimationUtil
     * for this activity.
     */
    protected void finishActi(Activity acti, int typeAinm) {
        AppManager.getAppManager().finishActivity(acti);
        if (typeAinm != -1) {
            AnimationUtil.setActivityAnimation(this, typeAinm);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Balances the addActivity call made in onCreate.
        AppManager.getAppManager().finishActivity(this);
    }

    protected void finishAllActi() {
        AppManager.getAppManager().finishAllActivity();
    }

    protected void startActi(Class<?> clazz) {
        startActi(null, clazz);
    }

    /**
     * A null bundle starts clazz with no extras.
     */
    protected void startActi(Bundle intentBundle, Class<?> clazz) {
        Intent it = new Intent(this, clazz);
        if (intentBundle != null) {
            it.putExtras(intentBundle);
        }
        startActivity(it);
    }

    protected void closeKeyboard() {
        try {
            // The keyboard is hidden only when the window declares no soft-input state.
            if (getWindow().getAttributes().softInputMode == WindowManager.LayoutParams.SOFT_INPUT_STATE_UNSPECIFIED) {

                InputMethodManager inputMethodManager = (InputMethodManager) this
                        .getSystemService(BaseMapActivity.INPUT_METHOD_SERVICE);
                // getCurrentFocus() is null when no view has focus; the resulting
                // NullPointerException is caught and ignored, and the keyboard is left as it is.
                inputMethodManager.hideSoftInputFromWindow(this
                        .getCurrentFocus().getWindowToken(),
                        InputMethodManager.HIDE_NOT_ALWAYS);
            }

        } catch (NullPointerException e) {
        }
    }

    protected void openKeyBoard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        // toggleSoftInput hides the keyboard if it is already shown, so this opens it only from
        // the hidden state.
        imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Volume up, volume down and menu return false without reaching super, so the window and
        // its views never see these keys; all other keys are dispatched normally.
        switch (event.getKeyCode()) {
            case KeyEvent.KEYCODE_VOLUME_DOWN:

                return false;

            case KeyEvent.KEYCODE_VOLUME_UP:

                return false;
            case KeyEvent.KEYCODE_MENU:

                return false;
            default:
                return super.dispatchKeyEvent(event);
        }

    }

    protected <T extends View> T findView(int resViewID) {
        // Unchecked cast: the type the caller assigns the result to decides T, and a mismatch
        // fails with ClassCastException at that assignment.
        return (T) findViewById(resViewID);
    }

    // 以下是手势处理
    @Override
    public boolean onDown(MotionEvent e) {
        return false;
    }

    @Override
    public void onShowPress(MotionEvent e) {
    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        return false;
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
                            float distanceY) {
        return false;
    }

    @Override
    public void onLongPress(MotionEvent e) {
    }

    // 向右滑动关闭页面
    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
                           float velocityY) {
        // Closes only for a mostly horizontal fling that ends more than 200 px right of where it
        // started, e.g. from x=100 to x=350; a leftward or mostly vertical fling leaves the screen
        // open.
        if (Math.abs(velocityX) > Math.abs(velocityY)
                && (e2.getX() - e1.getX()) > 200.0F
                && Math.abs(velocityX) > 0.0F) {
            this.finish();
            AnimationUtil.setActivityAnimation(this, 1);
        }

        // Returning false leaves the fling unconsumed whether or not the screen was closed.
        return false;
    }

    // 以下是onTouch event处理
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return this.gestureDetector.onTouchEvent(event);
    }

    protected void showToast(int resId) {
        ToastUtils.show(this, getString(resId));
    }

    protected void showToast(String into) {
        ToastUtils.show(this, into);
    }

    @Override
    public boolean onKeyDown(int KeyCode, KeyEvent event) {
        switch (KeyCode) {
            case KeyEvent.KEYCODE_BACK:
                // Finishes with animation type 1, and then the default back-key handling also
                // runs.
                finishActi(this, 1);
                break;
        }
        return super.onKeyDown(KeyCode, event);
    }
}
