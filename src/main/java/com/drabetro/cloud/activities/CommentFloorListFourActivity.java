/*
 * Shows a topic's comments in a pull-to-refresh list, split into a hot section and a new section,
 * each led by a header entity whose comment_id is 0. afterViewInit installs the adapter and starts
 * a pull refresh, so the first load runs through onPullDownToRefresh and loadComments. Scrolling
 * to the end calls loadMoreComments, which appends more new comments. Both results go through
 * handleLoadResult or handleLoadFailure. The loading flag keeps requests from overlapping, and
 * currentPage, pageBackup and totalPages decide whether more pages exist. Like states arrive later
 * through the handler. The write bar opens ReplyCommentActivity with request code 500, and its
 * result reloads the list and updates the static draft.
 */
package com.drabetro.cloud.activities;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.drabetro.cloud.adapters.CommentFloorAdapter;
import com.drabetro.cloud.base.ActivityUtils;
import com.drabetro.cloud.base.BaseActivity;
import com.drabetro.cloud.entities.CommentEntity;
import com.drabetro.cloud.helper.CommentApi;
import com.drabetro.cloud.helper.CommentUtils;
import com.drabetro.cloud.views.LoadingView;
import com.drabetro.jnxw.R;
import com.cmstopcloud.librarys.utils.BgTool;
import com.cmstopcloud.librarys.utils.TimerUtils;
import com.cmstopcloud.librarys.views.refresh.PullToRefreshBases;
import com.cmstopcloud.librarys.views.refresh.PullToRefreshListView;
import com.sohu.cyan.android.sdk.entity.Comment;
import com.sohu.cyan.android.sdk.http.response.TopicLoadResp;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 文章评论楼
 */
public class CommentFloorListFourActivity extends BaseActivity implements PullToRefreshBases.OnRefreshListener<ListView> {
    protected View titleLayout;
    protected TextView leftView;
    protected TextView writeView;
    protected TextView emojiView;
    protected TextView descView;
    private LoadingView loadingView;
    private PullToRefreshListView listView;
    private CommentFloorAdapter adapter;
    private ArrayList<CommentEntity> entities;
    /**
     * Static, so one draft is shared by every instance of this screen and its subclasses. initData
     * resets it, onClick sends it to the reply screen, and handleDraft replaces it with what that
     * screen returns.
     */
    public static String draft;
    /**
     * The next page to request. A successful refresh sets it to 2, and each successful append
     * raises it by one.
     */
    private int currentPage = 1;
    /**
     * Holds currentPage as it was after the last success, so handleLoadFailure can restore it when
     * an append fails.
     */
    private int pageBackup = currentPage;
    /**
     * totalPages is derived from the response's cmt_sum and pageSize in handleLoadResult; it is 0
     * until the first refresh succeeds.
     */
    private int totalPages, pageSize = 20, appId;
    /**
     * Set while a request is in flight. Pull, scroll and retry handlers check it so requests do
     * not overlap; finishRefresh clears it.
     */
    private boolean loading = false;
    /**
     * Stays 0 until the first refresh response supplies it. It is then passed to later loads, to
     * the adapter, to the like loaders and to the reply screen.
     */
    private long topicId;
    private String sourceId, shareSiteId;
    private HashMap<Long, Boolean> hotLikes, newLikes;
    private boolean canComment;//是否可以评论

