/*
 * Shows one consultation item fetched by its contentid extra: title, status tag, department,
 * times, question text, images and videos, plus the first reply with its images and a satisfied or
 * not-satisfied rating. afterViewInit starts loadDetail, whose success stores the item in
 * contentBean and calls bindContent, which in turn calls bindReply, addImages and addVideos. Those
 * helpers and submitEstimate all read contentBean, so they need a loaded item. A rating tap must
 * first pass checkLogin; submitEstimate then posts the rating for the first reply, and on an "ok"
 * reply updateEstimateButtons locks the chosen button.
 */
package com.drabetro.cloud.activities;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.drabetro.cloud.helper.StatusBarHelper;
import com.drabetro.cloud.api.ConsultApi;
import com.drabetro.cloud.api.ConsultApi2;
import com.drabetro.cloud.base.AccountUtils;
import com.drabetro.cloud.base.ActivityUtils;
import com.drabetro.cloud.base.BaseActivity;
import com.drabetro.cloud.base.ImageOptionsUtils;
import com.drabetro.cloud.entities.AccountEntity;
import com.drabetro.cloud.entities.WZDetailEntity;
import com.drabetro.cloud.listener.LoginType;
import com.drabetro.cloud.utils.ScreenUtils;
import com.drabetro.cloud.utils.ImageLoader2;
import com.drabetro.cloud.views.ConsultDetailVideoView;
import com.drabetro.cloud.views.LoadingView;
import com.drabetro.ctmediacloud.CTMediaCloudRequest;
import com.drabetro.ctmediacloud.base.CmsSubscriber;
import com.drabetro.jnxw.R;
import com.cmstopcloud.librarys.utils.AnimationUtil;
import com.cmstopcloud.librarys.utils.BgTool;
import com.cmstopcloud.librarys.utils.DialogUtils;
import com.cmstopcloud.librarys.utils.StringUtils;
import com.cmstopcloud.librarys.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import com.mob.tools.utils.ResHelper;

/**
 * 问政详情：展示问题与回复，可对回复进行评价
 */
public class ConsultPoliticsDetailActivity extends BaseActivity {
    /**
     * Account read once in initData; loadDetail sends its member id, or an empty string when no
     * one is logged in. checkLogin reads the account again rather than using this one.
     */
    private AccountEntity accountEntity;
    /**
     * Item id from the "contentid" intent extra; it is sent with the detail request and passed to
     * every video view.
     */
    private String contentId;
    private TextView titleView;
    private ImageView tagIconView;
    private TextView departmentView;
    private TextView timeView;
    private LinearLayout evaluateLayout;
    private TextView contentView;
    private LinearLayout dataLayout;
    private LoadingView loadingView;
    /**
     * Screen width in pixels, read once; addImages derives each image's side length from it.
     */
    private int screenWidth;
    private TextView questionerNameView;
    private TextView questionTimeView;
    private RelativeLayout replyLayout;
    private TextView answerNameView;
    private TextView answerTimeView;
    private TextView answerView;
    private LinearLayout replyDataLayout;
    /**
     * The loaded item, set only in loadDetail's onSuccess; bindContent, bindReply, addVideos and
     * submitEstimate all read it.
     */
    private WZDetailEntity.DataBean.ContentBean contentBean;
    private TextView satisfiedView;
    private TextView satisfiedNotView;
    private ImageView replyLineView;

    @Override
    protected void initData(Bundle savedInstanceState) {
        contentId = getIntent().getStringExtra("contentid");
        accountEntity = AccountUtils.getAccountEntity(this);
        screenWidth = ScreenUtils.getScreenWidth(this);
    }

