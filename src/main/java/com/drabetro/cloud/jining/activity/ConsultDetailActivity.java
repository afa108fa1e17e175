/*
 * Shows one consultation with its replies, ratings, follow-up question, related news and comment
 * list, each stacked as a header of a DetailWithCommentView. The content id from the intent drives
 * loadDetail, whose success callback stores the bean and rebuilds every header by removing it and
 * then adding it again, so refreshes and reloads after an edit reuse the same header views. The
 * loaded bean also decides whether the title's right button is shown for continuing to ask or for
 * modifying. That button opens the edit screen, and a successful result there reloads the detail.
 * Follow toggling sends a request and flips the header and the stored bean only after it succeeds.
 */
package com.drabetro.cloud.jining.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.drabetro.cloud.activities.ConsultPoliticsEditActivity;
import com.drabetro.cloud.base.AccountUtils;
import com.drabetro.cloud.base.ActivityUtils;
import com.drabetro.cloud.base.BaseActivity;
import com.drabetro.cloud.entities.AccountEntity;
import com.drabetro.cloud.entities.NewItem;
import com.drabetro.cloud.jining.entity.ConsultContentBean;
import com.drabetro.cloud.jining.view.ConsultDetailHeaderView;
import com.drabetro.cloud.jining.view.ConsultEvaluateView;
import com.drabetro.cloud.jining.view.DetailWithCommentView;
import com.drabetro.cloud.listener.LoginType;
import com.drabetro.cloud.views.FiveNewsDetailBottomView;
import com.drabetro.cloud.views.TitleView;
import com.drabetro.ctmediacloud.CTMediaCloudRequest;
import com.drabetro.ctmediacloud.base.CmsSubscriber;
import com.drabetro.jnxw.R;
import com.cmstopcloud.librarys.utils.DialogUtils;
import com.cmstopcloud.librarys.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 济宁问政详情页
 */
public class ConsultDetailActivity extends BaseActivity implements DetailWithCommentView.DetailCallback {
    @BindView(R.id.title_view)
    TitleView titleView;
    @BindView(R.id.detail_comment_view)
    DetailWithCommentView detailCommentView;
    @BindView(R.id.bottom_view)
    FiveNewsDetailBottomView bottomView;
    /**
     * 正文头部View
     */
    private ConsultDetailHeaderView headerView;
    /**
     * 转发/继续提问头部View
     */
    private ConsultDetailHeaderView requestHeaderView;
    /**
     * 评分
     */
    private ConsultEvaluateView evaluateView;
    /**
     * 追加评分
     */
    private ConsultEvaluateView requestEvaluateView;
    /**
     * 问政详情
     */
    private ConsultContentBean content;
    /**
     * 继续提问按钮
     */
    private TextView rightButton;
    /**
     * 是否能继续提问
     */
    private boolean canModify;
    /**
     * 稿件id
     */
    private String contentId;
    /**
     * 作者的id
     */
    private String authorMemberId;
    /**
     * 栏目id
     */
    private int cid;
    /**
     * 是否可修改
     */
    private boolean isModifiable;
    /**
     * 相关新闻视图
     */
    private View relatedView;

    @Override
    protected int getLayoutId() {
        return R.layout.jining_consult_detail_activity;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Binds the three annotated fields through ConsultDetailActivity_ViewBinding; initView
        // dereferences them, so this binding must already have happened. contentId stays null if
        // the intent has no "contentid" extra.
        ButterKnife.bind(this);
        if (getIntent() != null) {
            contentId = getIntent().getStringExtra("contentid");
        }
    }

    @Override
    protected void initView() {
        titleView.setTitle(R.string.consult_politics);
        // The title's right text view becomes the continue-asking button; bindDetail later hides
        // it or relabels it.
        rightButton = (TextView) findViewById(R.id.title_right);
        rightButton.setText(R.string.continue_to_ask);
        // Clicks go to this activity's onClick, which checks for the title_right id.
        rightButton.setOnClickListener(this);
        rightButton.setTextColor(getResources().getColor(R.color.color_D1011D));
        rightButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        bottomView.resetViews();
        // Header views are created once here and reused on every load, which is why bindDetail
        // removes each one before adding it.
        headerView = new ConsultDetailHeaderView(this);
        requestHeaderView = new ConsultDetailHeaderView(this);
        evaluateView = new ConsultEvaluateView(this);
        requestEvaluateView = new ConsultEvaluateView(this);
        detailCommentView.setDetailCallback(this);
        // Following needs a logged-in member; without one, checkLogin shows a login prompt instead
        // of toggling.
        headerView.setOnAttentionClickListener(new ConsultDetailHeaderView.OnAttentionClickListener() {
            @Override
            public void onAttentionClick() {
                // 关注
                if (checkLogin()) {
                    toggleFollow();
                }
            }
        });
    }

    @Override
    protected void afterViewInit() {
        // Shows the loading state, then starts the first request; onRefresh and a successful edit
        // call loadDetail again later.
        detailCommentView.showLoading();
        loadDetail();
    }