    /**
     * Receives the like maps that the CommentUtils like loaders post after a refresh. Message 101
     * carries the hot section map and 102 the new section map. Each is stored and forwarded to the
     * adapter when one exists.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 101:
                    hotLikes = (HashMap<Long, Boolean>) msg.obj;
                    if (adapter != null) {
                        adapter.setHotLikes(hotLikes);
                    }
                    break;
                case 102:
                    newLikes = (HashMap<Long, Boolean>) msg.obj;
                    if (adapter != null) {
                        adapter.setNewLikes(newLikes);
                    }
                    break;

                default:
                    break;
            }
        }

    };

    @Override
    protected void initData(Bundle params) {
        // sourceId may be missing from the intent. loadComments and the write-bar click both check
        // it before making any request.
        sourceId = getIntent().getStringExtra("topicSourceId");
        appId = getIntent().getIntExtra("app_id", 0);
        shareSiteId = getIntent().getStringExtra("share_site_id");
        // Read only once, so a change to the comment permission while the screen is open is not
        // seen.
        canComment = ActivityUtils.isCanComment(this);
        // Clears any draft left by an earlier instance, because the field is static.
        draft = "";
    }

    @Override
    protected void initView() {
        titleLayout = findView(R.id.title_layout);
        titleLayout.setBackgroundColor(getResources().getColor(R.color.color_ffffff));

        leftView = (TextView) findView(R.id.title_left);
        leftView.setOnClickListener(this);
        BgTool.setTextColorAndIcon(this, leftView, R.string.txicon_top_back_48, R.color.color_B6B6B6, true);

        TextView txIndicatorCentra = (TextView) findView(R.id.title_middle);
        txIndicatorCentra.setText(R.string.all_comments);
        txIndicatorCentra.setTextColor(getResources().getColor(R.color.color_3A3A3A));

        findView(R.id.comment_floor_write_layout).setOnClickListener(this);
        listView = (PullToRefreshListView) findView(R.id.comment_floor_listview);
        // Pull-up loading is off; more pages load only when the list scrolls to its end, which
        // reaches onPullUpToRefresh.
        listView.setPullLoadEnabled(false);
        listView.setScrollLoadEnabled(true);
        listView.setOnRefreshListener(this);

        writeView = (TextView) findView(R.id.comment_floor_write);
        BgTool.setTextColorAndIcon(this, writeView, R.string.text_icon_comment_microphone, com.zt.player.R.color.color_999999, true);

        emojiView = (TextView) findView(R.id.comment_floor_emoji);
        BgTool.setTextColorAndIcon(this, emojiView, R.string.text_icon_comment_emoji, com.zt.player.R.color.color_999999, true);

        loadingView = (LoadingView) findView(R.id.loading_view);
        // Retry is ignored while a request is still running, so a failed refresh cannot start two
        // loads.
        loadingView.setFailedClickListener(new LoadingView.OnRetryListener() {

            @Override
            public void onRetry() {
                if (!loading) {
                    loadingView.showLoading();
                    loadComments();
                }
            }
        });

        // INVISIBLE rather than GONE keeps the emoji slot's space, so the write bar's layout stays
        // the same either way.
        if (ActivityUtils.isOpenSysComment(this)) {
            emojiView.setVisibility(View.VISIBLE);
        } else {
            emojiView.setVisibility(View.INVISIBLE);
        }

        // descView is bound last, with no text set here; subclasses style it, and handleDraft
        // fills it after the reply screen returns.
        descView = (TextView) findView(R.id.comment_desc);
    }

    /**
     * Runs on every way out of a load, including the early return for a bad sourceId. Without it,
     * loading would stay true and later pulls would be ignored.
     */
    private void finishRefresh() {
        loading = false;
        listView.onPullDownRefreshComplete();
        listView.onPullUpRefreshComplete();
    }

    @Override
    protected void afterViewInit() {
        adapter = new CommentFloorAdapter(this, sourceId, appId, shareSiteId);
        entities = new ArrayList<>();
        // Placeholder headers, so both section titles exist before the first response;
        // handleLoadResult clears them on refresh.
        entities.add(createHeaderEntity(0, getResources().getString(R.string.hot_comments)));
        entities.add(createHeaderEntity(0, getResources().getString(R.string.new_comments)));
        adapter.setData(entities);
        currentPage = 1;
        pageBackup = currentPage;
        // The list stays hidden behind the loading view until handleLoadResult finds at least one
        // entity.
        listView.setVisibility(View.INVISIBLE);
        loadingView.showLoading();
        listView.getRefreshableView().setAdapter(adapter);
        // Starts the first load through the refresh listener set in initView, rather than calling
        // loadComments directly.
        listView.doPullRefreshing(true, 50);
        // An empty BitmapDrawable as the selector removes the highlight on pressed rows.
        listView.getRefreshableView().setSelector(new BitmapDrawable());
    }

    /**
     * A header row sets only content and comment_id, and both section headers use id 0.
     */
    private CommentEntity createHeaderEntity(int id, String name) {
        CommentEntity entity = new CommentEntity();
        entity.content = name;
        entity.comment_id = id;
        return entity;
    }