    @Override
    protected void initView() {
        StatusBarHelper.setStatusBarColor(activity, Color.WHITE, true);
        RelativeLayout titleLayout = findView(R.id.title_layout);
        titleLayout.setBackgroundColor(Color.WHITE);
        TextView rightText = findView(R.id.tx_indicatorright);
        TextView centerText = findView(R.id.tx_indicatorcentra);
        loadingView = findView(R.id.loading_view);
        // The retry action of the failed state reloads through loadDetail, which ignores the call
        // while a load is already showing.
        loadingView.setFailedClickListener(new LoadingView.OnRetryListener() {
            @Override
            public void onRetry() {
                loadDetail();
            }
        });
        titleView = findView(R.id.tv_title);
        tagIconView = findView(R.id.iv_tag);
        departmentView = findView(R.id.tv_department);
        timeView = findView(R.id.tv_time);
        evaluateLayout = findView(R.id.ll_evaluate);
        contentView = findView(R.id.tv_content);
        dataLayout = findView(R.id.ll_data);
        replyDataLayout = findView(R.id.ll_reply_data);
        centerText.setText(R.string.consult_politics);
        centerText.setTextColor(Color.BLACK);
        // The back icon sits in the right-hand indicator view; onClick closes the screen when it
        // is tapped.
        BgTool.setTextColorAndIcon(activity, rightText, R.string.text_icon_back, R.color.color_000000, true);
        rightText.setOnClickListener(this);
        questionerNameView = findView(R.id.tv_qu_name);
        questionTimeView = findView(R.id.tv_qu_time);
        replyLayout = findView(R.id.rel_reply);
        answerNameView = findView(R.id.tv_answer_name);
        answerTimeView = findView(R.id.tv_answer_time);
        answerView = findView(R.id.tv_answer);
        replyLineView = findView(R.id.iv_reply_line);
        satisfiedView = findView(R.id.tv_satisfied);
        satisfiedNotView = findView(R.id.tv_satisfied_not);
        // Both rating buttons route through onClick, which maps them to rating type 1 and type 2.
        satisfiedView.setOnClickListener(this);
        satisfiedNotView.setOnClickListener(this);
    }

    private void loadDetail() {
        // Guards against overlapping requests: a retry or second call while the loading state is
        // showing returns at once.
        if (loadingView.isLoading()) return;
        loadingView.showLoading();
        ConsultApi2.getInstance().requestConsultDetail(activity, contentId,
                accountEntity == null ? "" : accountEntity.getMemberid(), new ConsultApi.DetailCallback() {
                    @Override
                    public void onSuccess(WZDetailEntity entity) {
                        // A null entity shows the no-data state and leaves contentBean and all
                        // views unchanged.
                        if (entity == null) {
                            loadingView.showNoData();
                            return;
                        }
                        loadingView.hide();
                        contentBean = entity.getData().getContent();
                        bindContent();
                    }

                    @Override
                    public void onFailure(String msg) {
                        // On failure the failed state offers retry, and the server's message is
                        // shown as a toast.
                        loadingView.showLoadFailed();
                        ToastUtils.show(activity, msg);
                    }
                });

    }

