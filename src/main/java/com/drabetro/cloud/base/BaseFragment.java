/*
 * Base for fragments that closes the host activity on a rightward swipe, wraps toasts and request
 * cancelling, and runs runtime permission requests. onAttach stores the host in currentActivity,
 * and onCreate then uses it to build the gesture detector before calling initData with the saved
 * state. Views that register this fragment as their touch listener feed events through onTouch
 * into the detector, whose fling callback may finish the host. checkPerms asks under request code
 * 200, and onRequestPermissionsResult hands the refused subset to the callback given to
 * setPermissionCallback.
 */
package com.drabetro.cloud.base;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.drabetro.cloud.entities.MenuEntity;
import com.drabetro.cloud.fragments.LinkFragment;
import com.drabetro.cloud.listener.ViewListener;
import com.drabetro.ctmediacloud.OpenCmsClient;
import com.cmstopcloud.librarys.utils.AnimationUtil;
import com.cmstopcloud.librarys.utils.ToastUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseFragment extends LazyFragment implements
        GestureDetector.OnGestureListener, View.OnClickListener, View.OnTouchListener {
    protected Activity currentActivity;
    protected GestureDetector gestureDetector;
    public boolean secondNavIsTop = false;
    protected ViewListener lister;
    protected LinkFragment.RetryListener changeViewByLink;
    protected ImageLoader imageLoader;
    public int topTitleHeight = -1;
    protected boolean isNeedBack = false;
    /**
     * When null, permission results are dropped.
     */
    private PermissionCallback permissionCallback;
    /**
     * 200 keeps fragment requests apart from the activity base's code 100.
     */
    private final int ASK_FOR_PERMISSION_FRAGMENT = 200;

    public interface PermissionCallback {
        public void noPermission(List<String> deniedPerms);
    }

    public BaseFragment() {
        super();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        currentActivity = activity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // currentActivity must already be set by onAttach, because the detector needs a context.
        this.gestureDetector = new GestureDetector(currentActivity, this);
        imageLoader = ImageLoader.getInstance();
        initData(savedInstanceState);
    }

    /**
     * Empty hook; subclasses override it and the other no-op methods below as needed.
     */
    public void bindData(MenuEntity menuEntity) {

    }

    @SuppressWarnings("unchecked")
    protected <T extends View> T findView(View view, int resId) {
        return (T) view.findViewById(resId);
    }

    public void reloadWebView() {

    }

    public void setChangeViewByLink(LinkFragment.RetryListener retryListener) {
        this.changeViewByLink = retryListener;
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
                           float velocityY) {
        // When ActivityUtils.isHomeActivity reports the host, flings are ignored.
        if (ActivityUtils.isHomeActivity(currentActivity)) {
            return false;
        }

        // The detector can pass a null first event, and the gesture is dropped then.
        if (e1 == null || e2 == null) {
            return false;
        }
        // 横向速度大于纵向速度且向右滑动超过200时关闭页面
        if (Math.abs(velocityX) > Math.abs(velocityY)) {
            // Example: down at x=100 and up at x=350, with velocityX 1500 and velocityY 400, gives
            // an offset of 250, so the host finishes with transition 1; a leftward swipe gives a
            // negative offset and does nothing.
            float offset = e2.getX() - e1.getX();
            if (offset > 200 && Math.abs(velocityX) > 0) {
                currentActivity.finish();
                AnimationUtil.setActivityAnimation(currentActivity, 1);
            }
        }

        // Always false, so the fling is reported as not consumed even after finishing.
        return false;
    }

    @Override
    public void onLongPress(MotionEvent e) {

    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
                            float distanceY) {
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
    public boolean onDown(MotionEvent e) {
        return false;
    }

    public void reloadData() {

    }


    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return this.gestureDetector.onTouchEvent(event);
    }

    protected void showToast(int msgId) {
        // Skipped while the fragment is not added, so no string lookup or toast happens then.
        if (isAdded()) {
            ToastUtils.show(currentActivity,
                    currentActivity.getString(msgId));
        }

    }

    protected void showToast(String msg) {
        if (isAdded()) {
            ToastUtils.show(currentActivity, msg);
        }
    }

    protected void cancelApiRequest(OpenCmsClient client) {
        if (client != null) {
            client.cancelRequests();
        }
    }

    /**
     * Below API 23 it returns true without asking. Otherwise, if any entry is ungranted, the whole
     * array is requested and false means the answer arrives later in onRequestPermissionsResult.
     * An empty array returns true, and perms must not be null.
     */
    protected boolean checkPerms(String[] perms) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return true;
        }
        List<String> neededPermissions = new ArrayList<>();
        for (String perm : perms) {
            if (ContextCompat.checkSelfPermission(currentActivity, perm) != PackageManager.PERMISSION_GRANTED) {
                neededPermissions.add(perm);
            }
        }
        if (neededPermissions.size() > 0) {
            requestPermissions(perms, ASK_FOR_PERMISSION_FRAGMENT);
            return false;
        }
        return true;
    }


    public boolean isNeedBack() {
        return isNeedBack;
    }

    public void goBack() {

    }

    @SuppressLint("Override")
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case ASK_FOR_PERMISSION_FRAGMENT: {
                List<String> deniedPerms = new ArrayList<>();
                // permissions and grantResults pair by index; an empty result array yields an
                // empty list for the callback.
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

    public void onFragmentResume() {

    }

    public void onFragmentPause() {

    }

    public void onTabResumeFragment() {

    }

    public void onTabPauseFragment() {

    }
}
