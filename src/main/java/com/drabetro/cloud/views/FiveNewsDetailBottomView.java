/*
 * Implements the bottom action bar of a news detail screen: comment count, collect, write-comment,
 * emoji and voice icons, and share, with taps routed to the comment floor, the reply editor, the
 * collection toggle and the share panel. A bind method (bindItem, bindBrokeItem or bindLiveItem)
 * must set newsItem first, because nearly every action returns early while it is null.
 * setNewsDetail then loads the comment topic, and its topic_id feeds both the comment count
 * request and the reply intent. Collect and like state live in the collected and liked fields and
 * are pushed into the attached CmsWebView by calling JavaScript functions on the page. A
 * BottomActionListener lets the host intercept comment and reply taps.
 */
package com.drabetro.cloud.views;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.os.Handler;
import android.text.Html;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.drabetro.cloud.helper.AppInitializer;
import com.drabetro.cloud.helper.CommentApi;
import com.drabetro.cloud.helper.ImagePreloadHelper;
import com.drabetro.cloud.helper.NewsDetailHelper;
import com.drabetro.cloud.helper.ShareHelper;
import com.drabetro.cloud.helper.ZanHelper;
import com.drabetro.cloud.activities.DetailNewsAudioActivity;
import com.drabetro.cloud.activities.ReplyCommentActivity;
import com.drabetro.cloud.statistics.StatisticsManager;
import com.drabetro.cloud.base.AccountUtils;
import com.drabetro.cloud.base.ActivityUtils;
import com.drabetro.cloud.base.ShapeUtils;
import com.drabetro.cloud.base.TemplateManager;
import com.drabetro.cloud.broken.entities.BrokeItem;
import com.drabetro.cloud.database.MenuChildDao;
import com.drabetro.cloud.database.MenuDbManager;
import com.drabetro.cloud.entities.Collection;
import com.drabetro.cloud.entities.NewItem;
import com.drabetro.cloud.entities.NewsDetailEntity;
import com.drabetro.cloud.entities.ZanData;
import com.drabetro.cloud.listener.LiveStateListener;
import com.drabetro.cloud.webview.CmsWebView;
import com.drabetro.ctmediacloud.CTMediaCloudRequest;
import com.drabetro.ctmediacloud.base.CmsBackgroundSubscriber;
import com.drabetro.ctmediacloud.base.CmsSubscriber;
import com.drabetro.jnxw.R;
import com.cmstopcloud.librarys.utils.AnimationUtil;
import com.cmstopcloud.librarys.utils.BgTool;
import com.cmstopcloud.librarys.utils.ToastUtils;
import com.sohu.cyan.android.sdk.http.response.TopicLoadResp;

public class FiveNewsDetailBottomView extends LinearLayout {

    private NewItem newsItem;
    private NewsDetailEntity newsDetail;

    private TextView commentCountIcon;
    private View commentCountLayout;
    private TextView commentCountText;

    private TextView collectView;
    private View writeCommentView;
    private TextView voiceView;
    private TextView emojiView;
    private TextView descView;

    private TextView shareView;


    /**
     * Zero means no topic has been loaded yet; loadCommentCount and openReplyComment check for 0
     * and call reloadTopic.
     */
    private long topicId = 0;
    /**
     * Blocks overlapping topic requests; both the success and the failure callback reset it, so a
     * failed load can be retried.
     */
    private boolean loadingTopic = false;

    private boolean collected;
    private boolean liked;
    private CmsWebView webView;
    /**
     * Unsent comment text, passed as the "draft" extra to both the comment floor and the reply
     * activity and previewed in descView.
     */
    private CharSequence draft;

    /**
     * Only applyDarkTheme sets this (to 100); bindItem then hides the bar with INVISIBLE instead
     * of GONE.
     */
    private int themeMode;
    /**
     * Debounce flag for openCommentFloor: cleared when the activity is launched and restored 500
     * ms later, so a double tap starts only one comment floor.
     */
    boolean commentPending = true;

    private BottomActionListener bottomActionListener;


    public FiveNewsDetailBottomView(Context context) {
        this(context, null);
    }