    private void toggleFollow() {
        // Reads the current state from the loaded bean, so content must already be set; 1 sends
        // "unfollow" and any other value sends "follow".
        final int followState = content.getIs_follow();
        String method = followState == 1 ? "unfollow" : "follow";
        CTMediaCloudRequest.getInstance().requestFollow(contentId, method, AccountUtils.getMemberId(this), new CmsSubscriber(this) {

            @Override
            public void onSuccess(Object info) {
                // Header and bean flip together and only on success, e.g. state 1 becomes 0, so
                // the next tap sends "follow".
                headerView.setIsFollow(1 == followState ? 0 : 1);
                content.setIs_follow(followState == 1 ? 0 : 1);
            }

            @Override
            public void onFailure(String message) {
                // On failure the server message is shown and both the header and the bean stay
                // unchanged.
                showToast(message);
            }
        });
    }


    private void loadDetail() {
        // Requests the detail for contentId along with the current member id, with the response
        // parsed into ConsultContentBean.
        CTMediaCloudRequest.getInstance().requestConsultDetail(contentId, AccountUtils.getMemberId(this), ConsultContentBean.class,
                new CmsSubscriber<ConsultContentBean>(this) {

                    @Override
                    public void onSuccess(ConsultContentBean bean) {
                        bindDetail(bean);
                    }

                    private void bindDetail(ConsultContentBean bean) {
                        // A null bean shows the error state, unlike request failures, which show
                        // the empty state.
                        if (bean == null) {
                            detailCommentView.showError();
                            return;
                        }

                        // Stored first so that toggleFollow and the follow state always work on
                        // the newest bean.
                        content = bean;
                        initBottomView();
                        cid = bean.getCid();
                        // Removing before adding keeps a single copy of each header across
                        // reloads; headers go in as main content, rating, follow-up question,
                        // follow-up rating, then related news.
                        if (headerView != null) {
                            headerView.bind(bean, contentId);
                            detailCommentView.removeHeader(headerView);
                            detailCommentView.addHeader(headerView);
                        }

                        // A missing member gives an empty string, so the equals calls in the
                        // canModify checks never run on null.
                        authorMemberId = bean.getMember() == null ? "" : bean.getMember().getMemberid();

                        //评价
                        if (bean.getReply() != null && bean.getReply().size() > 0) {
                            // Only the first reply's id is used for rating, and the rating header
                            // appears only when there is at least one reply.
                            String replyid = bean.getReply().get(0).getReplyid() + "";
                            evaluateView.bind(bean.getIsrated(), bean.getRate(), authorMemberId, replyid);
                            detailCommentView.removeHeader(evaluateView);
                            detailCommentView.addHeader(evaluateView);
                        }

                        if (bean.getRequesinfo() != null) {
                            //继续提问转发
                            requestHeaderView.showContinueAsk(bean.getRequesinfo(), contentId);
                            detailCommentView.removeHeader(requestHeaderView);
                            detailCommentView.addHeader(requestHeaderView);

                            // The follow-up question gets its own rating header under the same
                            // first-reply rule, still tied to the original author's id.
                            if (bean.getRequesinfo().getReply() != null && bean.getRequesinfo().getReply().size() > 0) {
                                String replyid = bean.getRequesinfo().getReply().get(0).getReplyid() + "";
                                requestEvaluateView.bind(bean.getRequesinfo().getIsrated(), bean.getRequesinfo().getRate(), authorMemberId, replyid);
                                detailCommentView.removeHeader(requestEvaluateView);
                                detailCommentView.addHeader(requestEvaluateView);
                            }
                        }

                        //相关新闻
                        if (bean.getRelated() != null && !bean.getRelated().isEmpty()) {
                            // relatedView still holds the instance from the previous load here.
                            // addRelatedNews then replaces it, so the old view is taken away and
                            // the new one added.
                            if (relatedView != null) {
                                detailCommentView.removeHeader(relatedView);
                            }
                            addRelatedNews(bean.getRelated());
                            detailCommentView.addHeader(relatedView);
                        }

                        //评论列表
                        detailCommentView.loadComments(getAppId(), contentId);
                        // Continuing to ask is offered only when tstatus is not 7, there is at
                        // least one reply, no follow-up exists yet and the viewer is the author;
                        // e.g. tstatus 3 with one reply, no follow-up and matching ids shows the
                        // button.
                        canModify = bean.getTstatus() != 7 && bean.getReply() != null && bean.getReply().size() > 0 && bean.getRequesinfo() == null
                                && authorMemberId.equals(AccountUtils.getMemberId(activity));
                        rightButton.setVisibility(canModify ? View.VISIBLE : View.GONE);
                        // tstatus 0 overrides the rule above: the button is shown and relabelled
                        // for modifying, and isModifiable is passed to the edit screen.
                        isModifiable = bean.getTstatus() == 0;
                        if (isModifiable) {
                            rightButton.setText("修改问政");
                            rightButton.setVisibility(View.VISIBLE);
                        }
                    }

                    @Override
                    public void onFailure(String message) {
                        // Request failures show the empty state rather than the error state.
                        detailCommentView.showEmpty();
                    }
                });
    }

