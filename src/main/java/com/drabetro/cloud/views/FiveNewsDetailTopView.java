/*
 * Implements the top bar of a news detail screen: back finishes the hosting Activity, and share
 * and more open the share panel through ShareHelper with a detail carrying the item's app id. The
 * host supplies the detail and web view through setData and the item through setNewItem. The style
 * methods recolour the bar and set pageMode. The font-size methods map the stored preference 0 to
 * 3 onto page JavaScript functions.
 */
package com.drabetro.cloud.views;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.drabetro.cloud.helper.ImagePreloadHelper;
import com.drabetro.cloud.helper.ShareHelper;
import com.drabetro.cloud.helper.StatusBarHelper;
import com.drabetro.cloud.base.ActivityUtils;
import com.drabetro.cloud.base.SharePreferenceHelper;
import com.drabetro.cloud.entities.NewItem;
import com.drabetro.cloud.entities.NewsDetailEntity;
import com.drabetro.cloud.webview.CmsWebView;
import com.drabetro.jnxw.R;
import com.cmstopcloud.librarys.utils.BgTool;

/**
 * Top bar with back, share and more buttons. Share opens the share panel; so does more, except in
 * collect style (pageMode 3), where more toggles the collection.
 */
public class FiveNewsDetailTopView extends RelativeLayout implements View.OnClickListener {
    protected TextView backView;
    protected TextView shareView;
    protected TextView moreView;

    protected NewsDetailEntity newsDetail;
    protected CmsWebView webView;

    private NewItem newItem;

    /**
     * 1 by default, 2 after applyPlainStyle, 3 after applyCollectStyle, and 5 or 4 from
     * setYouLiaoStyle depending on whether actions are hidden.
     */
    private int pageMode = 1;
    private boolean statusBarTransparent;


    public FiveNewsDetailTopView(Context context) {
        this(context, null);
    }

