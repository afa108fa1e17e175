package com.drabetro.cloud.base;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * A fragment built in fixed steps: initData (from onCreate), initView on the inflated layout,
 * then afterViewInit, once each. With lazy loading enabled, afterViewInit waits until the fragment is
 * first visible to the user (a page of a pager).
 */
public abstract class LazyFragment extends Fragment {
    protected View currentView;
    /** Whether the user can see this fragment (false for pager pages not on screen). */
    protected boolean mUserVisible = true;
    private boolean viewCreated;
    private boolean loaded;

    protected abstract int getLayoutId();

    protected abstract void initData(Bundle savedInstanceState);

    protected abstract void initView(View view);

    protected abstract void afterViewInit();

    public boolean isEnableLazyLoad() {
        return false;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A fragment added anew (after it was removed) builds its view anew.
        currentView = null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Attached again (its page came back into the pager's window), the fragment keeps its
        // view, with its content and what afterViewInit set up: these steps run once.
        if (currentView == null) {
            currentView = inflater.inflate(getLayoutId(), container, false);
            initView(currentView);
            loaded = false;
        } else {
            if (currentView.getParent() instanceof ViewGroup) {
                ((ViewGroup) currentView.getParent()).removeView(currentView);
            }
            // Laid out anew, as a new view would be: a list attached again takes taps only
            // once it has laid out its rows again.
            forceLayout(currentView);
        }
        viewCreated = true;
        if (!loaded && (!isEnableLazyLoad() || mUserVisible)) {
            load();
        }
        return currentView;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        mUserVisible = isVisibleToUser;
        if (isVisibleToUser && viewCreated && !loaded) {
            load();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        viewCreated = false;
    }

    private static void forceLayout(View view) {
        view.forceLayout();
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            forceLayout(((ViewGroup) view).getChildAt(i));
        }
    }

    private void load() {
        loaded = true;
        afterViewInit();
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T findView(int resId) {
        return (T) currentView.findViewById(resId);
    }
}
