package com.drabetro.cloud.views;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.Html;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.drabetro.cloud.activities.ReplyCommentActivity;
import com.drabetro.cloud.base.AccountUtils;
import com.drabetro.cloud.base.ActivityUtils;
import com.drabetro.cloud.database.MenuChildDao;
import com.drabetro.cloud.database.MenuDbManager;
import com.drabetro.cloud.entities.Collection;
import com.drabetro.cloud.entities.EBAudioVoiceActionEntity;
import com.drabetro.cloud.entities.NewItem;
import com.drabetro.cloud.entities.NewsDetailEntity;
import com.drabetro.cloud.entities.ZanData;
import com.drabetro.cloud.helper.AppInitializer;
import com.drabetro.cloud.helper.CommentApi;
import com.drabetro.cloud.helper.ShareHelper;
import com.drabetro.cloud.helper.ZanHelper;
import com.drabetro.cloud.listener.LiveStateListener;
import com.drabetro.cloud.service.VoiceReadService;
import com.drabetro.cloud.webview.CmsWebView;
import com.drabetro.ctmediacloud.CTMediaCloudRequest;
import com.drabetro.ctmediacloud.base.CmsBackgroundSubscriber;
import com.drabetro.ctmediacloud.base.CmsSubscriber;
import com.drabetro.jnxw.R;
import com.cmstopcloud.librarys.utils.AnimationUtil;
import com.cmstopcloud.librarys.utils.BgTool;
import com.cmstopcloud.librarys.utils.ToastUtils;
import com.sohu.cyan.android.sdk.http.response.TopicLoadResp;

import de.greenrobot.event.EventBus;

/**
 * Bottom bar of the detail pages of the older templates: a "write a comment" box, the comment
 * button with its count, like, collect, share, and previous/next article. bindNewItem comes
 * first; bindDetail then gives the loaded article, after which the comment topic is looked up and
 * the listener asked to refresh the comment count. The screen reacts through a
 * {@link NewsDetailBottomListener}. The view must live in an Activity: comments open for result
 * (500 reply, 501 comment list).
 */
public class OldNewsDetailBottomView extends LinearLayout {

    private static final int REQUEST_REPLY = 500;
    private static final int REQUEST_COMMENT_LIST = 501;

    private NewItem newItem;
    private NewsDetailEntity newsDetail;
    private CmsWebView webView;
    private View rootView;
    private NewsDetailBottomListener listener;
    private LiveStateListener liveStateListener;

    private TextView writeView;
    private View commentLayout;
    private TextView commentIcon;
    private TextView commentCountView;
    private TextView zanView;
    private TextView collectView;
    private TextView shareView;
    private View switchLayout;

    private long topicId;
    private boolean loadingTopic;
    private NewItem topicItem;
    private boolean commentEnabled = true;
    private boolean switchVisible = true;
    private boolean collected;
    private boolean liked;
    private boolean loading = true;
    private CharSequence draft;
    private Dialog moreDialog;