    public void loadComments() {
        // A null or blank sourceId ends the load before any request. finishRefresh then closes the
        // pull indicator that the refresh opened.
        if (sourceId == null || sourceId.trim().equals("")) {
            showToast(R.string.article_parameter_wrong);
            finishRefresh();
            return;
        }
        loading = true;
        // A refresh always restarts from page 1, whatever pages were loaded before.
        currentPage = 1;
        CommentApi.loadTopic(this, true, topicId, sourceId, currentPage, pageSize, appId, new CommentApi.CommentCallback() {
            @Override
            public void onSuccess(boolean b, TopicLoadResp topicLoadResp) {
                // A success callback with no response is handled as a failure.
                if (topicLoadResp != null) {
                    handleLoadResult(true, topicLoadResp);
                } else {
                    handleLoadFailure(true);
                }
            }

            @Override
            public void onFailure(String msg) {
                // A failed refresh shows the failed state, whose retry calls loadComments again.
                finishRefresh();
                loadingView.showLoadFailed();
            }

        });
    }

    private void loadMoreComments() {
        loading = true;
        // Requests currentPage as it stands, which is 2 right after a refresh.
        CommentApi.loadTopic(this, false, topicId, sourceId, currentPage, pageSize, appId, new CommentApi.CommentCallback() {
            @Override
            public void onSuccess(boolean b, TopicLoadResp topicLoadResp) {
                if (topicLoadResp != null) {
                    handleLoadResult(false, topicLoadResp);
                } else {
                    handleLoadFailure(false);
                }
            }

            @Override
            public void onFailure(String resultMsg) {
                // An append failure only closes the indicators; currentPage changes only on
                // success, so the same page is asked for on the next scroll.
                finishRefresh();
            }
        });
    }

    private void handleLoadResult(boolean isrefresh, TopicLoadResp sohuResp) {
        if (isrefresh) {
            loading = false;
            finishRefresh();
            String label = TimerUtils.formatFreshDateTime(System.currentTimeMillis());
            listView.setLastUpdatedLabel(label);
            topicId = sohuResp.topic_id;
            adapter.setTopicId(topicId);
            // Clearing drops the placeholder headers. A section and its header are added back only
            // when the response has comments for it, so an empty section shows no title.
            entities.clear();
            if (sohuResp.hots != null && !sohuResp.hots.isEmpty() && sohuResp.hots.size() != 0) {
                entities.add(createHeaderEntity(0, getResources().getString(R.string.hot_comments)));
                entities.addAll(convertComments(sohuResp.hots));
            }
            if (sohuResp.comments != null && !sohuResp.comments.isEmpty() && sohuResp.comments.size() != 0) {
                entities.add(createHeaderEntity(0, getResources().getString(R.string.new_comments)));
                entities.addAll(convertComments(sohuResp.comments));
            }
            int comments = sohuResp.cmt_sum;
            // Ceiling division. For example, cmt_sum 45 with pageSize 20 gives 45 / 20 = 2, plus 1
            // for the remainder 5, so 3 pages. A cmt_sum of 40 gives exactly 2 pages, and 0 gives
            // 0 pages.
            totalPages = comments % pageSize == 0 ? comments / pageSize
                    : comments / pageSize + 1;
            // Page 1 is now shown, so the next append asks for page 2.
            currentPage = 2;
            pageBackup = currentPage;
            adapter.setData(entities);
            // Both like loaders reply asynchronously through the handler, after the rows are
            // already on screen.
            CommentUtils.loadHotLikes(activity, appId, topicId, sourceId, handler);
            CommentUtils.loadNewLikes(activity, appId, topicId, sourceId, handler);
            // Empty only when neither section had comments. The empty state then uses
            // getLoadingDrawable, which subclasses may override.
            if (entities.isEmpty() || entities.size() == 0) {
                listView.setVisibility(View.INVISIBLE);
                loadingView.showState(getLoadingDrawable(), R.string.no_comments);
            } else {
                loadingView.hide();
                listView.setVisibility(View.VISIBLE);
            }
            updateLoadMoreState();
        } else {
            // Example: right after a refresh currentPage is 2, and a successful append of page 2
            // moves it to 3.
            currentPage = currentPage + 1;
            pageBackup = currentPage;
            // Only the new-comments list is appended; hot comments come only from a refresh.
            adapter.addData(convertComments(sohuResp.comments));
            finishRefresh();
            updateLoadMoreState();
        }
    }

    private void updateLoadMoreState() {
        // With totalPages 3, the append of page 3 leaves currentPage at 4, which is greater than
        // 3, so no more data is shown.
        if (currentPage > totalPages) {
            listView.setHasMoreData(false);
        } else {
            listView.setHasMoreData(true);
        }
    }