    public FiveNewsDetailBottomView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FiveNewsDetailBottomView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initViews(context);
    }


    private void initViews(Context context) {
        LayoutInflater.from(context).inflate(R.layout.five_news_detail_bottom_view, this);

        commentCountIcon = (TextView) findViewById(R.id.comment_count_icon);
        BgTool.setTextColorAndIcon(getContext(), commentCountIcon, R.string.text_icon_five_comment);
        commentCountLayout = findViewById(R.id.comment_count_layout);
        commentCountLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                openCommentFloor();
            }
        });

        commentCountText = (TextView) findViewById(R.id.comment_count_text);

        // The count badge gets a rounded rectangle background whose corner radius comes from a
        // dimension resource.
        int radius = getResources().getDimensionPixelSize(R.dimen.DIMEN_10DP);
        int color = getResources().getColor(R.color.color_e84827);
        commentCountText.setBackground(ShapeUtils.createRectangleGradientDrawable(radius, color));

        collectView = (TextView) findViewById(R.id.collect);
        // Stores the layout's original text colour in the tag so setIsCollected can restore it
        // when the item is uncollected; applyDarkTheme replaces the tag with white.
        collectView.setTag(collectView.getCurrentTextColor());
        collectView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                onCollectClick();
            }
        });

        writeCommentView = findViewById(R.id.comment_write);
        writeCommentView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                openReplyComment();
            }
        });
        voiceView = (TextView) findViewById(R.id.comment_voice);
        BgTool.setTextColorAndIcon(getContext(), voiceView, R.string.text_icon_five_voice);
        emojiView = (TextView) findViewById(R.id.comment_emoji);
        BgTool.setTextColorAndIcon(getContext(), emojiView, R.string.text_icon_five_emoji);
        descView = (TextView) findViewById(R.id.comment_desc);

        // Shows the uncollected look until loadCollectState reports the real state.
        setIsCollected(false);

        if (!isSysCommentOpen()) {
            emojiView.setVisibility(GONE);
        }

        shareView = (TextView) findViewById(com.zt.player.R.id.share);
        BgTool.setTextColorAndIcon(getContext(), shareView, R.string.text_icon_five_share);
        shareView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sharing needs both the item and its detail; the item's app id is copied into the
                // detail so the share panel gets the right app id.
                if (newsItem == null || newsDetail == null) {
                    return;
                }
                newsDetail.appId = newsItem.getAppid();
                ShareHelper.share(getContext(), newsDetail, FiveNewsDetailBottomView.this);
            }
        });
    }

    private void setIsCollected(boolean isCollected) {
        int resId = isCollected ? R.string.text_icon_five_collected : R.string.text_icon_five_uncollected;
        BgTool.setTextColorAndIcon(getContext(), collectView, resId);

        if (isCollected) {
            // The collected tint is the second colour of the theme gradient array.
            collectView.setTextColor(TemplateManager.getGradientThemeColor(getContext())[1]);
        } else {
            collectView.setTextColor((int) collectView.getTag());
        }
    }


    /**
     * A count of zero or less hides the badge; for example, 0 gives GONE and 12 shows the text
     * produced by FiveNewsItemBottomView.formatCount.
     */
    public void setCommentCount(int num) {
        if (num <= 0) {
            commentCountText.setVisibility(View.GONE);
        } else {
            commentCountText.setVisibility(View.VISIBLE);
            commentCountText.setText(FiveNewsItemBottomView.formatCount(getContext(), num));
        }
    }

    public void setDraft(CharSequence text) {
        this.draft = text;

        CharSequence value;
        if (TextUtils.isEmpty(text)) {
            value = getContext().getResources().getString(R.string.comment_write_desc);
        } else {
            // Builds a red draft label followed by the draft in grey. The draft is HTML-escaped
            // first, so any markup the user typed appears literally instead of being parsed by
            // Html.fromHtml.
            value = Html.fromHtml("<font color='#e84827'>"
                    + getContext().getResources().getString(R.string.comment_draft) + "</font>"
                    + "<font color='#999999'>" + TextUtils.htmlEncode(text.toString()) + "</font>");
        }

        descView.setText(value);
    }

    public CharSequence getDraft() {
        return draft;
    }


    /**
     * Reads newsItem's fields in both loaders, so the item passed here must not be null.
     */
    public void bindItem(NewItem newsItem) {
        this.newsItem = newsItem;
        loadCollectState();
        loadZanState();

        // When actions should be hidden, the dark theme keeps the bar's space with INVISIBLE;
        // otherwise the bar collapses with GONE.
        if (ImagePreloadHelper.shouldHideActions(newsItem)) {
            setVisibility(themeMode == 100 ? View.INVISIBLE : View.GONE);
        }
    }

    public void setWebView(CmsWebView webView) {
        this.webView = webView;
    }

    /**
     * Builds a synthetic NewItem with app id 210, the report id as content id and the title stored
     * through setThumb, then hides collect; it loads neither collect nor like state.
     */
    public void bindBrokeItem(BrokeItem brokeItem) {
        newsItem = new NewItem();
        newsItem.setAppid(210);
        newsItem.setContentid(brokeItem.getReportid());
        newsItem.setThumb(brokeItem.getTitle());

        collectView.setVisibility(GONE);
    }

    /**
     * Strips the bar down to the write-comment area by hiding collect, comment count and share and
     * removing the write-comment background.
     */
    public void resetViews() {
        collectView.setVisibility(GONE);
        commentCountLayout.setVisibility(GONE);
        shareView.setVisibility(GONE);
        writeCommentView.setBackground(null);
    }

    /**
     * Reloads the topic after storing the detail, because canComment may depend on the detail's
     * isComment_on. The host is notified only while the bar is visible, and the cast requires the
     * context to be an Activity.
     */
    public void setNewsDetail(NewsDetailEntity newsDetail) {
        this.newsDetail = newsDetail;
        reloadTopic();

        if (getVisibility() == View.VISIBLE) {
            NewsDetailHelper.onDetailLoaded((Activity) getContext());
        }
    }

    public void reloadTopic() {
        loadTopic(false);
    }

    /**
     * Guarded by a bound item, comment permission and the in-flight flag. It requests page 1 of
     * size 10 with the first-load flag set and topic 0. On success it stores topic_id, optionally
     * opens the reply editor, then calls loadCommentCount, which can now use the topic id.
     */
    public void loadTopic(final boolean openReplyComment) {
        if (newsItem == null) {
            return;
        }
        if (!canComment()) {
            return;
        }
        if (loadingTopic) {
            return;
        }
        loadingTopic = true;

        CommentApi.loadTopic(getContext(), true, 0, newsItem.getContentid(), 1, 10, newsItem.getAppid(), new CommentApi.CommentCallback() {
            @Override
            public void onSuccess(boolean success, TopicLoadResp resp) {
                loadingTopic = false;

                topicId = resp.topic_id;
                if (openReplyComment) {
                    openReplyComment();
                }
                loadCommentCount();
            }

            @Override
            public void onFailure(String error) {
                loadingTopic = false;
            }
        });
    }

    /**
     * An empty content id shows a toast. A zero topicId delegates to reloadTopic, whose success
     * comes back here. Otherwise it requests page 1 of 15 and shows cmt_sum; failures leave the
     * badge unchanged.
     */
    public void loadCommentCount() {
        if (getContext() == null || newsItem == null) {
            return;
        }
        if (TextUtils.isEmpty(newsItem.getContentid())) {
            ToastUtils.show(getContext(), getContext().getString(R.string.article_parameter_wrong));
            return;
        }
        if (topicId == 0) {
            reloadTopic();
            return;
        }
        int pageIndex = 1;
        int pageSize = 15;

        CommentApi.loadTopic(getContext(), false, topicId, newsItem.getContentid(), pageIndex, pageSize, newsItem.getAppid(), new CommentApi.CommentCallback() {
            @Override
            public void onSuccess(boolean success, TopicLoadResp resp) {
                if (resp != null) {
                    setCommentCount(resp.cmt_sum);
                }
            }

            @Override
            public void onFailure(String error) {

            }
        });
    }

    /**
     * Global comment permission must hold. In addition, when system comments are on and the app id
     * is 1, the detail must exist and have comments on. Example: app id 1, system on, detail null
     * gives false; app id 2 with permission gives true.
     */
    private boolean canComment() {
        boolean canComment = ActivityUtils.isCanComment(getContext());
        boolean openSysComment = ActivityUtils.isOpenSysComment(getContext());

        return canComment && (!openSysComment || newsItem.getAppid() != 1 || (newsDetail != null && newsDetail.isComment_on()));
    }

    private boolean isSysCommentOpen() {
        return ActivityUtils.isOpenSysComment(getContext());
    }


    /**
     * Checks run in this order: item and detail present, listener intercept, permission, content
     * id, debounce. The comment floor is started for result with request code 501.
     */
    public void openCommentFloor() {
        if (newsItem == null || newsDetail == null) {
            return;
        }
        if (bottomActionListener != null && bottomActionListener.interceptComment()) {
            return;
        }
        Context context = getContext();
        if (!canComment()) {
            ToastUtils.show(context, context.getString(R.string.notcomment));
            return;
        }
        if (TextUtils.isEmpty(newsItem.getContentid())) {
            ToastUtils.show(getContext(), getContext().getString(R.string.article_parameter_wrong));
            return;
        }
        if (commentPending) {
            commentPending = false;
            String sourceId = "" + newsItem.getContentid();

            Intent it = ActivityUtils.getCommentFloorIntent(context);
            it.putExtra("app_id", newsItem.getAppid());
            it.putExtra("topicSourceId", sourceId);
            it.putExtra("share_site_id", newsItem.getSiteid());
            it.putExtra("draft", draft);
            ((Activity) context).startActivityForResult(it, 501);
            AnimationUtil.setActivityAnimation(context, 0);
            // Re-arms the debounce flag after 500 ms on the calling thread's Handler.
            final Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    commentPending = true;
                    handler.removeCallbacks(this);
                }
            }, 500);
        }
    }

    /**
     * Here the permission check runs before the listener intercept, the reverse of
     * openCommentFloor. A zero topicId starts an asynchronous reload, but this intent is still
     * built with topic 0. The reply editor uses request code 500.
     */
    public void openReplyComment() {
        if (newsItem == null) {
            return;
        }
        Context context = getContext();
        if (!canComment()) {
            ToastUtils.show(context, context.getString(R.string.notcomment));
            return;
        }
        if (bottomActionListener != null && bottomActionListener.interceptReply()) {
            return;
        }
        if (TextUtils.isEmpty(newsItem.getContentid())) {
            ToastUtils.show(getContext(), getContext().getString(R.string.article_parameter_wrong));
            return;
        }
        if (topicId == 0) {
            reloadTopic();
        }
        if (bottomActionListener != null) {
            bottomActionListener.onReplyStart();
        }

        Intent intent = new Intent(context, ReplyCommentActivity.class);
        // A DetailNewsAudioActivity context launches the reply editor with FLAG_ACTIVITY_NEW_TASK.
        if (context instanceof DetailNewsAudioActivity) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        intent.putExtra("topic_id", topicId);
        intent.putExtra("content_id", "" + newsItem.getContentid());
        intent.putExtra("app_id", newsItem.getAppid());
        intent.putExtra("share_site_id", newsItem.getSiteid());
        intent.putExtra("draft", draft);

        ((Activity) context).startActivityForResult(intent, 500);
    }


    /**
     * Looks up collection status by member id, site, app, content id and URL. A null result or a
     * failure leaves the current collected state in place.
     */
    private void loadCollectState() {
        AppInitializer.checkCollected(AccountUtils.getMemberId(getContext()), newsItem.getSiteid(), newsItem.getAppid(), newsItem.getContentid(), newsItem.getUrl(),
                new CmsBackgroundSubscriber(getContext()) {
                    @Override
                    public void onSuccess(Object data) {
                        onCollectionLoaded((Collection) data);
                    }

                    public void onCollectionLoaded(Collection collection) {
                        if (collection == null) {
                            return;
                        }
                        collected = collection.is_collected();
                        setIsCollected(collected);
                    }

                    @Override
                    public void onFailure(String errorMsg) {
                    }
                });
    }

    public boolean isCollected() {
        return collected;
    }

    public void onCollectClick() {
        toggleCollect(null);
    }

    /**
     * Branches on the current state. A successful call flips the state through setCollectSuccess,
     * updates the web page, shows a toast and reports the new state to the optional listener;
     * collecting also calls getIntegarl with "SYS_COLLECT". On failure the error is shown and the
     * state is unchanged.
     */
    public void toggleCollect(final CollectListener listener) {
        if (newsItem == null) {
            return;
        }

        final Context context = getContext();
        if (collected) {
            AppInitializer.cancelCollect(AccountUtils.getMemberId(context), newsItem.getSiteid(), newsItem.getAppid(), newsItem.getContentid(), newsItem.getUrl(), new CmsSubscriber(context) {
                @Override
                public void onSuccess(Object data) {
                    setCollectSuccess(context);

                    if (webView != null) {
                        webView.loadUrl("javascript:uncollect()");
                    }

                    ToastUtils.show(context, context.getString(R.string.uncollectsuccess));
                    if (listener != null) {
                        listener.onCollectChanged(false);
                    }
                }

                @Override
                public void onFailure(String error) {
                    ToastUtils.show(context, error);
                }
            });
        } else {
            AppInitializer.collect(context, newsItem, new CmsSubscriber(context) {
                @Override
                public void onSuccess(Object data) {
                    setCollectSuccess(context);

                    if (webView != null) {
                        webView.loadUrl("javascript:collected()");
                    }

                    ActivityUtils.getIntegarl(context, "SYS_COLLECT");
                    ToastUtils.show(context, context.getString(R.string.collectsuccess));
                    if (listener != null) {
                        listener.onCollectChanged(true);
                    }
                }

                @Override
                public void onFailure(String error) {
                    ToastUtils.show(context, error);
                }
            });
        }
    }

    /**
     * Records the statistic with the value before the flip, then flips it. For example, collecting
     * from false records false and leaves collected true.
     */
    private void setCollectSuccess(Context context) {
        if (newsItem != null && newsDetail != null) {
            StatisticsManager.getInstance().recordEvent(context, "collect", "" + newsItem.getContentid(), newsItem.getSiteid(),
                    newsDetail.getShare_url(), "", newsItem.getAppid(), collected);
        }
        collected = !collected;
        setIsCollected(collected);
    }

    /**
     * Pushes the current collect state into the page, for example after the page has loaded.
     */
    public void syncCollectJs() {
        if (webView == null) {
            return;
        }
        if (collected) {
            webView.loadUrl("javascript:collected()");
        } else {
            webView.loadUrl("javascript:uncollect()");
        }
    }

    public void syncPraiseJs() {
        if (webView == null) {
            return;
        }
        if (liked) {
            //已经点赞
            webView.loadUrl("javascript:praised()");
        } else {
            //没有点赞
            webView.loadUrl("javascript:unpraise()");
        }
    }

    /**
     * Sends the client key, template and nav type to the page, then rewrites every link with
     * target "_blank" to "_self" so links open inside the same web view.
     */
    public void initWebViewScript() {
        if (webView == null) {
            return;
        }
        webView.loadUrl("javascript:setClientKey('510001')");
        webView.loadUrl("javascript:setTemplateKey(" + TemplateManager.getTemplates(getContext()) + ")");
        webView.loadUrl("javascript:setLayoutNavKey(" + TemplateManager.getNavType(getContext()) + ")");
        String blankTarget = "javascript: var allLinks = document.getElementsByTagName('a'); if (allLinks) {var i;for (i=0; i<allLinks.length; i++) {var link = allLinks[i];var target = link.getAttribute('target'); if (target && target == '_blank') {link.setAttribute('target','_self');}}}";
        //移除target属性为_blank的超链接
        webView.loadUrl(blankTarget);
    }

    public CmsWebView getWebView() {
        return webView;
    }


    /**
     * Content id "0" or one starting with "#", together with a non-empty URL, is looked up by URL;
     * any other non-empty content id is looked up by content and site id. For example, "#abc" with
     * a URL is checked by URL. An empty content id leaves liked unchanged.
     */
    private void loadZanState() {
        Context context = getContext();
        MenuChildDao<ZanData> menuChildDao = new MenuChildDao<ZanData>(context);
        if (!TextUtils.isEmpty(newsItem.getContentid())) {
            if (!TextUtils.isEmpty(newsItem.getUrl()) &&
                    (newsItem.getContentid().equals("0") || newsItem.getContentid().startsWith("#"))) {
                liked = ZanHelper.isPraisedByUrl(context, menuChildDao, newsItem.getUrl());
            } else {
                liked = ZanHelper.isPraised(context, menuChildDao, newsItem.getContentid(), newsItem.getSiteid());
            }
        }
    }

    /**
     * Acts only when not yet liked: sends the digg request, updates the page, stores a ZanData row
     * so loadZanState finds it later, sets liked to true, calls getIntegarl with "SYS_LIKE" and
     * shows a toast. Once liked, later calls do nothing.
     */
    public void praise() {
        if (newsItem == null) {
            return;
        }
        if (!liked) {
            Context context = getContext();
            CTMediaCloudRequest.getInstance().requestDigg(newsItem.getContentid(), newsItem.getSiteid(), AccountUtils.getMemberId(context));

            if (webView != null) {
                webView.loadUrl("javascript:praised()");
            }

            ZanData zanData = new ZanData(newsItem.getContentid(), newsItem.getUrl(), newsItem.getSiteid());
            MenuChildDao menuChildDao = new MenuChildDao<ZanData>(context);
            MenuDbManager.getInstance(context).insert(menuChildDao, zanData);

            liked = !liked;

            ActivityUtils.getIntegarl(context, "SYS_LIKE");

            ToastUtils.show(context, getResources().getString(R.string.zan_success));
        }
    }

    /**
     * Same as setNewsDetail, but the comment topic is not reloaded.
     */
    public void setNewsDetailWithoutLoad(NewsDetailEntity newsDetail) {
        this.newsDetail = newsDetail;

        if (getVisibility() == View.VISIBLE) {
            NewsDetailHelper.onDetailLoaded((Activity) getContext());
        }
    }

    /**
     * Turns the comment count area into a like button. Like state is reset to false rather than
     * loaded, and a tap calls onDigg only while not liked; the host is expected to call
     * setLiveIsZan to update it.
     */
    public void bindLiveItem(NewItem newsItem, final LiveStateListener listener) {
        this.newsItem = newsItem;
        loadCollectState();
        setLiveIsZan(false);
        commentCountLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    if (!liked) {
                        listener.onDigg();
                    }
                }
            }
        });
    }

    public void setLiveIsZan(boolean isZan) {
        liked = isZan;
        int resId = isZan ? R.string.text_icon_like_checked : R.string.text_icon_like_unchecked;
        BgTool.setTextColorAndIcon(getContext(), commentCountIcon, resId);

        int color = isZan ? ActivityUtils.getThemeColor(getContext()) : getResources().getColor(R.color.color_666666);
        commentCountIcon.setTextColor(color);
    }

    /**
     * Reuses the comment badge and its hide-on-zero rule for the digg count.
     */
    public void setDiggCount(int num) {
        setCommentCount(num);
    }

    /**
     * Also updates the collect tag to white, so a later uncollect restores white. The
     * write-comment background is cast to a LayerDrawable with at least two layers: layer 0 is
     * tinted color_4D4D4D and layer 1 takes the dark fill.
     */
    public void applyDarkTheme() {
        themeMode = 100;

        setBackgroundColor(Color.TRANSPARENT);

        int darkColor = getResources().getColor(R.color.color_282828);
        findViewById(R.id.root_layout).setBackgroundColor(darkColor);

        voiceView.setTextColor(Color.WHITE);
        emojiView.setTextColor(Color.WHITE);

        collectView.setTextColor(Color.WHITE);
        collectView.setTag(collectView.getCurrentTextColor());

        commentCountIcon.setTextColor(Color.WHITE);

        int radius = getResources().getDimensionPixelSize(R.dimen.DIMEN_10DP);
        Drawable drawable = ShapeUtils.createRectangleGradientDrawable(radius, getResources().getColor(R.color.color_e84827));
        commentCountText.setBackground(drawable);

        descView.setBackgroundColor(darkColor);

        LayerDrawable background = (LayerDrawable) writeCommentView.getBackground();
        Drawable backWriteComment = background.getDrawable(0);
        backWriteComment.setColorFilter(getResources().getColor(R.color.color_4D4D4D), PorterDuff.Mode.SRC_ATOP);
        Drawable frontWriteComment = background.getDrawable(1);
        frontWriteComment.setColorFilter(darkColor, PorterDuff.Mode.SRC_ATOP);
        writeCommentView.setBackground(background);

        shareView.setTextColor(Color.WHITE);
    }


    public void setOnBottomActionListener(BottomActionListener listener) {
        this.bottomActionListener = listener;
    }


    public interface CollectListener {
        void onCollectChanged(boolean collected);
    }


    /**
     * Provides no-op defaults for subclasses to override; returning true from interceptComment or
     * interceptReply stops that action before anything is launched.
     */
    public static class BottomActionListener {
        protected void onReplyStart() {

        }

        protected boolean interceptComment() {
            return false;
        }

        protected boolean interceptReply() {
            return false;
        }
    }
}
