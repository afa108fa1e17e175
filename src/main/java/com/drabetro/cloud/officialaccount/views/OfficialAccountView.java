/*
 * Shows one official account as a card and follows or unfollows it on the server. bindData copies
 * the entity's avatar, name, description, follower count and followed flag into the views.
 * changeSubscription runs when the card's own button is tapped or when showSubscribed or
 * showUnsubscribed is called from outside. The entity, the subscribed field and the requesting
 * flag are shared by those paths: a confirmed change updates the entity in place, redraws the
 * count and button and tells the listener, and release cancels a request still running.
 */
package com.drabetro.cloud.officialaccount.views;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.drabetro.cloud.base.AccountUtils;
import com.drabetro.cloud.base.ImageOptionsUtils;
import com.drabetro.cloud.base.ShapeUtils;
import com.drabetro.cloud.base.TemplateManager;
import com.drabetro.cloud.listener.LoginType;
import com.drabetro.cloud.officialaccount.entity.PlatformCommon;
import com.drabetro.cloud.officialaccount.entity.PlatformDetailEntity;
import com.drabetro.cloud.utils.ImageLoader2;
import com.drabetro.ctmediacloud.CTMediaCloudRequest;
import com.drabetro.ctmediacloud.OpenCmsClient;
import com.drabetro.ctmediacloud.base.CmsSubscriber;
import com.drabetro.jnxw.R;
import com.cmstopcloud.librarys.utils.ToastUtils;

/**
 * Card of an official account: avatar, name, number of followers, description and the follow
 * button. The card follows and unfollows the account itself; the listener hears each change that
 * the server confirmed (isCancel true for an unfollow).
 */
public class OfficialAccountView extends LinearLayout implements View.OnClickListener {

    /**
     * Told after a follow (isCancel false) or an unfollow (isCancel true) went through.
     */
    public interface OnAttentionClickListener {
        void onAttentionClick(boolean isCancel);
    }

    private ImageView avatarView;
    private TextView nameView;
    private TextView subscribeNumView;
    private TextView descView;
    private TextView attentionView;

    /**
     * The entity given to bindData, edited in place after a confirmed change, so any other holder
     * of the same object sees the new followed flag and count.
     */
    private PlatformDetailEntity account;
    private String accountId;
    /**
     * Mirrors what showState last drew; the card's button toggles from it, so a tap while
     * following sends an unfollow.
     */
    private boolean subscribed;
    /**
     * Set from the moment a request is sent until its success, failure or release; while it is
     * set, further taps and calls are dropped, so a second request cannot overlap the first.
     */
    private boolean requesting;
    /**
     * Handle of the last request sent, kept so release can cancel it.
     */
    private OpenCmsClient request;
    private OnAttentionClickListener attentionClickListener;

    public OfficialAccountView(Context context) {
        this(context, null);
    }