    public FiveNewsDetailTopView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FiveNewsDetailTopView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context, attrs);
    }


    protected void initViews(Context context, AttributeSet attrs) {
        LayoutInflater.from(context).inflate(getLayoutId(), this);

        backView = (TextView) findViewById(R.id.back);
        BgTool.setTextColorAndIcon(context, backView, R.string.text_icon_back, R.color.color_333333, true);
        backView.setOnClickListener(this);

        shareView = (TextView) findViewById(com.zt.player.R.id.share);
        BgTool.setTextColorAndIcon(context, shareView, R.string.text_icon_five_share, R.color.color_333333, true);
        shareView.setOnClickListener(this);

        moreView = (TextView) findViewById(R.id.more);
        BgTool.setTextColorAndIcon(context, moreView, R.string.text_icon_five_more, R.color.color_333333, true);
        moreView.setOnClickListener(this);

        TypedArray a = context.obtainStyledAttributes(attrs, com.wondertek.cj_yun.R.styleable.FiveNewsDetailTopView);
        // Defaults to true when the attribute is absent.
        statusBarTransparent = a.getBoolean(com.wondertek.cj_yun.R.styleable.FiveNewsDetailTopView_detailStatusBarTransparent, true);
        a.recycle();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        // When the flag is true, the status bar is set to white with the helper's boolean argument
        // true; otherwise the activity's status bar is made transparent.
        if (statusBarTransparent) {
            StatusBarHelper.setStatusBarColor(getContext(), Color.WHITE, true);
        } else {
            ActivityUtils.setStatusBarTransparent(getContext());
        }
    }

    /**
     * A null item only clears the field; the item style is applied only when NnfNewsInfo is
     * present.
     */
    public void setNewItem(NewItem newItem) {
        this.newItem = newItem;

        if (newItem == null) {
            return;
        }

        if (newItem.getNnfNewsInfo() != null) {
            setYouLiaoStyle(newItem);
        }
    }

    public void setData(NewsDetailEntity newsDetail, CmsWebView webView) {
        this.newsDetail = newsDetail;
        this.webView = webView;
    }

    public NewItem getNewItem() {
        return newItem;
    }

    /**
     * Copies the item's app id into the detail on every call and returns null when no detail has
     * been set.
     */
    public NewsDetailEntity getNewsDetailEntity() {
        if (newItem != null && newsDetail != null) {
            newsDetail.appId = newItem.getAppid();
        }
        return newsDetail;
    }

    public CmsWebView getWebView() {
        return webView;
    }


    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.back) {
            ((Activity) getContext()).finish();
        } else if (id == R.id.more) {
            ShareHelper.share(getContext(), getNewsDetailEntity(), this);
        } else if (id == com.zt.player.R.id.share) {
            if (pageMode == 3) {
                ShareHelper.share(getContext(), getNewsDetailEntity(), this);
            } else {
                ShareHelper.share(getContext(), getNewsDetailEntity(), this);
            }
        }
    }


    protected int getLayoutId() {
        return R.layout.five_news_detail_top_view;
    }


    /**
     * Returns a function name without running it. middleSize() covers both a missing web view and
     * any stored value outside 0 to 3; for example, 5 gives middleSize().
     */
    public String getWebViewFontSizeString() {
        if (webView == null) {
            return "middleSize()";
        }
        switch (SharePreferenceHelper.getNewsDetailFontSize(getContext())) {
            case 0:
                return "smallSize()";
            case 1:
                return "middleSize()";
            case 2:
                return "bigSize()";
            case 3:
                return "biggerSize()";
            default:
                return "middleSize()";
        }
    }

    /**
     * Runs the same mapping as getWebViewFontSizeString directly on the page.
     */
    public void applyFontSize() {
        if (webView == null) {
            return;
        }
        switch (SharePreferenceHelper.getNewsDetailFontSize(getContext())) {
            case 0:
                webView.loadUrl("javascript:smallSize()");
                break;
            case 1:
                webView.loadUrl("javascript:middleSize()");
                break;
            case 2:
                webView.loadUrl("javascript:bigSize()");
                break;
            case 3:
                webView.loadUrl("javascript:biggerSize()");
                break;
            default:
                webView.loadUrl("javascript:middleSize()");
                break;
        }
    }


    /**
     * Re-points the more button at this view's onClick, which undoes any listener set by
     * applyCollectStyle.
     */
    public void applyPlainStyle() {
        pageMode = 2;

        setBackgroundColor(Color.TRANSPARENT);

        backView.setTextColor(Color.WHITE);

        shareView.setTextColor(Color.WHITE);

        moreView.setTextColor(Color.WHITE);
        BgTool.setTextColorAndIcon(getContext(), moreView, R.string.text_icon_five_more);
        moreView.setOnClickListener(this);
    }

    /**
     * The icon reflects the collected value only at the time of the call, so the caller must call
     * this again to refresh it after toggling.
     */
    public void applyCollectStyle(OnClickListener listener, boolean collected) {
        pageMode = 3;

        setBackgroundColor(Color.TRANSPARENT);

        backView.setTextColor(Color.WHITE);

        shareView.setTextColor(Color.WHITE);

        moreView.setTextColor(Color.WHITE);
        int resId = collected ? R.string.text_icon_five_collected : R.string.text_icon_five_uncollected;
        BgTool.setTextColorAndIcon(getContext(), moreView, resId);
        moreView.setOnClickListener(listener);
    }

    /**
     * When actions are hidden, more is disabled and greyed, and both more and share are removed
     * (pageMode 5); otherwise pageMode becomes 4 and the buttons are left as they are.
     */
    private void setYouLiaoStyle(NewItem newItem) {
        if (ImagePreloadHelper.shouldHideActions(newItem)) {
            int disableColor = getResources().getColor(R.color.color_bdbdbd);
            moreView.setEnabled(false);
            moreView.setTextColor(disableColor);

            moreView.setVisibility(GONE);
            shareView.setVisibility(GONE);

            pageMode = 5;
        } else {
            pageMode = 4;
        }
    }
}
