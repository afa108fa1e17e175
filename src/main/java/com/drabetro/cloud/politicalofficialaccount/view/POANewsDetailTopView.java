/*
 * Extends the shared news detail top bar with an account header made of an avatar, a name and a
 * follow button. initViews adds lookups for these views after the parent's own setup, and
 * getLayoutId replaces the parent's layout id with this bar's layout. setData stores the news item
 * and the web view in inherited fields, decides which top-bar actions show, then fills the account
 * header and the follow state. The follow button does not change its own state: a click reports
 * the current state to the listener, and the label changes only when setSubscribed is called.
 */
package com.drabetro.cloud.politicalofficialaccount.view;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.drabetro.cloud.base.ImageOptionsUtils;
import com.drabetro.cloud.entities.NewsDetailEntity;
import com.drabetro.cloud.politicalofficialaccount.entity.POADetailEntity;
import com.drabetro.cloud.utils.DrawableUtils;
import com.drabetro.cloud.utils.ImageLoader2;
import com.drabetro.cloud.views.FiveNewsDetailTopView;
import com.drabetro.cloud.webview.CmsWebView;
import com.drabetro.jnxw.R;

public class POANewsDetailTopView extends FiveNewsDetailTopView {
    private RelativeLayout centerLayout;
    private ImageView platformIcon;
    private TextView nameText;
    private TextView subscribeText;
    private OnSubscribeClickListener subscribeListener;
    /**
     * Current follow state, shown on the button and reported on click.
     */
    private boolean subscribed;
    /**
     * Controls the share view in setData; it defaults to hidden.
     */
    private boolean labelVisible = false;
    /**
     * When false, setData hides the "more" view and moves the share view to the right edge.
     */
    private boolean extraVisible = true;
    private Context context;

    public POANewsDetailTopView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public POANewsDetailTopView(Context context) {
        this(context, null);
    }

    public POANewsDetailTopView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    @Override
    protected void initViews(Context context, AttributeSet attrs) {
        // super.initViews runs first, so the parent's views are set up before these lookups.
        super.initViews(context, attrs);
        // Stored because setSubscribed reads label strings through it.
        this.context = context;
        centerLayout = (RelativeLayout) findViewById(R.id.rl_center);
        platformIcon = (ImageView) findViewById(R.id.platform_icon);
        nameText = (TextView) findViewById(R.id.tv_name);
        subscribeText = (TextView) findViewById(R.id.tv_subscribe);
        subscribeText.setOnClickListener(this);
    }

    public void setData(final POADetailEntity accountEntity, NewsDetailEntity newsEntity, CmsWebView platformWebView) {
        // newsDetail and webView are fields of the parent class. The web view is null when the
        // two-argument overload is used.
        this.newsDetail = newsEntity;

        webView = platformWebView;
        shareView.setVisibility(labelVisible ? VISIBLE : GONE);
        if (extraVisible)
            moreView.setVisibility(VISIBLE);
        else {
            // With the "more" view hidden, the share view takes its right-edge place:
            // ALIGN_PARENT_RIGHT is added to the share view's existing params.
            moreView.setVisibility(GONE);
            RelativeLayout.LayoutParams moreParams = (RelativeLayout.LayoutParams) shareView.getLayoutParams();
            moreParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            shareView.setLayoutParams(moreParams);
        }
        // A null account leaves the header as it was; only the top-bar settings above are applied.
        if (accountEntity == null) {
            return;
        }
        ImageLoader2.displayImage(accountEntity.getAvatar(), platformIcon, ImageOptionsUtils.getListOptions(16));
        nameText.setText(accountEntity.getAccountName());
        // Any non-zero issubscribed value counts as followed.
        setSubscribed(accountEntity.getIssubscribed() != 0);
    }

    /**
     * Same as the three-argument form, with no web view.
     */
    public void setData(POADetailEntity accountEntity, NewsDetailEntity newsEntity) {
        setData(accountEntity, newsEntity, null);
    }

    /**
     * Read only in setData, so set it before calling setData.
     */
    public void setExtraVisible(boolean extraVisible) {
        this.extraVisible = extraVisible;
    }

    @Override
    public void onClick(View v) {
        // The parent's click handling runs first for its own buttons; the follow button is then
        // checked by id.
        super.onClick(v);
        if (v.getId() == R.id.tv_subscribe) {
            if (subscribeListener != null) {
                subscribeListener.onSubscribeClick(subscribed);
            }
        }
    }

    public void setTopCenterVisibility(int visibility) {
        centerLayout.setVisibility(visibility);
    }

    public void setSubscribed(boolean subscribed) {
        this.subscribed = subscribed;
        // Reuses the button's background drawable and changes only its stroke.
        GradientDrawable drawable = (GradientDrawable) subscribeText.getBackground();
        if(drawable == null){
            drawable=new GradientDrawable();
        }
        // Followed: stroke and text in color_dedede, with the attentioned label. Not followed:
        // stroke and text in color_222222, with the attention label. Both cases use the DIMEN_D5P
        // dimension as the stroke width, truncated to whole pixels.
        if (subscribed) {
            DrawableUtils.setStroke(drawable, (int) getResources().getDimension(R.dimen.DIMEN_D5P), getResources().getColor(R.color.color_dedede));
            subscribeText.setText(context.getResources().getString(R.string.attentioned_label));
            subscribeText.setTextColor(getResources().getColor(R.color.color_dedede));
        } else {
            DrawableUtils.setStroke(drawable, (int) getResources().getDimension(R.dimen.DIMEN_D5P), getResources().getColor(R.color.color_222222));
            subscribeText.setText(context.getResources().getString(R.string.attention_label));
            subscribeText.setTextColor(getResources().getColor(R.color.color_222222));
        }
    }

    public void setOnSubscribeClickListener(OnSubscribeClickListener listener) {
        subscribeListener = listener;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.public_plarform_news_detail_top_view;
    }

    /**
     * Receives the follow state as it was before the click; the receiver decides whether to follow
     * or unfollow.
     */
    public interface OnSubscribeClickListener {
        /**
         * 关注或者取消
         */
        void onSubscribeClick(boolean subscribe);
    }
}
