/*
 * Shows one of several full-area states over content: a spinner while loading, a failure image
 * with a retry button, or an image and message for empty data. Every show method makes the view
 * visible and goes through updateContent, which picks spinner or image from the loading flag, so
 * the flag must be set before that call. hide sets the view GONE, which is also its state after
 * construction. Retry clicks reach the OnRetryListener only while not loading.
 */
package com.drabetro.cloud.views;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.drabetro.cloud.base.ShapeUtils;
import com.drabetro.cloud.base.TemplateManager;
import com.drabetro.jnxw.R;

public class LoadingView extends RelativeLayout {

    private RelativeLayout rootView;
    private ProgressBar progressBar;
    private ImageView imageView;
    private TextView messageView, retryButton;
    /**
     * Decides both what updateContent shows and whether retry clicks are passed on.
     */
    private boolean loading;

    private OnRetryListener retryListener;

    /**
     * Image and text of showEmptyContent; 0 until setEmptyContent is called.
     */
    private int emptyImageId, emptyTextId;

    public LoadingView(Context context) {
        this(context, null);
    }

    public LoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.loading = false;
        initView(context);
    }

    private void initView(Context context) {
        View layout = inflate(context, R.layout.five_view_loading, this);
        rootView = (RelativeLayout) layout.findViewById(R.id.loading_root_view);
        imageView = (ImageView) findViewById(R.id.loading_image);
        messageView = (TextView) findViewById(R.id.loading_text);
        progressBar = (ProgressBar) findViewById(R.id.loading_progress);
        setVisibility(GONE);
        int round = getResources().getDimensionPixelSize(R.dimen.DIMEN_4DP);
        // The retry button takes the second entry of the gradient theme colors for its border and
        // text, so the array needs at least two entries.
        int themeColor = TemplateManager.getGradientThemeColor(context)[1];
        int dimensionPixelSize = getResources().getDimensionPixelSize(R.dimen.DIMEN_1DP);
        retryButton = findViewById(R.id.btn_retry);
        // ShapeUtils builds the background from a DIMEN_4DP corner value, the theme color, white
        // and a DIMEN_1DP width.
        Drawable backgroundDrawable = ShapeUtils.createRectangleGradientDrawableWithBorder(round, themeColor, Color.WHITE, dimensionPixelSize);
        retryButton.setBackground(backgroundDrawable);
        retryButton.setTextColor(themeColor);
        retryButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Ignoring clicks while loading keeps a second retry from starting during an
                // ongoing load.
                if (retryListener != null && !loading) {
                    retryListener.onRetry();
                }
            }
        });
    }

    public void setLoadingViewBackgroundColor(int bgColor) {
        // Colors both this view and its inner root, unlike setLoadingBackground, which colors only
        // the root.
        setBackgroundColor(bgColor);
        rootView.setBackgroundColor(bgColor);
    }

    public void showLoading() {
        // Set before updateContent so that it shows the progress bar and hides the image; the
        // loading image id passed there is then not displayed.
        loading = true;
        setVisibility(VISIBLE);
        updateContent(R.drawable.loading, R.string.loading);
        setViewVisibility(retryButton, GONE);
    }

    public void showLoadFailed() {
        setFailLayout(R.string.five_load_fail);
    }

    public void setFailLayout(int messageTextId) {
        // Cleared first so that updateContent shows the failure image and the retry button can
        // act.
        loading = false;
        setVisibility(VISIBLE);
        updateContent(R.drawable.five_load_failed, messageTextId);
        setViewVisibility(retryButton, VISIBLE);
    }

    private void setViewVisibility(View view, int visibility) {
        if (view != null)
            view.setVisibility(visibility);
    }

    public void hide() {
        loading = false;
        setVisibility(GONE);
    }

    public void showNoData() {
        setNoDataLayout(R.string.load_fail_null);
    }

    public void showState(int imageId, int textId) {
        loading = false;
        setVisibility(VISIBLE);
        updateContent(imageId, textId);
        // Custom and no-data states have no retry button.
        setViewVisibility(retryButton, GONE);
    }

    public void setNoDataLayout(int messageId) {
        showState(R.drawable.five_no_data, messageId);
    }

    /**
     * Switches to a top-aligned column with a DIMEN_96DP square image, a DIMEN_30DP top margin and
     * the message directly under it, in a parent that fills this view. The image's parent must be
     * a LinearLayout for the cast to hold.
     */
    public void applyCenteredLayout() {
        int imageSize = getResources().getDimensionPixelSize(R.dimen.DIMEN_96DP);
        LinearLayout.LayoutParams imageParams = new LinearLayout.LayoutParams(imageSize, imageSize);
        imageParams.topMargin = getResources().getDimensionPixelSize(R.dimen.DIMEN_30DP);
        imageView.setLayoutParams(imageParams);

        LinearLayout.LayoutParams messageParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        messageParams.topMargin = 0;
        messageView.setLayoutParams(messageParams);

        LinearLayout parent = (LinearLayout) imageView.getParent();
        parent.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL);

        RelativeLayout.LayoutParams parentParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        parent.setLayoutParams(parentParams);
    }

    private void updateContent(int image, int message) {
        messageView.setText(message);
        // Only the loading flag decides here; the image argument is ignored while loading.
        if (loading) {
            progressBar.setVisibility(VISIBLE);
            imageView.setVisibility(GONE);
        } else {
            progressBar.setVisibility(GONE);
            imageView.setVisibility(VISIBLE);
            imageView.setImageResource(image);
        }
    }

    public void setFailedClickListener(OnRetryListener retryListener) {
        this.retryListener = retryListener;
    }

    public boolean isLoading() {
        return loading;
    }

    public void setIsLoading(boolean loading) {
        // Changes only the flag: the visible content stays until the next show call, but retry
        // clicks are gated at once.
        this.loading = loading;
    }

    public void setLoadingBackground(int mainColorGradient) {
        rootView.setBackgroundColor(mainColorGradient);
    }

    /**
     * Sets the image and text that {@link #showEmptyContent()} shows in place of the standard
     * no-data ones.
     */
    public void setEmptyContent(int imageId, int textId) {
        emptyImageId = imageId;
        emptyTextId = textId;
    }

    /**
     * Shows the empty state set with {@link #setEmptyContent}, or the standard no-data state when
     * none was set.
     */
    public void showEmptyContent() {
        // Both ids must be set, so setEmptyContent(image, 0) still falls back to the standard
        // no-data state.
        if (emptyImageId == 0 || emptyTextId == 0) {
            showNoData();
        } else {
            showState(emptyImageId, emptyTextId);
        }
    }

    public interface OnRetryListener {
        void onRetry();
    }
}