    /**
     * Inflates a new related-news block on each call and stores it in relatedView; each entry
     * becomes a NewItem in relatedItems and a row in ll_contain, in input order.
     */
    private void addRelatedNews(List<ConsultContentBean.RelatedBean> value) {
        relatedView = LayoutInflater.from(this).inflate(R.layout.view_related_news, null);
        LinearLayout llContain = (LinearLayout) relatedView.findViewById(R.id.ll_contain);
        final List<NewItem> relatedItems = new ArrayList<>();
        for (int i = 0; i < value.size(); i++) {
            ConsultContentBean.RelatedBean recommend = value.get(i);
            NewItem item = new NewItem();
            item.setAppid(recommend.getAppid());
            item.setContentid(recommend.getContentid());
            item.setTitle(recommend.getTitle());
            item.setThumb(recommend.getThumb());
            item.setPublished(recommend.getPublishd());
            item.setUrl(recommend.getUrl());
            item.setThumbs(recommend.getThumbs());
            relatedItems.add(item);
            final View itemView = LayoutInflater.from(this).inflate(R.layout.item_related_news, null);
            ((TextView) itemView.findViewById(R.id.tv_news_title)).setText(item.getTitle());
            ((TextView) itemView.findViewById(R.id.tv_news_time)).setText(item.getPublished());
            Glide.with(this).load(item.getThumb()).into((ImageView) itemView.findViewById(R.id.iv_news_pic));
            // The tag holds the row's index into relatedItems, e.g. the third row holds 2, so a
            // tap opens the news detail at that item with the whole list passed along.
            itemView.setTag(i);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position = (int) itemView.getTag();
                    ActivityUtils.startNewsDetailActivity(ConsultDetailActivity.this, position, relatedItems);
                }
            });
            llContain.addView(itemView);
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Short-circuits while canModify is false, so authorMemberId is only compared after a load
        // has set it; the check can only clear the flag, e.g. after the user switches to another
        // account.
        canModify = canModify && authorMemberId.equals(AccountUtils.getMemberId(activity));
    }

    /**
     * 初始化底部按钮
     */
    private void initBottomView() {
        // The bottom bar gets only the content id and the app id, and is rebound on every
        // successful load.
        NewItem item = new NewItem();
        item.setContentid(contentId);
        item.setAppid(getAppId());
        bottomView.bindItem(item);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.title_right) {
            // Only a logged-in user gets through to the edit screen.
            if (AccountUtils.isLogin(this, LoginType.LOGIN)) {
                //继续提问
                openEditActivity();
            }
        }
    }

    /**
     * 打开问政编辑页
     */
    private void openEditActivity() {
        // Passes the content id, the cid and the modify flag; request code 1001 is matched in
        // onActivityResult.
        Intent intent = new Intent(this, ConsultPoliticsEditActivity.class);
        intent.putExtra("contentId", contentId);
        intent.putExtra("cid", cid);
        intent.putExtra("isModify", isModifiable);
        startActivityForResult(intent, 1001);
    }

    /**
     * Changes in the comment count are ignored here.
     */
    @Override
    public void onCountChanged(int count) {

    }

    @Override
    public void onRefresh() {
        // A refresh reloads the whole detail and rebuilds every header.
        loadDetail();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A successful edit stops load-more and reloads the detail.
        if (requestCode == 1001 && resultCode == RESULT_OK) {
            detailCommentView.finishLoadMoreWithNoData();
            loadDetail();
        }
    }

    /**
     * 检查是否已经登录，未登录时弹出登录提示并返回false
     */
    protected boolean checkLogin() {
        // Logged in here means a saved account with a non-empty member id.
        AccountEntity entity = AccountUtils.getAccountEntity(this);
        if (entity != null && !StringUtils.isEmpty(entity.getMemberid())) {
            return true;
        }
        // Passes null for the title and the negative button text; confirming opens login with
        // LoginType.MYCONSULT, and cancelling only closes the dialog.
        DialogUtils.getInstance(this).createAlertDialog(null,
                getString(R.string.please_login),
                getString(R.string.login), null,
                new DialogUtils.OnAlertDialogListener() {

                    @Override
                    public void onPositiveClick(Dialog dialog, View view) {
                        dialog.dismiss();
                        ActivityUtils.startLoginActivity(ConsultDetailActivity.this, LoginType.MYCONSULT);
                    }

                    @Override
                    public void onNegativeClick(Dialog dialog, View view) {
                        dialog.dismiss();
                    }
                }).show();
        // Returns false right after showing the dialog, without waiting for the user's choice.
        return false;
    }

    /**
     * Fixed app id used for both the comment list and the bottom bar item.
     */
    private int getAppId() {
        return 10002;
    }

}