    private void bindContent() {
        titleView.setText(contentBean.getTitle());
        // The numeric status is turned into a string so ActivityUtils can map it to a tag icon.
        tagIconView.setImageResource(ActivityUtils.getConsultTwoTagIcon(contentBean.getStatus() + ""));
        departmentView.setText(contentBean.getGroupname());
        timeView.setText(contentBean.getUpdate_time());
        // An empty or null real name falls back to the no_questioner string.
        if (TextUtils.isEmpty(contentBean.getRealname())) {
            questionerNameView.setText(getResources().getString(R.string.no_questioner));
        } else {
            questionerNameView.setText(contentBean.getRealname());
        }
        questionTimeView.setText(contentBean.getCreated());
        contentView.setText(contentBean.getContents().getText());
        List<WZDetailEntity.DataBean.ContentBean.ReplyBean> list = contentBean.getReply();
        // With no replies, the evaluate bar, the reply block and its divider are hidden, so no
        // rating is offered; any reply shows them and binds the first one.
        if (list == null || list.size() == 0) {
            evaluateLayout.setVisibility(View.GONE);
            replyLayout.setVisibility(View.GONE);
            replyLineView.setVisibility(View.GONE);
        } else {
            evaluateLayout.setVisibility(View.VISIBLE);
            replyLayout.setVisibility(View.VISIBLE);
            replyLineView.setVisibility(View.VISIBLE);
            bindReply();
        }

        // Question images are collected into a URL list in their order. dataLayout is made visible
        // only when there is at least one image or video, so a text-only question leaves it as the
        // layout declares it.
        List<WZDetailEntity.DataBean.ContentBean.ContentsBean.ImageBean> imageBeans = contentBean.getContents().getImage();
        if (imageBeans != null && imageBeans.size() > 0) {
            final ArrayList<String> photoList = new ArrayList<String>();
            for (WZDetailEntity.DataBean.ContentBean.ContentsBean.ImageBean imageBean : imageBeans) {
                photoList.add(imageBean.getContent());
            }
            addImages(photoList, dataLayout);
            dataLayout.setVisibility(View.VISIBLE);
        }
        // Videos are appended after the images in the same dataLayout.
        List<WZDetailEntity.DataBean.ContentBean.ContentsBean.VideoBean> videoBeans = contentBean.getContents().getVideo();
        if (videoBeans != null && videoBeans.size() > 0) {
            addVideos(videoBeans);
            dataLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Adds one full-width, 150dp-high player per video, in list order. The index i goes to
     * setThumb. An empty list adds nothing.
     */
    private void addVideos(List<WZDetailEntity.DataBean.ContentBean.ContentsBean.VideoBean> video) {
        int size = video.size();
        for (int i = 0; i < size; i++) {
            WZDetailEntity.DataBean.ContentBean.ContentsBean.VideoBean vodeoData = video.get(i);
            String videoUrl = vodeoData.getContent().getSd();
            String videoState = vodeoData.getState();
            String videoImageUrl = vodeoData.getThumb();
            ConsultDetailVideoView videoViewPlayer = null;
            // Only a state of exactly "success" builds the view with true as its fifth argument;
            // any other state, null included, passes false. Both branches use the same URL.
            if ("success".equals(videoState)) {
                videoViewPlayer = new ConsultDetailVideoView(this, false, 0, 0, true, videoUrl);
            } else {
                videoViewPlayer = new ConsultDetailVideoView(this, false, 0, 0, false, videoUrl);
            }
            videoViewPlayer.setBackgroundColor(Color.WHITE);
            videoViewPlayer.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int) getResources().getDimension(R.dimen.DIMEN_150DP)));
            videoViewPlayer.setThumb(videoImageUrl, i);
            // Every player gets the same content id and title, plus the "consult" label.
            videoViewPlayer.setContentInfo(contentId, contentBean.getTitle(), "consult");
            dataLayout.addView(videoViewPlayer);
        }
    }

    /**
     * Shared by question images and reply images. The target layout decides where they go. Each
     * image is square: both sides are screenWidth minus twice ResHelper.dipToPx(this, 15).
     */
    private void addImages(final ArrayList<String> imageUrls, LinearLayout dataLayout) {
        for (int i = 0; i < imageUrls.size(); i++) {
            ImageView image = new ImageView(this);
            ImageLoader2.displayImage(activity, imageUrls.get(i),
                    image, R.drawable.loading_default_bg_1v1, ImageOptionsUtils.getListOptions(9));
            image.setScaleType(ImageView.ScaleType.FIT_XY);
            // Worked example: on a 1080 px wide screen at density 3, 15 dp is 45 px, so each side
            // is 1080 - 90 = 990 px; FIT_XY stretches the picture to fill that square.
            image.setLayoutParams(new LinearLayout.LayoutParams(screenWidth - ResHelper.dipToPx(this, 15) * 2, screenWidth - ResHelper.dipToPx(this, 15) * 2));
            dataLayout.addView(image);
            // The loop index is copied to a final local so the click listener can hold it. A tap
            // opens PicPreviewActivity with the whole list and this position; for example, the
            // third image opens at index 2.
            final int position = i;
            image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(activity, PicPreviewActivity.class);
                    intent.putStringArrayListExtra("photoList", imageUrls);
                    intent.putExtra("index", position);
                    activity.startActivity(intent);
                    AnimationUtil.setActivityAnimation(activity, 0);
                }
            });
        }
    }

    /**
     * Binds only the first reply; later replies in the list are not shown. Precondition:
     * bindContent calls it only when the reply list is non-empty, so get(0) exists.
     */
    private void bindReply() {
        WZDetailEntity.DataBean.ContentBean.ReplyBean reply = contentBean.getReply().get(0);
        answerNameView.setText(reply.getGroup().getName());
        answerTimeView.setText(reply.getCreated());
        answerView.setText(reply.getMessage());
        reply.getImages();
        // Reply images go to replyDataLayout, which becomes visible only when there is at least
        // one.
        if (reply.getImages() != null && reply.getImages().size() > 0) {
            addImages(reply.getImages(), replyDataLayout);
            replyDataLayout.setVisibility(View.VISIBLE);
        }
        // A reply already rated (israted equal to 1) locks the buttons to its stored rate, so one
        // method serves both a past rating and a fresh one.
        if (reply.getIsrated() == 1) {
            updateEstimateButtons(reply.getRate());
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.act_consult_politics_detail;
    }

    @Override
    protected void afterViewInit() {
        // Loading starts here, once the views exist, because loadDetail uses loadingView, which
        // initView sets.
        loadDetail();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tx_indicatorright:
                finishActi(activity, 1);
                break;
            case R.id.tv_satisfied:
                // Type 1 is sent for the satisfied button and 2 for the not-satisfied one; each
                // needs a logged-in account first.
                if (checkLogin()) {
                    submitEstimate(1);
                }
                break;
            case R.id.tv_satisfied_not:
                if (checkLogin()) {
                    submitEstimate(2);
                }
                break;
        }
    }

    /**
     * Reads the account fresh on each call, so a login completed after this screen opened is seen.
     * A null account or empty member id shows a prompt whose positive button opens login with
     * LoginType.MYCONSULT. The method then returns false at once, without waiting for the dialog.
     */
    protected boolean checkLogin() {
        AccountEntity accountEntity = AccountUtils.getAccountEntity(activity);
        if (accountEntity == null || StringUtils.isEmpty(accountEntity.getMemberid())) {
            DialogUtils.getInstance(activity).createAlertDialog(null, getString(R.string.please_login),
                    getString(R.string.login), null, new DialogUtils.OnAlertDialogListener() {

                        @Override
                        public void onPositiveClick(Dialog dialog, View view) {
                            dialog.dismiss();
                            ActivityUtils.startLoginActivity(activity, LoginType.MYCONSULT);
                        }

                        @Override
                        public void onNegativeClick(Dialog dialog, View view) {
                            dialog.dismiss();
                        }
                    }).show();
            return false;
        } else {
            return true;
        }
    }

    /**
     * Sends the member id, the rating type and the first reply's id as a string. Precondition:
     * contentBean is loaded and has at least one reply, since get(0) is read.
     */
    private void submitEstimate(final int type) {
        CTMediaCloudRequest.getInstance().requestConsultEstimate(
                AccountUtils.getMemberId(activity), type,
                contentBean.getReply().get(0).getReplyid() + "", new CmsSubscriber(activity) {
                    @Override
                    public void onSuccess(Object data) {
                        handleResult((String) data);
                    }

                    public void handleResult(String responseString) {
                        // Success is judged by the response text containing "ok" anywhere. Any
                        // other text gives no toast and leaves the buttons unlocked.
                        if (responseString.contains("ok")) {
                            ToastUtils.show(activity, "ok");
                            updateEstimateButtons(type);
                        }
                    }

                    @Override
                    public void onFailure(String msg) {
                        ToastUtils.show(activity, msg);
                    }
                });

    }

    /**
     * Type 1 hides the other button and gives satisfied the filled background with white text. Any
     * other value, not only 2, does the same to the not-satisfied button. The chosen button is
     * made unclickable so it cannot send again.
     */
    private void updateEstimateButtons(int type) {
        if (type == 1) {
            satisfiedNotView.setVisibility(View.GONE);
            satisfiedView.setBackground(getResources().getDrawable(R.drawable.rectangle_d1011d));
            satisfiedView.setTextColor(getResources().getColor(R.color.color_ffffff));
            satisfiedView.setClickable(false);
        } else {
            satisfiedNotView.setClickable(false);
            satisfiedView.setVisibility(View.GONE);
            satisfiedNotView.setBackground(getResources().getDrawable(R.drawable.rectangle_d1011d));
            satisfiedNotView.setTextColor(getResources().getColor(R.color.color_ffffff));
        }
    }
}