    public OldNewsDetailBottomView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public OldNewsDetailBottomView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    private void initViews(Context context) {
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        setBackgroundColor(Color.WHITE);
        int padding = dp(10);
        setPadding(padding, dp(6), padding, dp(6));

        writeView = new TextView(context);
        writeView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        writeView.setTextColor(0xFF999999);
        writeView.setSingleLine(true);
        writeView.setEllipsize(TextUtils.TruncateAt.END);
        writeView.setGravity(Gravity.CENTER_VERTICAL);
        writeView.setPadding(dp(12), 0, dp(12), 0);
        GradientDrawable box = new GradientDrawable();
        box.setColor(0xFFF5F5F5);
        box.setCornerRadius(dp(16));
        writeView.setBackground(box);
        writeView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                writeComment();
            }
        });
        addView(writeView, new LayoutParams(0, dp(32), 1));
        setDraft(null);

        FrameLayout commentFrame = new FrameLayout(context);
        commentLayout = commentFrame;
        commentIcon = iconView(context);
        BgTool.setTextColorAndIcon(context, commentIcon, R.string.text_icon_five_comment);
        commentFrame.addView(commentIcon, new FrameLayout.LayoutParams(dp(40), dp(40)));
        commentCountView = new TextView(context);
        commentCountView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 9);
        commentCountView.setTextColor(Color.WHITE);
        commentCountView.setGravity(Gravity.CENTER);
        commentCountView.setPadding(dp(3), 0, dp(3), 0);
        GradientDrawable badge = new GradientDrawable();
        badge.setColor(0xFFE84827);
        badge.setCornerRadius(dp(7));
        commentCountView.setBackground(badge);
        commentCountView.setVisibility(GONE);
        commentFrame.addView(commentCountView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                dp(14), Gravity.TOP | Gravity.END));
        commentFrame.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                showCommentList();
            }
        });
        addView(commentFrame, new LayoutParams(dp(44), dp(40)));

        zanView = iconView(context);
        zanView.setId(R.id.newsdetail_bottom_operation_zan);
        zanView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (liveStateListener != null) {
                    if (!liked) {
                        liveStateListener.onDigg();
                    }
                } else if (listener != null) {
                    listener.onPraise();
                } else {
                    praise();
                }
            }
        });
        addView(zanView, new LayoutParams(dp(40), dp(40)));
        showLiked(false);

        collectView = iconView(context);
        collectView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                collect();
            }
        });
        addView(collectView, new LayoutParams(dp(40), dp(40)));
        showCollected(false);

        shareView = iconView(context);
        BgTool.setTextColorAndIcon(context, shareView, R.string.text_icon_five_share);
        shareView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                share();
            }
        });
        addView(shareView, new LayoutParams(dp(40), dp(40)));

        LinearLayout switches = new LinearLayout(context);
        switches.setOrientation(HORIZONTAL);
        TextView previous = textButton(context, "上一篇");
        previous.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onPrevious();
                }
            }
        });
        TextView next = textButton(context, "下一篇");
        next.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onNext();
                }
            }
        });
        switches.addView(previous);
        switches.addView(next);
        switchLayout = switches;
        addView(switches, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, dp(40)));
    }

    /**
     * The item shown; its collect and like states are read at once.
     *
     * @param navType the template's navigation type; 1, 3 and 4 have no list to step through, so
     *                the previous/next buttons are hidden for them
     */
    public void bindNewItem(int navType, NewItem item) {
        setNewItem(item);
        setSwitchVisible(navType != 1 && navType != 3 && navType != 4);
    }

    /**
     * The item shown, for pages without a navigation type (links, special topics); its collect and
     * like states are read at once.
     */
    public void setNewItem(NewItem item) {
        this.newItem = item;
        this.topicId = 0;
        this.loadingTopic = false;
        this.topicItem = null;
        loadCollectState();
        loadZanState();
    }

    /**
     * The loaded article: what share, read-aloud and the page scripts use. The comment topic is
     * then looked up.
     *
     * @param webView  the page of the article, told about collect and like; may be null
     * @param rootView the screen's root, over which share and "more" open
     */
    public void bindDetail(CmsWebView webView, NewsDetailEntity detail, View rootView) {
        this.webView = webView;
        this.newsDetail = detail;
        this.rootView = rootView;
        setLoadingState(false);
        loadTopic();
    }

    public void setNewsDetailBottomViewListener(NewsDetailBottomListener listener) {
        this.listener = listener;
    }

    public long getTopicId() {
        return topicId;
    }

    /**
     * 0 makes the next comment action look the topic up again (for another article).
     */
    public void setTopicId(long topicId) {
        this.topicId = topicId;
    }

    /**
     * Counts of 0 or less hide the badge.
     */
    public void setCommentNums(int num) {
        if (num <= 0) {
            commentCountView.setVisibility(GONE);
        } else {
            commentCountView.setVisibility(VISIBLE);
            commentCountView.setText(num > 999 ? "999+" : String.valueOf(num));
        }
    }

    /**
     * The unsent comment text; shown in the box as a draft until it is sent.
     */
    public void setDraft(CharSequence text) {
        this.draft = text;
        if (TextUtils.isEmpty(text)) {
            writeView.setText(getResources().getString(R.string.comment_write_desc));
        } else {
            writeView.setText(Html.fromHtml("<font color='#e84827'>"
                    + getResources().getString(R.string.comment_draft) + "</font>"
                    + "<font color='#999999'>" + TextUtils.htmlEncode(text.toString()) + "</font>"));
        }
    }

    public CharSequence getDraft() {
        return draft;
    }

    /**
     * For the back key: closes the "more" panel if it is open.
     *
     * @return true when the screen may close
     */
    public boolean canFinish() {
        if (moreDialog != null && moreDialog.isShowing()) {
            moreDialog.dismiss();
            return false;
        }
        return true;
    }

    /**
     * Comments are on for this screen and allowed by the site settings.
     */
    public boolean isCommentEnabled() {
        return commentEnabled && ActivityUtils.isCanComment(getContext());
    }

    /**
     * Turns the comment box and button on or off for this screen.
     */
    public void setCommentEnabled(boolean enabled) {
        this.commentEnabled = enabled;
        int visibility = enabled ? VISIBLE : GONE;
        writeView.setVisibility(enabled ? VISIBLE : INVISIBLE);
        commentLayout.setVisibility(visibility);
    }

    /**
     * Shows or hides the previous/next buttons.
     */
    public void setSwitchVisible(boolean visible) {
        this.switchVisible = visible;
        switchLayout.setVisibility(visible ? VISIBLE : GONE);
    }

    /**
     * While loading, the actions that need the article (share, collect, like, comments) do
     * nothing.
     */
    public void setLoadingState(boolean loading) {
        this.loading = loading;
    }

    /**
     * Icon of the comment button, as an icon-font string resource.
     */
    public void setCommentTextIcon(int iconResId) {
        BgTool.setTextColorAndIcon(getContext(), commentIcon, iconResId);
    }

    /**
     * Live broadcasts: the like button reports taps to the listener (once per like) instead of
     * liking the article, and shows the like count.
     */
    public void setLiveStyle(LiveStateListener liveStateListener) {
        this.liveStateListener = liveStateListener;
        setSwitchVisible(false);
    }

    public void setLiveIsZan(boolean isZan) {
        liked = isZan;
        showLiked(isZan);
    }

    /**
     * Special-topic pages: only collect and share stay.
     */
    public void initSpecialStyle() {
        setCommentEnabled(false);
        zanView.setVisibility(GONE);
        setSwitchVisible(false);
    }

    /**
     * Back to the state before the article was bound: no topic, count or draft.
     */
    public void reset() {
        topicId = 0;
        newsDetail = null;
        webView = null;
        setCommentNums(0);
        setDraft(null);
        setLoadingState(true);
    }

    /**
     * The item the bar acts on: the host's current one when the listener supplies one.
     */
    private NewItem currentItem() {
        NewItem item = listener == null ? null : listener.getNewItem();
        if (item != null) {
            newItem = item;
        }
        return newItem;
    }

    private void pauseHost() {
        if (listener != null) {
            listener.onPauseRequest();
        }
    }

    public void share() {
        if (loading || newsDetail == null || !(getContext() instanceof Activity)) {
            return;
        }
        if (newItem != null) {
            newsDetail.appId = newItem.getAppid();
        }
        ShareHelper.share((Activity) getContext(), newsDetail, rootView == null ? this : rootView);
    }

    /**
     * Opens the comment list (request 501), unless the listener takes it over.
     */
    public void showCommentList() {
        if (currentItem() == null || loading) {
            return;
        }
        if (listener != null && listener.interceptComment()) {
            return;
        }
        Context context = getContext();
        if (!isCommentEnabled()) {
            ToastUtils.show(context, context.getString(R.string.notcomment));
            return;
        }
        pauseHost();
        Intent intent = ActivityUtils.getCommentFloorIntent(context);
        intent.putExtra("app_id", newItem.getAppid());
        intent.putExtra("topicSourceId", "" + newItem.getContentid());
        intent.putExtra("share_site_id", newItem.getSiteid());
        intent.putExtra("draft", draft);
        ((Activity) context).startActivityForResult(intent, REQUEST_COMMENT_LIST);
        AnimationUtil.setActivityAnimation(context, 0);
    }

    /**
     * Opens the reply screen (request 500, which answers with the draft), unless the listener
     * takes it over.
     */
    public void writeComment() {
        if (currentItem() == null || loading) {
            return;
        }
        Context context = getContext();
        if (!isCommentEnabled()) {
            ToastUtils.show(context, context.getString(R.string.notcomment));
            return;
        }
        if (listener != null && listener.interceptReply()) {
            return;
        }
        if (topicId == 0) {
            loadTopic();
        }
        pauseHost();
        Intent intent = new Intent(context, ReplyCommentActivity.class);
        intent.putExtra("topic_id", topicId);
        intent.putExtra("content_id", "" + newItem.getContentid());
        intent.putExtra("app_id", newItem.getAppid());
        intent.putExtra("share_site_id", newItem.getSiteid());
        intent.putExtra("draft", draft);
        ((Activity) context).startActivityForResult(intent, REQUEST_REPLY);
    }

    /**
     * Collects the article, or removes it from the collection; the page is told through its
     * collected()/uncollect() scripts.
     */
    public void collect() {
        if (currentItem() == null || loading) {
            return;
        }
        final Context context = getContext();
        if (collected) {
            AppInitializer.cancelCollect(AccountUtils.getMemberId(context), newItem.getSiteid(), newItem.getAppid(),
                    newItem.getContentid(), newItem.getUrl(), new CmsSubscriber(context) {
                        @Override
                        public void onSuccess(Object data) {
                            collected = false;
                            showCollected(false);
                            if (webView != null) {
                                webView.loadUrl("javascript:uncollect()");
                            }
                            ToastUtils.show(context, context.getString(R.string.uncollectsuccess));
                        }

                        @Override
                        public void onFailure(String error) {
                            ToastUtils.show(context, error);
                        }
                    });
        } else {
            AppInitializer.collect(context, newItem, new CmsSubscriber(context) {
                @Override
                public void onSuccess(Object data) {
                    collected = true;
                    showCollected(true);
                    if (webView != null) {
                        webView.loadUrl("javascript:collected()");
                    }
                    ActivityUtils.getIntegarl(context, "SYS_COLLECT");
                    ToastUtils.show(context, context.getString(R.string.collectsuccess));
                }

                @Override
                public void onFailure(String error) {
                    ToastUtils.show(context, error);
                }
            });
        }
    }

    /**
     * Likes the article once: the like is sent, kept on the device and shown; later calls do
     * nothing.
     */
    public void praise() {
        if (newItem == null || liked) {
            return;
        }
        Context context = getContext();
        CTMediaCloudRequest.getInstance().requestDigg(newItem.getContentid(), newItem.getSiteid(), AccountUtils.getMemberId(context));
        if (webView != null) {
            webView.loadUrl("javascript:praised()");
        }
        ZanData zanData = new ZanData(newItem.getContentid(), newItem.getUrl(), newItem.getSiteid());
        MenuChildDao<ZanData> menuChildDao = new MenuChildDao<ZanData>(context);
        MenuDbManager.getInstance(context).insert(menuChildDao, zanData);
        liked = true;
        showLiked(true);
        ActivityUtils.getIntegarl(context, "SYS_LIKE");
        ToastUtils.show(context, getResources().getString(R.string.zan_success));
    }

    /**
     * Reads the article's text aloud; a second call while it is read pauses or resumes.
     */
    public void readAloud() {
        if (newItem == null || newsDetail == null) {
            return;
        }
        if (newItem.equals(VoiceReadService.currentItem)) {
            EventBus.getDefault().post(new EBAudioVoiceActionEntity(2, 102));
            return;
        }
        String content = newsDetail.getContent() == null ? "" : newsDetail.getContent();
        String text = ActivityUtils.filterHtml(ActivityUtils.filterHtml(ActivityUtils.filterHtml(
                content, "<[^>]*>"), "&[a-z]*;"), "\\s");
        Intent intent = new Intent();
        intent.putExtra("content", text);
        intent.putExtra("newItem", newItem);
        VoiceReadService.start(getContext(), intent);
    }

    /**
     * Panel of further actions: share, collect, reload, and previous/next when shown.
     */
    public void showMore() {
        Context context = getContext();
        if (moreDialog != null && moreDialog.isShowing()) {
            return;
        }
        final Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        LinearLayout panel = new LinearLayout(context);
        panel.setOrientation(VERTICAL);
        panel.setBackgroundColor(Color.WHITE);
        addMoreItem(dialog, panel, "分享", new Runnable() {
            @Override
            public void run() {
                share();
            }
        });
        addMoreItem(dialog, panel, collected ? "取消收藏" : "收藏", new Runnable() {
            @Override
            public void run() {
                collect();
            }
        });
        addMoreItem(dialog, panel, "刷新", new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onReload();
                }
            }
        });
        if (switchVisible) {
            addMoreItem(dialog, panel, "上一篇", new Runnable() {
                @Override
                public void run() {
                    if (listener != null) {
                        listener.onPrevious();
                    }
                }
            });
            addMoreItem(dialog, panel, "下一篇", new Runnable() {
                @Override
                public void run() {
                    if (listener != null) {
                        listener.onNext();
                    }
                }
            });
        }
        addMoreItem(dialog, panel, "取消", null);
        dialog.setContentView(panel);
        Window window = dialog.getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        moreDialog = dialog;
        dialog.show();
    }

    private void addMoreItem(final Dialog dialog, LinearLayout panel, String label, final Runnable action) {
        TextView item = textButton(getContext(), label);
        item.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        item.setTextColor(0xFF333333);
        item.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (action != null) {
                    action.run();
                }
            }
        });
        panel.addView(item, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(50)));
    }

    /**
     * Looks the comment topic of the article up; once known, the listener refreshes the count.
     */
    private void loadTopic() {
        if (newItem == null || loadingTopic || !isCommentEnabled() || TextUtils.isEmpty(newItem.getContentid())) {
            return;
        }
        loadingTopic = true;
        final NewItem item = newItem;
        topicItem = item;
        CommentApi.loadTopic(getContext(), true, 0, newItem.getContentid(), 1, 10, newItem.getAppid(), new CommentApi.CommentCallback() {
            @Override
            public void onSuccess(boolean success, TopicLoadResp resp) {
                if (item != topicItem) {
                    return;
                }
                loadingTopic = false;
                if (resp != null) {
                    topicId = resp.topic_id;
                    if (listener != null) {
                        listener.onRefreshComments();
                    }
                }
            }

            @Override
            public void onFailure(String error) {
                if (item != topicItem) {
                    return;
                }
                loadingTopic = false;
            }
        });
    }

    private void loadCollectState() {
        if (newItem == null) {
            return;
        }
        AppInitializer.checkCollected(AccountUtils.getMemberId(getContext()), newItem.getSiteid(), newItem.getAppid(),
                newItem.getContentid(), newItem.getUrl(), new CmsBackgroundSubscriber(getContext()) {
                    @Override
                    public void onSuccess(Object data) {
                        Collection collection = (Collection) data;
                        if (collection != null) {
                            collected = collection.is_collected();
                            showCollected(collected);
                        }
                    }

                    @Override
                    public void onFailure(String errorMsg) {
                    }
                });
    }

    private void loadZanState() {
        if (newItem == null || TextUtils.isEmpty(newItem.getContentid())) {
            return;
        }
        Context context = getContext();
        MenuChildDao<ZanData> menuChildDao = new MenuChildDao<ZanData>(context);
        if (!TextUtils.isEmpty(newItem.getUrl())
                && (newItem.getContentid().equals("0") || newItem.getContentid().startsWith("#"))) {
            liked = ZanHelper.isPraisedByUrl(context, menuChildDao, newItem.getUrl());
        } else {
            liked = ZanHelper.isPraised(context, menuChildDao, newItem.getContentid(), newItem.getSiteid());
        }
        showLiked(liked);
    }

    private void showCollected(boolean isCollected) {
        BgTool.setTextColorAndIcon(getContext(), collectView,
                isCollected ? R.string.text_icon_five_collected : R.string.text_icon_five_uncollected);
        collectView.setTextColor(isCollected ? ActivityUtils.getThemeColor(getContext()) : 0xFF666666);
    }

    private void showLiked(boolean isLiked) {
        BgTool.setTextColorAndIcon(getContext(), zanView,
                isLiked ? R.string.text_icon_like_checked : R.string.text_icon_like_unchecked);
        zanView.setTextColor(isLiked ? ActivityUtils.getThemeColor(getContext()) : 0xFF666666);
        zanView.setSelected(isLiked);
    }

    private TextView iconView(Context context) {
        TextView view = new TextView(context);
        view.setGravity(Gravity.CENTER);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
        view.setTextColor(0xFF666666);
        return view;
    }

    private TextView textButton(Context context, String label) {
        TextView view = new TextView(context);
        view.setText(label);
        view.setGravity(Gravity.CENTER);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        view.setTextColor(0xFF666666);
        view.setPadding(dp(6), 0, dp(6), 0);
        return view;
    }

    private int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    /**
     * What the screen does for the bar's actions. Create it as
     * {@code bottomView.new NewsDetailBottomListener() {...}} and override what the screen needs;
     * the base methods do the bar's own default.
     */
    public class NewsDetailBottomListener {

        /**
         * The like button was tapped; the default likes the article.
         */
        public void onPraise() {
            praise();
        }

        public void onPrevious() {
        }

        public void onNext() {
        }

        /**
         * "Reload" was chosen in the "more" panel.
         */
        public void onReload() {
        }

        /**
         * The comment topic is known now: time to load the comment count.
         */
        public void onRefreshComments() {
        }

        /**
         * The host's current item, when it differs from the one bound (a web page after
         * in-page navigation); null keeps the bound one.
         */
        public NewItem getNewItem() {
            return null;
        }

        /**
         * The bar is about to open another screen: the host pauses what its page plays.
         */
        public void onPauseRequest() {
        }

        /**
         * @return true when the screen opens its own comment list instead
         */
        public boolean interceptComment() {
            return false;
        }

        /**
         * @return true when the screen opens its own comment input instead
         */
        public boolean interceptReply() {
            return false;
        }
    }
}
