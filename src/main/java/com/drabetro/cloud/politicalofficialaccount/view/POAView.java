/*
 * Keeps the follow state it shows in subscribed, and the follower count and follow flag in the
 * account entity; all of them change only after a request succeeds. setData fills the views from
 * the entity and sets how the button looks. A tap hands the opposite of subscribed to the
 * listener. subscribe() and unsubscribe() both go through changeSubscription, which lets only one
 * request run at a time by means of requesting. release() cancels the request still running and
 * clears that guard.
 */
package com.drabetro.cloud.politicalofficialaccount.view;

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
import com.drabetro.cloud.politicalofficialaccount.entity.POADetailEntity;
import com.drabetro.cloud.utils.ImageLoader2;
import com.drabetro.ctmediacloud.CTMediaCloudRequest;
import com.drabetro.ctmediacloud.OpenCmsClient;
import com.drabetro.ctmediacloud.base.CmsSubscriber;
import com.drabetro.jnxw.R;
import com.cmstopcloud.librarys.utils.ToastUtils;

/**
 * Card of a government account: avatar, name, number of followers, description and the follow
 * button. A tap on the button asks the listener (subscribe true to follow); the screen answers by
 * calling subscribe() or unsubscribe(), which send the request and update the card.
 */
public class POAView extends LinearLayout implements View.OnClickListener {

    /**
     * Told when the follow button is tapped: subscribe is true to follow, false to unfollow.
     */
    public interface OnAttentionClickListener {
        void onAttentionClick(boolean subscribe);
    }

    private ImageView avatarView;
    private TextView nameView;
    private TextView subscribeNumView;
    private TextView descView;
    private TextView attentionView;

    private POADetailEntity account;
    /**
     * Passed apart from the entity; 0 makes subscribe() and unsubscribe() do nothing.
     */
    private int accountId;
    /**
     * The state the button shows, set only by showState; a tap asks for its opposite.
     */
    private boolean subscribed;
    /**
     * True from sending a request until its answer arrives, so a second call meanwhile is ignored.
     */
    private boolean requesting;
    private OpenCmsClient request;
    private OnAttentionClickListener attentionClickListener;

    public POAView(Context context, AttributeSet attrs) {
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
     * Shows the account. qaHeader is true for the card above an account's questions, which leaves
     * out the follow button and the follower count.
     */
    public void setData(POADetailEntity account, boolean qaHeader, int accountId) {
        this.account = account;
        this.accountId = accountId;
        // With no entity the fields are still stored, but the views keep what they showed before.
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
        // Any non-zero issubscribed counts as following.
        showState(account.getIssubscribed() != 0);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.account_attention && attentionClickListener != null) {
            // Nothing is sent from here; the listener decides whether to call subscribe() or
            // unsubscribe().
            attentionClickListener.onAttentionClick(!subscribed);
        }
    }

    public void subscribe() {
        changeSubscription(true);
    }

    public void unsubscribe() {
        changeSubscription(false);
    }

    private void changeSubscription(final boolean subscribe) {
        if (requesting || accountId == 0) {
            return;
        }
        // Without a login nothing is sent and requesting stays false.
        if (!AccountUtils.isLogin(getContext(), LoginType.LOGIN)) {
            return;
        }
        requesting = true;
        String memberId = AccountUtils.getMemberId(getContext());
        CmsSubscriber<PlatformCommon> subscriber = new CmsSubscriber<PlatformCommon>(getContext()) {
            @Override
            public void onSuccess(PlatformCommon data) {
                requesting = false;
                // Only a response whose data is 1 counts as done. Anything else, like a failure,
                // leaves the button and count unchanged and shows the matching failure toast.
                if (data != null && data.getData() == 1) {
                    if (account != null) {
                        account.setIssubscribed(subscribe ? 1 : 0);
                        // The count moves by one and never goes below 0: 10 followers and a follow
                        // give 11, while 0 followers and an unfollow stay at 0.
                        account.setSubscribeNum(Math.max(0, account.getSubscribeNum() + (subscribe ? 1 : -1)));
                    }
                    // Both run even when account is null, which shows a count of 0.
                    showSubscribeNum();
                    showState(subscribe);
                    ToastUtils.show(getContext(), getContext().getString(subscribe ? R.string.attention_success : R.string.attention_cancel_success));
                } else {
                    ToastUtils.show(getContext(), getContext().getString(subscribe ? R.string.attention_fail : R.string.attention_cancel_fail));
                }
            }

            @Override
            public void onFailure(String message) {
                requesting = false;
                ToastUtils.show(getContext(), getContext().getString(subscribe ? R.string.attention_fail : R.string.attention_cancel_fail));
            }
        };
        if (subscribe) {
            // The client is kept in request so that release() can cancel it.
            request = CTMediaCloudRequest.getInstance().subscribePOA(memberId, accountId, PlatformCommon.class, subscriber);
        } else {
            request = CTMediaCloudRequest.getInstance().unsubscribePOA(memberId, accountId, PlatformCommon.class, subscriber);
        }
    }

    private void showSubscribeNum() {
        int count = account == null ? 0 : account.getSubscribeNum();
        subscribeNumView.setText(getContext().getString(R.string.oa_subscribe_count, count));
    }

    /**
     * Following: a grey outline and the followed label; otherwise the theme colour and the follow
     * label.
     */
    private void showState(boolean subscribed) {
        this.subscribed = subscribed;
        float radius = getResources().getDimension(R.dimen.DIMEN_24DP);
        if (subscribed) {
            GradientDrawable drawable = ShapeUtils.createRectangleGradientDrawable(radius, getResources().getColor(R.color.color_ffffff));
            // The stroke width of 1 is in pixels.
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
        if (request != null) {
            request.cancelRequests();
            request = null;
        }
        // Reset so that a later tap can send again, since the callback of the cancelled request
        // may never come to clear it.
        requesting = false;
    }
}