    /**
     * Copies each SDK Comment into a CommentEntity field by field. A null list returns null, and
     * an empty list returns an empty list.
     */
    private ArrayList<CommentEntity> convertComments(ArrayList<Comment> list) {
        if (list == null) {
            return null;
        }
        ArrayList<CommentEntity> comments = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            CommentEntity entity = new CommentEntity();
            entity.setCreate_time(list.get(i).create_time);
            entity.comment_id = list.get(i).comment_id;
            entity.content = list.get(i).content;
            entity.support_count = list.get(i).support_count;
            entity.oppose_count = list.get(i).oppose_count;
            entity.reply_count = list.get(i).reply_count;
            entity.top = list.get(i).top;
            entity.ip = list.get(i).ip;
            entity.ip_location = list.get(i).ip_location;
            entity.from = list.get(i).from;
            entity.passport = list.get(i).passport;
            entity.score = list.get(i).score;
            entity.metadata = list.get(i).metadata;
            entity.childComment = list.get(i).childComment;
            entity.comments = list.get(i).comments;
            entity.attachments = list.get(i).attachments;
            entity.reply_id = list.get(i).reply_id;
            comments.add(entity);
        }
        return comments;
    }

    private void handleLoadFailure(boolean isrefresh) {
        finishRefresh();
        if (isrefresh) {
            // A refresh failure shows the no-comments fail layout. An append failure restores the
            // page counter instead.
            loadingView.setFailLayout(R.string.no_comments);
        } else {
            currentPage = pageBackup;
        }
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBases<ListView> refreshView) {
        if (!loading) {
            loadComments();
        }
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBases<ListView> refreshView) {
        if (!loading) {
            // currentPage - 1 is the number of pages already shown. With totalPages 3 and
            // currentPage 4, 3 < 3 fails, so the end-of-data toast appears instead of a request.
            if ((currentPage - 1) < totalPages) {
                loadMoreComments();
            } else {
                finishRefresh();
                listView.setHasMoreData(false);
                showToast(R.string.dataisover);
            }
        }
    }

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result other than RESULT_OK, for example backing out of the reply screen, leaves the
        // list and the draft unchanged.
        if (resultCode != RESULT_OK) return;
        switch (requestCode) {
            case 500:
                // Request code 500 comes from the write-bar click. Reloading shows any newly
                // posted comment, and the returned draft is then shown in the hint.
                loadComments();
                handleDraft(data);
                break;
        }
    }

    private void handleDraft(Intent data) {
        if (data == null) return;
        // An empty or missing draft clears the stored draft and brings back the plain write
        // prompt.
        draft = data.getStringExtra("draft");
        CharSequence text = TextUtils.isEmpty(draft) ?
                getString(R.string.write_comment) :
                Html.fromHtml("<font color='#e84827'>" + getString(R.string.comment_draft) + "</font>" + "<font color='#999999'>" + TextUtils.htmlEncode(draft) + "</font>");
        descView.setText(text);
    }

    private CharSequence getDraft() {
        return draft;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.aty_comments_floor_four;
    }

    @Override
    protected void finishActi(Activity mActivity, int anim) {
        // Every exit through finishActi reports RESULT_OK to the calling screen.
        setResult(RESULT_OK);
        super.finishActi(mActivity, anim);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_left:
                finishActi(this, 1);
                break;
            case R.id.comment_floor_write_layout: {
                // Comment permission is checked before sourceId, so a user who may not comment
                // sees that message first.
                if (!canComment) {
                    showToast(getString(R.string.notcomment));
                    return;
                }
                if (sourceId == null || sourceId.trim().equals("")) {
                    showToast(R.string.article_parameter_wrong);
                    return;
                }
                Intent intent = new Intent(this, ReplyCommentActivity.class);
                intent.putExtra("topic_id", topicId);
                intent.putExtra("content_id", sourceId);
                intent.putExtra("app_id", appId);
                intent.putExtra("share_site_id", shareSiteId);
                intent.putExtra("draft", getDraft());
                // The result comes back to onActivityResult under request code 500.
                startActivityForResult(intent, 500);
                break;
            }
        }
    }

    /**
     * The default empty-state image; CommentFloorListFiveActivity overrides it.
     */
    protected int getLoadingDrawable() {
        return R.drawable.loading_sofa;
    }
}
