package com.drabetro.cloud.officialaccount.views;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.drabetro.cloud.base.ImageOptionsUtils;
import com.drabetro.cloud.entities.NewsDetailEntity;
import com.drabetro.cloud.officialaccount.entity.PlatformDetailEntity;
import com.drabetro.cloud.utils.DrawableUtils;
import com.drabetro.cloud.utils.ImageLoader2;
import com.drabetro.cloud.views.FiveNewsDetailTopView;
import com.drabetro.cloud.webview.CmsWebView;
import com.drabetro.jnxw.R;

/**
 * Top bar of an official account's pages: back, share and more, and in the middle (shown once
 * the account row has scrolled away) the account's avatar, name and follow button. A tap on the
 * follow button only reports the current state to the listener; the screen follows or unfollows
 * and then sets the new state.
 */
public class PublicPlatformNewsDetailTopView extends FiveNewsDetailTopView {

    /**
     * Told when the follow button is tapped, with whether the account is followed now.
     */
    public interface OnSubscribeClickListener {
        void onSubscribeClick(boolean subscribed);
    }

    private RelativeLayout centerLayout;
    private ImageView platformIcon;
    private TextView nameText;
    private TextView subscribeText;
    private OnSubscribeClickListener subscribeListener;
    private boolean subscribed;
    private boolean titleVisible = true;
    private boolean shareVisible = false;

    public PublicPlatformNewsDetailTopView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PublicPlatformNewsDetailTopView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void initViews(Context context, AttributeSet attrs) {
        super.initViews(context, attrs);
        centerLayout = (RelativeLayout) findViewById(R.id.rl_center);
        platformIcon = (ImageView) findViewById(R.id.platform_icon);
        nameText = (TextView) findViewById(R.id.tv_name);
        subscribeText = (TextView) findViewById(R.id.tv_subscribe);
        subscribeText.setOnClickListener(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.public_plarform_news_detail_top_view;
    }

    /**
     * Whether the more button (right end) shows; without it the share button takes the right end.
     */
    public void setTitleVisible(boolean visible) {
        this.titleVisible = visible;
        applyButtons();
    }

    public void setShareVisible(boolean visible) {
        this.shareVisible = visible;
        applyButtons();
    }

    private void applyButtons() {
        shareView.setVisibility(shareVisible ? VISIBLE : GONE);
        moreView.setVisibility(titleVisible ? VISIBLE : GONE);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) shareView.getLayoutParams();
        if (titleVisible) {
            params.removeRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            params.addRule(RelativeLayout.LEFT_OF, R.id.more);
        } else {
            params.removeRule(RelativeLayout.LEFT_OF);
            params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        }
        shareView.setLayoutParams(params);
    }

    public void setOnSubscribeClickListener(OnSubscribeClickListener listener) {
        this.subscribeListener = listener;
    }

    /**
     * Shows the account in the middle of the bar; newsEntity is what share and more share.
     */
    public void bind(PlatformDetailEntity account, NewsDetailEntity newsEntity) {
        bind(account, newsEntity, null);
    }

    /**
     * As above, for an article page whose web view the more menu acts on.
     */
    public void bind(PlatformDetailEntity account, NewsDetailEntity newsEntity, CmsWebView webView) {
        setData(newsEntity, webView);
        applyButtons();
        if (account == null) {
            return;
        }
        ImageLoader2.displayImage(account.getAvatar(), platformIcon, ImageOptionsUtils.getListOptions(16));
        nameText.setText(account.getAccountName());
        setSubscribedState(account.getIssubscribed() != 0);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.tv_subscribe && subscribeListener != null) {
            subscribeListener.onSubscribeClick(subscribed);
        }
    }

    public void setTopCenterVisibility(int visibility) {
        centerLayout.setVisibility(visibility);
    }

    /**
     * Followed: a grey outline with the followed label; otherwise a dark outline with the follow
     * label.
     */
    public void setSubscribedState(boolean subscribed) {
        this.subscribed = subscribed;
        GradientDrawable drawable = new GradientDrawable();
        drawable.setCornerRadius(getResources().getDimension(R.dimen.DIMEN_24DP));
        int color = getResources().getColor(subscribed ? R.color.color_dedede : R.color.color_222222);
        DrawableUtils.setStroke(drawable, (int) getResources().getDimension(R.dimen.DIMEN_D5P), color);
        subscribeText.setBackground(drawable);
        subscribeText.setText(subscribed ? R.string.attentioned_label : R.string.attention_label);
        subscribeText.setTextColor(color);
    }
}
