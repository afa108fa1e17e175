/*
 * Base activity that fixes the setup order for every screen: no title bar, registration with
 * AppManager, optional window flags, the stored language, the layout, and then initData, initView
 * and afterViewInit unless checkPerm holds them back. It finishes on a rightward fling fed through
 * onTouch, gives the back key to the video player first, and keeps menu and volume keys away from
 * its views. checkPerms asks for permissions with code 100, and the refused subset is reported
 * through PermissionCallback. Umeng statistics follow onResume and onPause, and each context is
 * wrapped for Calligraphy.
 */
package com.drabetro.cloud.base;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;

import com.drabetro.ctmediacloud.OpenCmsClient;
import com.cmstopcloud.librarys.utils.AnimationUtil;
import com.cmstopcloud.librarys.utils.AppManager;
import com.cmstopcloud.librarys.utils.ToastUtils;
import com.drabetro.ctmediacloud.util.XmlUtils;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;
import com.zt.player.IjkVideoPlayerManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public abstract class BaseFragmentActivity extends FragmentActivity implements GestureDetector.OnGestureListener, View.OnClickListener, View.OnTouchListener {
    protected static final String CAMERA_PERM = Manifest.permission.CAMERA;
    protected static final String RECORD_PERM = Manifest.permission.RECORD_AUDIO;
    protected static final String STORAGE_PERM = Manifest.permission.WRITE_EXTERNAL_STORAGE;
    protected static final String LOCATION_PERM = Manifest.permission.ACCESS_FINE_LOCATION;
    protected static final String DEVICE_PERM = Manifest.permission.READ_PHONE_STATE;
    protected Activity activity;
    protected GestureDetector gestureDetector;
    protected ImageLoader imageLoader;
    /**
     * Kept so startNormalWork can pass it to initData even when a subclass calls it after
     * onCreate.
     */
    protected Bundle savedInstanceState;
    /**
     * Values stored under the "language" key; any other value, including the default -1, leaves
     * the locale unchanged.
     */
    private static final int CHINESE = 0;
    private final static int KOREAN = 1;
    protected final int ASK_FOR_PERMISSION = 100;
    private PermissionCallback permissionCallback;

    public interface PermissionCallback {
        public void noPermission(List<String> deniedPerms);
    }

    public BaseFragmentActivity() {
        super();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        this.savedInstanceState = savedInstanceState;
        // Window features must be requested before content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        Log.d("haha", getClass().getName());
        // Registered here and handed back to AppManager in onDestroy.
        AppManager.getAppManager().addActivity(this);
        setWindowFlag();
        // The chosen locale is applied before the layout is inflated, so its texts use it too.
        switchLang();
        setContentView(getLayoutId());
        imageLoader = ImageLoader.getInstance();
        gestureDetector = new GestureDetector(this, this);
        // activity is set only now, so setWindowFlag, switchLang and getLayoutId must not rely on
        // it.
        activity = this;
        // When checkPerm returns false, the subclass must call startNormalWork itself, or the init
        // hooks never run.
        if (checkPerm())
            startNormalWork();
    }

    protected boolean checkPerm() {
        return true;
    }

    protected void startNormalWork() {
        // The locale was switched in onCreate, before the layout. The order initData, initView,
        // afterViewInit is fixed.
        initData(savedInstanceState);
        initView();
        afterViewInit();
    }

    /**
     * 1 selects Locale.KOREA and 0 selects Locale.CHINESE. The app's Resources configuration is
     * changed in place and pushed with updateConfiguration, so later string lookups use the new
     * locale.
     */
    protected void switchLang() {
        int lang = XmlUtils.getInstance(this).getKeyIntValue("language", -1);
        Resources resources = getResources();
        Configuration configuration = resources.getConfiguration();
        DisplayMetrics dm = resources.getDisplayMetrics();
        if (lang == KOREAN) {
            configuration.locale = Locale.KOREA;// Locale.KOREA 默认为韩语
        }
        if (lang == CHINESE) {
            configuration.locale = Locale.CHINESE;
        }
        resources.updateConfiguration(configuration, dm);
    }

    protected abstract void initData(Bundle savedInstanceState);

    protected abstract void initView();

    protected abstract void afterViewInit();

    protected abstract int getLayoutId();

    protected void setWindowFlag() {
    }

    /**
     * Passing -1 skips the transition; the animation always runs on this activity, whichever
     * activity is passed.
     */
    protected void finishActi(Activity activity, int anim) {
        AppManager.getAppManager().finishActivity(activity);
        if (anim != -1) {
            AnimationUtil.setActivityAnimation(BaseFragmentActivity.this, anim);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        AppManager.getAppManager().finishActivity(this);
    }

    protected void finishAllActi() {
        AppManager.getAppManager().finishAllActivity();
    }


    protected void startActi(Class<?> cls) {
        startActi(null, cls);
    }

    /**
     * The bundle is nested under the single extra "bundle", so the target reads it with
     * getBundleExtra("bundle").
     */
    protected void startActi(Bundle bundle, Class<?> cls) {

        Intent intent = new Intent(this, cls);
        if (bundle != null)
            intent.putExtra("bundle", bundle);
        startActivity(intent);

    }

    /**
     * getCurrentFocus returns null when nothing has focus; the exception is swallowed, so the call
     * then does nothing.
     */
    protected void closeKeyboard() {
        try {
            InputMethodManager imm = (InputMethodManager) BaseFragmentActivity.this.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        } catch (NullPointerException e) {

        }

    }

    @Override
    public boolean onDown(MotionEvent e) {
        return false;
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        int keyCode = event.getKeyCode();
        // Menu and volume keys bypass super, so neither the views nor onKeyDown see them; false
        // leaves them unconsumed.
        switch (keyCode) {
            case KeyEvent.KEYCODE_MENU:
                return false;
            case KeyEvent.KEYCODE_VOLUME_UP:
            case KeyEvent.KEYCODE_VOLUME_DOWN:
                return false;
            default:
                return super.dispatchKeyEvent(event);
        }
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T findView(int resId) {
        // The cast is unchecked; a wrong T fails with ClassCastException where the result is
        // assigned.
        return (T) findViewById(resId);
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        if (e1 == null || e2 == null) {
            return false;
        }

        // 横向速度大于纵向速度且向右滑动超过200时关闭页面
        if (Math.abs(velocityX) > Math.abs(velocityY)) {
            // Example: down at x=80 and up at x=330, with velocityX 1200 and velocityY 300, gives
            // an offset of 250, so the activity finishes with transition 1; an offset of 150 does
            // nothing.
            float offset = e2.getX() - e1.getX();
            if (offset > 200 && Math.abs(velocityX) > 0) {
                finish();
                AnimationUtil.setActivityAnimation(BaseFragmentActivity.this, 1);
            }
        }

        return false;
    }

    @Override
    public void onLongPress(MotionEvent e) {

    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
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
    public boolean onTouch(View v, MotionEvent event) {
        // Only views that register this activity as their touch listener reach the detector and
        // fling-to-close.
        return this.gestureDetector.onTouchEvent(event);
    }


    protected void showToast(String msg) {
        ToastUtils.show(this, msg);
    }

    protected void showToast(int msgId) {
        ToastUtils.show(this, getString(msgId));
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // true means the player handled back, so the activity stays open.
            if (IjkVideoPlayerManager.getInstance().onBackKeyPressed()) {
                return true;
            }
            // The activity is finished through AppManager, and the key still goes on to super.
            finishActi(this, 1);
        }
        return super.onKeyDown(keyCode, event);
    }

    protected void cancelApiRequest(OpenCmsClient client) {
        if (client != null) {
            client.cancelRequests();
        }
    }


    @SuppressLint("Override")
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Codes other than 100 get only the super handling.
        switch (requestCode) {
            case ASK_FOR_PERMISSION: {
                List<String> deniedPerms = new ArrayList<>();
                for (int i = 0; i < grantResults.length; i++) {
                    if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                        deniedPerms.add(permissions[i]);
                    }
                }
                if (permissionCallback != null) {
                    permissionCallback.noPermission(deniedPerms);
                }
            }
            break;
        }
    }

    public void setPermissionCallback(PermissionCallback permissionCallback) {
        this.permissionCallback = permissionCallback;
    }

    protected boolean checkPerms(String[] perms) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return true;
        }
        List<String> neededPermissions = new ArrayList<>();
        for (String perm : perms) {
            if (ContextCompat.checkSelfPermission(this, perm) != PackageManager.PERMISSION_GRANTED) {
                neededPermissions.add(perm);
            }
        }
        if (neededPermissions.size() > 0) {
            // Asking through ActivityCompat routes the answer to this activity's
            // onRequestPermissionsResult.
            ActivityCompat.requestPermissions(this, perms, ASK_FOR_PERMISSION);
            return false;
        }
        return true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Paired with onPause, so Umeng tracks every subclass without extra code.
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Views inflated in every subclass get Calligraphy's font handling.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }
}
