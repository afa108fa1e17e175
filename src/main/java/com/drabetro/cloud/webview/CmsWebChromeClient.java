package com.drabetro.cloud.webview;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Color;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

/**
 * Engine-neutral browser-UI client of a {@link CmsWebView}: loading progress, the page's file
 * chooser and full-screen video. The delegate adapts the system or X5 callbacks onto it.
 */
public class CmsWebChromeClient {

    /**
     * Request code of the file chooser. Its result must reach {@link CmsWebView#handleActivityResult}.
     */
    public static final int FILE_CHOOSER_REQUEST_CODE = 123;

    protected Activity activity;
    protected Fragment fragment;
    protected ProgressBar progressBar;
    protected CmsWebView webView;

    private WebProgressListener progressListener;
    private View customView;
    private View scrollView;
    private int savedScrollY;

    /**
     * Without an activity the page can neither pick files nor go full screen.
     */
    public CmsWebChromeClient() {
    }

    public CmsWebChromeClient(Activity activity, ProgressBar progressBar, CmsWebView webView) {
        this(activity, null, progressBar, webView);
    }

    /**
     * @param fragment when not null, the file chooser is started from it, so its result comes back
     *                 to the fragment's onActivityResult
     */
    public CmsWebChromeClient(Activity activity, Fragment fragment, ProgressBar progressBar, CmsWebView webView) {
        this.activity = activity;
        this.fragment = fragment;
        this.progressBar = progressBar;
        this.webView = webView;
    }

    public void setProgressListener(WebProgressListener progressListener) {
        this.progressListener = progressListener;
    }

    /**
     * The scroll view that holds the web view, for pages that scroll in an outer view: it is
     * hidden while the page shows full screen, and comes back at the same scroll position.
     */
    public void setScrollView(View scrollView) {
        this.scrollView = scrollView;
    }

    /**
     * Moves the progress bar and hides it at 100, then tells the progress listener.
     */
    public void onProgressChanged(CmsWebView view, int newProgress) {
        if (progressBar != null) {
            progressBar.setProgress(newProgress);
            progressBar.setVisibility(newProgress >= 100 ? View.GONE : View.VISIBLE);
        }
        if (progressListener != null) {
            progressListener.onProgressChanged(view, newProgress);
        }
    }

    /**
     * Starts the page's file chooser intent.
     *
     * @return false when it could not be started; the page then gets no file
     */
    boolean startFileChooser(Intent chooser) {
        try {
            if (fragment != null && fragment.isAdded()) {
                fragment.startActivityForResult(chooser, FILE_CHOOSER_REQUEST_CODE);
                return true;
            }
            if (activity != null && !activity.isFinishing()) {
                activity.startActivityForResult(chooser, FILE_CHOOSER_REQUEST_CODE);
                return true;
            }
        } catch (ActivityNotFoundException e) {
            // No app can pick files.
        }
        return false;
    }

    /**
     * Lays the page's full-screen view (a playing video) over the whole activity.
     *
     * @return false when there is no activity to show it in
     */
    boolean showCustomView(View view) {
        if (activity == null || customView != null) {
            return false;
        }
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        customView = view;
        customView.setBackgroundColor(Color.BLACK);
        if (scrollView != null) {
            savedScrollY = scrollView.getScrollY();
            scrollView.setVisibility(View.INVISIBLE);
        }
        decor.addView(customView, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return true;
    }

    /**
     * Removes the full-screen view.
     *
     * @return false when none was shown
     */
    boolean hideCustomView() {
        if (activity == null || customView == null) {
            return false;
        }
        ((ViewGroup) activity.getWindow().getDecorView()).removeView(customView);
        customView = null;
        if (scrollView != null) {
            scrollView.setVisibility(View.VISIBLE);
            scrollView.scrollTo(0, savedScrollY);
        }
        return true;
    }
}
