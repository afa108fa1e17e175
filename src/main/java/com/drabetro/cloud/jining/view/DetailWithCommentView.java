package com.drabetro.cloud.jining.view;

import android.content.Context;
import android.support.annotation.Keep;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.drabetro.cloud.helper.CommentApi;
import com.drabetro.cloud.base.ActivityUtils;
import com.drabetro.cloud.entities.CommentEntity;
import com.drabetro.cloud.jining.adapter.CommentListAdapter;
import com.drabetro.cloud.jining.entity.EBAddReplyItem;
import com.drabetro.cloud.views.LoadingView;
import com.drabetro.ctmediacloud.OpenCmsClient;
import com.drabetro.jnxw.R;
import com.cmstopcloud.librarys.views.refresh.RecyclerViewWithHeaderFooter;
import com.cmstopcloud.librarys.views.refresh.events.OnItemClickListener;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.sohu.cyan.android.sdk.entity.Comment;
import com.sohu.cyan.android.sdk.http.response.TopicLoadResp;
import com.zt.player.PauseOnRecyclerViewScrollListener;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

/**
 * Comment list with headers, footers, paging and an empty-state "sofa" header. It reports the
 * running comment total through DetailCallback.
 */
public class DetailWithCommentView extends LinearLayout
        implements LoadingView.OnRetryListener, OnRefreshLoadMoreListener {

    @BindView(R.id.recycler_view)
    RecyclerViewWithHeaderFooter recyclerView;
    @BindView(R.id.smart_refresh_layout)
    SmartRefreshLayout smartRefreshLayout;
    @BindView(R.id.loading_view)
    LoadingView loadingView;

    private DetailCallback callback;
    private CommentListAdapter adapter;    //列表的适配器
    private ArrayList<CommentEntity> comments;    //评论实体

    private OpenCmsClient cmsClient;
    // 无评论点赞view
    private LoadingView sofaView;

    /**
     * Next page to request, starting at 1. It is reset by reload() and advanced only after a load
     * that returns comments.
     */
    private int pageIndex = 1;
    private int totalPages;
    private boolean showReplies = false;

    private int totalCount = 0;
    private int appId;
    private String contentId;

    public DetailWithCommentView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public DetailWithCommentView(Context context) {
        this(context, null);
    }

    public DetailWithCommentView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.view_detail_with_comment, this);
        // Binding must come after the inflate so the annotated fields are found among this view's
        // children.
        ButterKnife.bind(this);
        loadingView.setFailedClickListener(this);
        smartRefreshLayout.setOnRefreshLoadMoreListener(this);
        smartRefreshLayout.setEnableAutoLoadMore(true);

        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        adapter = new CommentListAdapter(getContext());
        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(new PauseOnRecyclerViewScrollListener(ImageLoader.getInstance(),
                true, true));

        // Built once and reused as a list header whenever the first page has no comments.
        sofaView = new LoadingView(getContext());
        sofaView.setEmptyContent(R.drawable.comment_sofa, R.string.good_comment_for_you);
        sofaView.showEmptyContent();
        comments = new ArrayList<CommentEntity>();
    }

    private void setEnableRefresh(boolean enable) {
        smartRefreshLayout.setEnableRefresh(enable);
    }

    public void finishLoading() {
        smartRefreshLayout.finishLoadMore();
        smartRefreshLayout.finishRefresh();
    }

    public void addHeader(View headerView) {
        if (headerView == null) {
            return;
        }
        recyclerView.addHeaderView(headerView);
    }

    public void removeHeader(View headerView) {
        recyclerView.removeHeaderView(headerView);
    }

    public void addFooter(View footerView) {
        recyclerView.addFooterView(footerView);
    }

    public void loadComments(int appId, String contendId) {
        setCommentSource(appId, contendId, false);
    }

    /**
     * showReplies decides whether reply events are inserted and whether inserts change the count.
     */
    public void setCommentSource(int appId, String contentId, boolean showReplies) {
        this.appId = appId;
        this.contentId = contentId;
        this.showReplies = showReplies;
        adapter.setAppId(appId);
        reload();
    }

    public void finishLoadMoreWithNoData() {
        smartRefreshLayout.autoRefresh();
    }

    public void reload() {
        pageIndex = 1;
        requestComments();
    }

    private void requestComments() {
        // The page size of 20 here must match the 20 used to compute totalPages in
        // onCommentsLoaded.
        CommentApi.loadTopic(getContext(), pageIndex == 1, 0L, contentId,
                pageIndex, 20, ActivityUtils.getModuleAppId(appId),
                new CommentApi.CommentCallback() {
                    @Override
                    public void onSuccess(boolean cache, TopicLoadResp data) {
                        showContent();
                        onCommentsLoaded(data);
                    }

                    @Override
                    public void onFailure(String message) {
                        // On failure, already loaded comments stay visible. The empty state
                        // appears only when the adapter holds no items.
                        if (adapter.getItemCount() == 0) {
                            showEmpty();
                        } else {
                            showContent();
                        }
                    }
                });
    }

    public void showEmpty() {
        finishLoading();
        loadingView.showNoData();
    }

    public void showError() {
        finishLoading();
        loadingView.showLoadFailed();
    }

    public void showContent() {
        finishLoading();
        loadingView.hide();
    }

    public void showLoading() {
        loadingView.showLoading();
    }


    private void onCommentsLoaded(TopicLoadResp data) {
        // Removed first so the sofa header never appears twice across reloads.
        adapter.removeHeaderView(sofaView);
        // A null response or a zero total resets the count to 0 and leaves pageIndex unchanged, so
        // the next request asks for the same page again.
        if (getContext() == null || data == null || data.cmt_sum == 0) {
            if (callback != null) {
                callback.onCountChanged(0);
            }
            totalCount = 0;
            if (pageIndex == 1) {
                adapter.addHeaderView(sofaView, new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, getResources().getDimensionPixelSize(R.dimen.DIMEN_186DP)));
            }
            smartRefreshLayout.setEnableLoadMore(false);
            return;
        }
        totalCount = data.cmt_sum;
        if (callback != null) {
            callback.onCountChanged(totalCount);
        }

        // Page 1 replaces the list; later pages append to it.
        if (pageIndex == 1) {
            comments.clear();
        }
        if (data.hots != null && !data.hots.isEmpty() && data.hots.size() != 0) {
            // Title rows use comment_id 0, which CommentView renders as a heading rather than a
            // comment.
            if (pageIndex == 1) {
                comments.add(createTitleItem(0, getResources().getString(R.string.hot_comments)));
            }
            comments.addAll(convertComments(data.hots));
        }
        if (data.comments != null && !data.comments.isEmpty() && data.comments.size() != 0) {
            if (pageIndex == 1) {
                comments.add(createTitleItem(0, getResources().getString(R.string.new_comments)));
            }
            comments.addAll(convertComments(data.comments));
        }
        adapter.setData(comments);

        // Ceiling division. 45 comments give two full pages plus 5, so 3 pages; 40 give exactly 2.
        totalPages = totalCount % 20 == 0 ? totalCount / 20 : totalCount / 20 + 1;
        pageIndex++;
        // After the increment, false is passed once every page has been requested.
        smartRefreshLayout.setEnableLoadMore(pageIndex > totalPages ? false : true);
    }

    private ArrayList<CommentEntity> convertComments(ArrayList<Comment> comments) {
        // Callers check their list for null before adding this result.
        if (comments == null) {
            return null;
        }
        ArrayList<CommentEntity> list = new ArrayList<>();
        for (int i = 0; i < comments.size(); i++) {
            CommentEntity en = new CommentEntity();
            en.setCreate_time(comments.get(i).create_time);
            en.comment_id = comments.get(i).comment_id;
            en.content = comments.get(i).content;
            en.support_count = comments.get(i).support_count;
            en.oppose_count = comments.get(i).oppose_count;
            en.reply_count = comments.get(i).reply_count;
            en.top = comments.get(i).top;
            en.ip = comments.get(i).ip;
            en.ip_location = comments.get(i).ip_location;
            en.from = comments.get(i).from;
            en.passport = comments.get(i).passport;
            en.score = comments.get(i).score;
            en.metadata = comments.get(i).metadata;
            en.childComment = comments.get(i).childComment;
            en.comments = comments.get(i).comments;
            en.attachments = comments.get(i).attachments;
            en.reply_id = comments.get(i).reply_id;
            list.add(en);
        }
        return list;
    }

    private CommentEntity createTitleItem(int comentId, String title) {
        CommentEntity entity = new CommentEntity();
        entity.content = title;
        entity.comment_id = comentId;
        return entity;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registered by method name, so insertComment must keep that name; @Keep stops shrinking
        // from renaming it. This is paired with unregister in onDetachedFromWindow.
        EventBus.getDefault().register(this, "insertComment", EBAddReplyItem.class);
    }

    @Keep
    public void insertComment(EBAddReplyItem event) {
        // Without showReplies, events with a positive reply_id are dropped, so only top-level
        // comments are inserted.
        if (!showReplies && event.getReplyItem().reply_id > 0) {
            return;
        }
        adapter.addComment(event.getReplyItem());
        sofaView.hide();
        // The total is updated only in top-level mode.
        if (!showReplies) {
            totalCount++;
            if (callback != null) {
                callback.onCountChanged(totalCount);
            }
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (cmsClient != null) {
            cmsClient.cancelRequests();
        }
        EventBus.getDefault().unregister(this);
    }

    /**
     * Requests the page pageIndex points to, which after a successful load is the next unloaded
     * one.
     */
    @Override
    public void onLoadMore(RefreshLayout refreshlayout) {
        requestComments();
    }

    /**
     * Only delegates to the callback; pageIndex and the list are left unchanged here.
     */
    @Override
    public void onRefresh(RefreshLayout refreshlayout) {
        if (callback != null) {
            callback.onRefresh();
        }
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        if (adapter != null) {
            adapter.setOnItemClickListener(onItemClickListener);
        }
    }

    public void setDetailCallback(DetailCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onRetry() {
        loadingView.hide();
        finishLoadMoreWithNoData();
    }

    public interface DetailCallback {
        void onRefresh();

        void onCountChanged(int count);
    }
}