    public OfficialAccountView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        inflate(context, R.layout.view_official_account, this);
        avatarView = (ImageView) findViewById(R.id.account_avatar);
        nameView = (TextView) findViewById(R.id.account_name);
        subscribeNumView = (TextView) findViewById(R.id.account_subscribe_num);
        descView = (TextView) findViewById(R.id.account_desc);
        attentionView = (TextView) findViewById(R.id.account_attention);
        attentionView.setOnClickListener(this);
    }

    public void setOnAttentionClickListener(OnAttentionClickListener listener) {
        this.attentionClickListener = listener;
    }

    /**
     * Shows the account. qaHeader is true for the card above an account's questions, which shows
     * who is asked and leaves out the follow button and the follower count.
     */
    public void bindData(PlatformDetailEntity account, boolean qaHeader, String accountId) {
        this.account = account;
        this.accountId = accountId;
        // With a null entity the account and id are still stored, but the views keep whatever they
        // showed before.
        if (account == null) {
            return;
        }
        ImageLoader2.displayImage(account.getAvatar(), avatarView, ImageOptionsUtils.getListOptions(16));
        nameView.setText(account.getAccountName());
        descView.setText(account.getDesc());
        descView.setVisibility(TextUtils.isEmpty(account.getDesc()) ? GONE : VISIBLE);
        attentionView.setVisibility(qaHeader ? GONE : VISIBLE);
        subscribeNumView.setVisibility(qaHeader ? GONE : VISIBLE);
        showSubscribeNum();
        // Any nonzero followed flag counts as followed; showState also sets the subscribed field
        // that the button toggles from.
        showState(account.getIssubscribed() != 0);
    }

    /**
     * Follows the account (the follow button of the page's top bar was tapped).
     */
    public void showSubscribed() {
        changeSubscription(true);
    }

    /**
     * Unfollows the account (the top bar's button was tapped while following).
     */
    public void showUnsubscribed() {
        changeSubscription(false);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.account_attention) {
            changeSubscription(!subscribed);
        }
    }

    private void changeSubscription(final boolean subscribe) {
        // A request already running, or no account id from bindData, drops the call without any
        // message.
        if (requesting || TextUtils.isEmpty(accountId)) {
            return;
        }
        // When isLogin with LoginType.LOGIN reports false, nothing is sent and the state stays as
        // it is.
        if (!AccountUtils.isLogin(getContext(), LoginType.LOGIN)) {
            return;
        }
        // Set before sending; both callbacks clear it again.
        requesting = true;
        String memberId = AccountUtils.getMemberId(getContext());
        CmsSubscriber<PlatformCommon> subscriber = new CmsSubscriber<PlatformCommon>(getContext()) {
            @Override
            public void onSuccess(PlatformCommon data) {
                requesting = false;
                // Only a reply whose data value is 1 counts as done; a null reply or any other
                // value shows the failure toast and leaves the entity, count and button unchanged.
                if (data != null && data.getData() == 1) {
                    if (account != null) {
                        account.setIssubscribed(subscribe ? 1 : 0);
                        // The count moves by one and is clamped at zero: 12 followers become 13 on
                        // a follow, while an unfollow from 0 stays at 0 instead of going to -1.
                        account.setSubscribeNum(Math.max(0, account.getSubscribeNum() + (subscribe ? 1 : -1)));
                    }
                    showSubscribeNum();
                    showState(subscribe);
                    ToastUtils.show(getContext(), getContext().getString(subscribe ? R.string.attention_success : R.string.attention_cancel_success));
                    if (attentionClickListener != null) {
                        // The listener gets the opposite of subscribe, so isCancel is true after
                        // an unfollow.
                        attentionClickListener.onAttentionClick(!subscribe);
                    }
                } else {
                    ToastUtils.show(getContext(), getContext().getString(subscribe ? R.string.attention_fail : R.string.attention_cancel_fail));
                }
            }

            @Override
            public void onFailure(String message) {
                // Only the flag is cleared and a toast shown; the button keeps its old state, so
                // the user can tap again.
                requesting = false;
                ToastUtils.show(getContext(), getContext().getString(subscribe ? R.string.attention_fail : R.string.attention_cancel_fail));
            }
        };
        // The same subscriber serves both calls; only the endpoint differs.
        if (subscribe) {
            request = CTMediaCloudRequest.getInstance().subscribeOA(memberId, accountId, PlatformCommon.class, subscriber);
        } else {
            request = CTMediaCloudRequest.getInstance().unsubscribeOA(memberId, accountId, PlatformCommon.class, subscriber);
        }
    }

    private void showSubscribeNum() {
        // Without an entity the text shows a count of 0.
        int count = account == null ? 0 : account.getSubscribeNum();
        subscribeNumView.setText(getContext().getString(R.string.oa_subscribe_count, count));
    }

    /**
     * Following: a grey outline and the followed label; otherwise the theme colour and the follow
     * label.
     */
    private void showState(boolean subscribed) {
        // Kept here so every redraw keeps onClick's toggle in step with what the button shows.
        this.subscribed = subscribed;
        float radius = getResources().getDimension(R.dimen.DIMEN_24DP);
        if (subscribed) {
            GradientDrawable drawable = ShapeUtils.createRectangleGradientDrawable(radius, getResources().getColor(R.color.color_ffffff));
            drawable.setStroke(1, getResources().getColor(R.color.color_dedede));
            attentionView.setBackground(drawable);
            attentionView.setText(R.string.attentioned_label);
            attentionView.setTextColor(getResources().getColor(R.color.color_999999));
        } else {
            attentionView.setBackground(ShapeUtils.createRectangleGradientDrawable(radius,
                    TemplateManager.getGradientThemeColor(getContext()), GradientDrawable.Orientation.LEFT_RIGHT));
            attentionView.setText(R.string.attention_label);
            attentionView.setTextColor(getResources().getColor(R.color.color_ffffff));
        }
    }

    /**
     * Cancels a follow request still running (the page is closing).
     */
    public void release() {
        // Cancelling also drops the handle; requesting is cleared even when nothing was pending,
        // so a later tap can send again.
        if (request != null) {
            request.cancelRequests();
            request = null;
        }
        requesting = false;
    }
}
