/*
 * Displays the detail of one report item passed in the launching intent, fetching the full record
 * by its report id and laying out text, image, audio and video blocks, a reply section and a list
 * of related items. Lifecycle hooks run initData to read the extras, then initView to build the
 * title bar, loading view, related list and bottom bar, then afterViewInit to start loadDetail.
 * loadDetail leads to requestDetail, whose success callback stores detailItem, builds the share
 * entity and calls showDetail. isNewStyle picks one of two bottom bars once, and every later
 * bottom-bar call branches the same way. videoViews and imageUrls are rebuilt on each bind and
 * read by the click, back-key and destroy handlers.
 */
package com.drabetro.cloud.broken.activities;

import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.drabetro.cloud.helper.CommentApi;
import com.drabetro.cloud.helper.NewsCache;
import com.drabetro.cloud.helper.ShareHelper;
import com.drabetro.cloud.activities.LiveVideoPalyActivity;
import com.drabetro.cloud.activities.PicPreviewActivity;
import com.drabetro.cloud.adapters.BrokeJoinInfoAdapter;
import com.drabetro.cloud.base.ActivityUtils;
import com.drabetro.cloud.base.BaseActivity;
import com.drabetro.cloud.base.ImageOptionsUtils;
import com.drabetro.cloud.base.ShapeUtils;
import com.drabetro.cloud.base.TemplateManager;
import com.drabetro.cloud.broken.BrokeStatusUtils;
import com.drabetro.cloud.broken.entities.BrokeDetailItem;
import com.drabetro.cloud.broken.entities.BrokeItem;
import com.drabetro.cloud.broken.entities.BrokeItemMediaData;
import com.drabetro.cloud.broken.entities.BrokeMedia;
import com.drabetro.cloud.broken.entities.BrokeMenuEntity;
import com.drabetro.cloud.broken.entities.NewsBrokeSettingItem;
import com.drabetro.cloud.broken.views.BrokeAudioView;
import com.drabetro.cloud.dao.ReadedItemDao;
import com.drabetro.cloud.entities.EBAudioServiceEntity;
import com.drabetro.cloud.entities.NewItem;
import com.drabetro.cloud.entities.NewsDetailEntity;
import com.drabetro.cloud.entities.NewsItemEntity;
import com.drabetro.cloud.listener.AudioPlayerType;
import com.drabetro.cloud.views.DetailIjkVideoView;
import com.drabetro.cloud.views.FiveNewsDetailBottomView;
import com.drabetro.cloud.views.LoadingView;
import com.drabetro.cloud.views.OldNewsDetailBottomView;
import com.drabetro.cloud.views.RoundImageView;
import com.drabetro.cloud.views.TitleView;
import com.drabetro.ctmediacloud.CTMediaCloudRequest;
import com.drabetro.ctmediacloud.OpenCmsClient;
import com.drabetro.ctmediacloud.base.CmsSubscriber;
import com.drabetro.jnxw.R;
import com.cmstopcloud.librarys.utils.AnimationUtil;
import com.cmstopcloud.librarys.utils.AppUtil;
import com.cmstopcloud.librarys.utils.BgTool;
import com.cmstopcloud.librarys.utils.StringUtils;
import com.cmstopcloud.librarys.utils.TimerUtils;
import com.cmstopcloud.librarys.utils.ToastUtils;
import com.cmstopcloud.librarys.views.refresh.RecyclerEvents;
import com.cmstopcloud.librarys.views.refresh.RecyclerViewWithHeaderFooter;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.sohu.cyan.android.sdk.http.response.TopicLoadResp;
import com.zt.player.RecyclerViewVideoOnScrollListener;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * 爆料详情
 *
 */
public class BrokeDetailActivity extends BaseActivity implements RecyclerEvents.OnItemClickListener {

    /**
     * Both pixel sizes are resolved once in initData through getDimenPx; iconSize (32dp) sizes the
     * round play icon over each video cover.
     */
    private int spacing;
    private int iconSize;
    private LoadingView loadingView;
    private LinearLayout contentLayout;
    private LinearLayout recommendLayout;
    private TextView locationView, authorView;
    private RecyclerViewWithHeaderFooter recommendRecyclerView;
    private BrokeJoinInfoAdapter recommendAdapter;
    private NewsDetailEntity newsDetailEntity;
    private OldNewsDetailBottomView oldBottomView;
    private FiveNewsDetailBottomView fiveBottomView;
    /**
     * Guard so only one detail request runs at a time; cleared in both request callbacks and in
     * the empty-id path of loadDetail.
     */
    private boolean isLoading;
    private BrokeItem brokeItem;
    private BrokeDetailItem detailItem;
    /**
     * Holds image urls in the order their views were added, so an image's click index is also its
     * position in this list for the preview screen.
     */
    private ArrayList<String> imageUrls = new ArrayList<>();
    private OpenCmsClient requestClient;

    private NewsBrokeSettingItem settingItem;
    private boolean isMyBroke = false;
    private boolean isFromEdit = false;
    /**
     * Every player created by bindContent is kept here so back-key handling and teardown can reach
     * it.
     */
    private List<DetailIjkVideoView> videoViews = new ArrayList<DetailIjkVideoView>();

    private String pageSource;

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.title_right:
                // The share entity only exists after a successful load; the share button stays
                // hidden until prepareShareEntity shows it.
                newsDetailEntity.appId = 210;
                if (isNewStyle()) {
                    ShareHelper.share(this, newsDetailEntity, fiveBottomView);
                } else {
                    ShareHelper.share(this, newsDetailEntity, oldBottomView);
                }
                break;
            case R.id.title_left:
                // Routes the title back arrow through onKeyDown so it gets the same full-screen
                // exit and return-to-list handling as the hardware back key.
                onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
                break;
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.broke_detail_layout;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Extra keys read here: "entity", "settingsEntity", "isMyBroke", "isFromEdit" and
        // "pageSource"; brokeItem must be present, since initView reads its avatar without a null
        // check.
        if (getIntent() != null) {
            brokeItem = (BrokeItem) getIntent().getSerializableExtra("entity");
            settingItem = (NewsBrokeSettingItem) getIntent().getSerializableExtra("settingsEntity");
            isMyBroke = getIntent().getBooleanExtra("isMyBroke", false);
            isFromEdit = getIntent().getBooleanExtra("isFromEdit", false);
            pageSource = getIntent().getStringExtra("pageSource");
        }
        iconSize = getDimenPx(32);
        spacing = getDimenPx(5);
    }

    @Override
    protected void initView() {
        TitleView title = (TitleView) findView(R.id.title_view);
        title.setTitle(R.string.broke_newsdetail);
        title.findViewById(R.id.title_left).setOnClickListener(this);
        title.setRightTextViewVisibility(View.VISIBLE);
        TextView rightButton = (TextView) title.findViewById(R.id.title_right);
        BgTool.setTextColorAndIcon(this, rightButton, R.string.text_icon_five_share);
        rightButton.setOnClickListener(this);
        // Share stays hidden until detail data has produced a share entity.
        rightButton.setVisibility(View.GONE);
        loadingView = (LoadingView) findView(R.id.loading_view);
        loadingView.setFailedClickListener(new LoadingView.OnRetryListener() {
            @Override
            public void onRetry() {
                // A retry tap is ignored while a request is already running, so the loading view
                // is not reset under a live request.
                if (!isLoading) {
                    loadingView.showLoading();
                    requestDetail();
                }
            }
        });

        contentLayout = (LinearLayout) findView(R.id.broke_detail_content);
        recommendLayout = (LinearLayout) findView(R.id.recommend_broke_ll);
        recommendRecyclerView = (RecyclerViewWithHeaderFooter) findView(R.id.recyclerView_recommend_broke);
        // Stops the related list from running its own nested scrolling inside the page.
        recommendRecyclerView.setNestedScrollingEnabled(false);
        // 监听推荐列表的滚动事件
        recommendRecyclerView.addOnScrollListener(new RecyclerViewVideoOnScrollListener(recommendRecyclerView, ImageLoader.getInstance(), true, true));
        LinearLayoutManager itemListLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        itemListLayoutManager.setSmoothScrollbarEnabled(true);
        recommendRecyclerView.setLayoutManager(itemListLayoutManager);
        recommendAdapter = new BrokeJoinInfoAdapter(this, recommendRecyclerView);
        recommendRecyclerView.setAdapter(recommendAdapter);
        recommendAdapter.setOnItemClickListener(this);

        locationView = (TextView) findView(R.id.broke_detail_location);
        authorView = (TextView) findView(R.id.broke_detail_author);
        ImageView imageView = (ImageView) findView(R.id.broke_user_image);
        ImageLoader.getInstance().displayImage(brokeItem.getAvatar(), imageView, ImageOptionsUtils.getHeadOptions());
        setupBottomView();
    }

    @Override
    protected void afterViewInit() {
        loadDetail();
    }

    private boolean isNewStyle() {
        // Navigation template types 5 and above use the newer bottom bar; lower values use the
        // older one.
        return TemplateManager.getNavType(this) >= 5;
    }

    private void setupBottomView() {
        if (isNewStyle()) {
            initFiveBottomView();
        } else {
            initOldBottomView();
        }
        // Only the bottom bar picked above was looked up, so the other field stays null and must
        // never be touched on this path.
        View downView = isNewStyle() ? fiveBottomView : oldBottomView;
        updateCommentVisibility(downView);
    }

    private void updateCommentVisibility(View downView) {
        // The bar shows only when settings exist with enable_comment equal to 1, the item status
        // is 2, 3 or 4, and commenting is allowed app-wide; any other combination hides it.
        if (settingItem != null && settingItem.getEnable_comment() == 1
                && brokeItem != null
                && (brokeItem.getStatus() == 2 || brokeItem.getStatus() == 3 || brokeItem.getStatus() == 4)
                && ActivityUtils.isCanComment(this)) {
            downView.setVisibility(View.VISIBLE);
        } else {
            downView.setVisibility(View.GONE);
        }
    }


    private void initFiveBottomView() {
        fiveBottomView = (FiveNewsDetailBottomView) findView(R.id.five_detail_news_bottom_view);
        fiveBottomView.bindBrokeItem(brokeItem);
    }

    private void initOldBottomView() {
        oldBottomView = (OldNewsDetailBottomView) findView(R.id.view_newsdetail_bottom);
        NewItem item = new NewItem();
        // The item is bound with app id 210, report id as content id and the title stored in the
        // thumb field, and the same app id 210 is used for sharing, image preview and comment
        // loading.
        item.setAppid(210);
        item.setContentid(brokeItem.getReportid());
        item.setThumb(brokeItem.getTitle());
        oldBottomView.bindNewItem(4, item);
        oldBottomView.setCommentTextIcon(R.string.text_icon_five_comment);
        setOldBottomListener();
    }

    private void setOldBottomListener() {
        // A reload from the bar refetches the whole detail, while a comment refresh only updates
        // the comment count.
        oldBottomView.setNewsDetailBottomViewListener(oldBottomView.new NewsDetailBottomListener() {

            @Override
            public void onReload() {
                loadDetail();
            }

            @Override
            public void onRefreshComments() {
                loadComments();
            }
        });
    }

    final void loadDetail() {
        loadingView.showLoading();
        // The id is recorded as read before the empty-id check, so an item with an empty id is
        // still passed to ReadedItemDao.
        if (brokeItem != null) ReadedItemDao.insertReadedItem(this, brokeItem.getReportid());

        // A missing item or empty report id ends in the no-data state without any network call.
        if (brokeItem == null || StringUtils.isEmpty(brokeItem.getReportid())) {
            isLoading = false;
            loadingView.showNoData();
            return;
        }

        requestDetail();
    }


    private void requestDetail() {
        if (isLoading) {
            return;
        }
        isLoading = true;
        if (brokeItem == null) return;
        // The returned client is kept so onDestroy can cancel an unfinished request.
        requestClient = CTMediaCloudRequest.getInstance().requestBrokeItemDetail(brokeItem.getReportid(), BrokeDetailItem.class, new CmsSubscriber<BrokeDetailItem>(this) {
            @Override
            public void onSuccess(BrokeDetailItem brokeDetailItem) {
                detailItem = brokeDetailItem;
                // Runs before showDetail so the share button and bottom-bar detail are ready by
                // the time content appears.
                prepareShareEntity();
                loadingView.hide();
                isLoading = false;
                // The statistics url is requested only when the response carries one.
                if (!TextUtils.isEmpty(brokeDetailItem.getStat_url())) {
                    CTMediaCloudRequest.getInstance().requestStartTJ(brokeDetailItem.getStat_url());
                }
                showDetail(brokeDetailItem);
            }

            @Override
            public void onFailure(String msg) {
                isLoading = false;
                loadingView.showLoadFailed();
            }
        });
    }

    private void showDetail(BrokeDetailItem brokeDetailItem) {
        if (brokeDetailItem != null) {
            // Posts a release event to any audio service before new audio views are built from
            // fresh data.
            EventBus.getDefault().post(new EBAudioServiceEntity(AudioPlayerType.SERVICE_RELEASE));
            bindBaseInfo(brokeDetailItem);
            bindContent(brokeDetailItem);
            bindReply(brokeDetailItem);
            // The related section shows only for a non-empty join list; a null or empty list hides
            // it.
            if (brokeDetailItem.getJoininfo() != null && brokeDetailItem.getJoininfo().size() > 0) {
                recommendLayout.setVisibility(View.VISIBLE);
                recommendAdapter.setList(brokeDetailItem.getJoininfo());
            } else {
                recommendLayout.setVisibility(View.GONE);
            }
            if (!isNewStyle()) {
                // Only the older bar has a loading state to clear; the newer one is left as is.
                oldBottomView.setLoadingState(false);
            }
        } else {
            loadingView.showNoData();
        }
    }

    /**
     * 公用信息
     */
    private void bindBaseInfo(BrokeDetailItem detailItem) {
        // The location row is shown and filled only when a location is present.
        if (!TextUtils.isEmpty(detailItem.getLocation())) {
            locationView.setVisibility(View.VISIBLE);
            locationView.setText(detailItem.getLocation());
        }
        // When enable_anonymity is 0 the fixed broke_no_name string is shown instead of the author
        // field.
        String author = detailItem.getEnable_anonymity() == 0 ? getString(R.string.broke_no_name) : detailItem.getAuthor();
        authorView.setText(author);
        ((TextView) findViewById(R.id.broke_detail_title)).setText(detailItem.getTitle());
        ((TextView) findViewById(R.id.broke_detail_brand)).setText(detailItem.getBrand());
        TextView readcountView = (TextView) findViewById(R.id.broke_detail_readcounts);
        // Read count is hidden unless settings exist, is_show_pv is exactly 1 and pv is non-null;
        // otherwise it shows the read label followed by pv.
        if (settingItem == null || settingItem.getIs_show_pv() != 1 || detailItem.getPv() == null) {
            readcountView.setVisibility(View.GONE);
        } else {
            readcountView.setText(getString(R.string.read) + detailItem.getPv());
        }
        ((TextView) findViewById(R.id.broke_detail_created)).setText(detailItem.getPublished());
        // isMyBroke is handed to BrokeStatusUtils along with the status, so the status label can
        // differ for the user's own reports.
        BrokeStatusUtils.setStatus(this, detailItem.getStatus(), (TextView) findViewById(R.id.broke_detail_status), isMyBroke);
    }

    /**
     * 主要内容
     */
    private void bindContent(BrokeDetailItem detailItem) {
        // Old players are released and old media views and image urls dropped first, so when
        // datainfo is null the content area, videoViews and imageUrls stay empty.
        releaseVideos();
        imageUrls.clear();
        contentLayout.removeAllViews();
        List<BrokeMedia> datainfoList = detailItem.getDatainfo();
        if (datainfoList == null) return;
        videoViews.clear();
        // imageIndex counts only image blocks, so for blocks [text, image, video, image] the two
        // images get indices 0 and 1, matching their places in imageUrls.
        for (int datainfoIndex = 0, imageIndex = 0; datainfoIndex < datainfoList.size(); datainfoIndex++) {
            BrokeMedia media = datainfoList.get(datainfoIndex);
            // Type 1 is text, 2 image, 3 audio and 4 video; any other type adds nothing.
            switch (media.getType()) {
                case 1: //文章
                    TextView text = (TextView) createMediaView(1);
                    text.setText(datainfoList.get(datainfoIndex).getText());
                    // Text size and line spacing come from dimension resources, so a missing
                    // resource yields 0 through getDimenPx.
                    text.setTextSize(TypedValue.COMPLEX_UNIT_PX, getDimenPx(18));
                    text.setLineSpacing(getResources().getDimension(R.dimen.DIMEN_1D5P), 1.0f);
                    contentLayout.addView(text);
                    break;
                case 2: //图片
                    // Each image is wrapped in a white full-width container before being added.
                    LinearLayout layout = new LinearLayout(this);
                    layout.setBackgroundColor(Color.WHITE);
                    String imgStr = datainfoList.get(datainfoIndex).getUrl();
                    ImageView imageView = (ImageView) createMediaView(2);
                    ImageLoader.getInstance().displayImage(imgStr, imageView);
                    layout.addView(imageView);
                    layout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
                    contentLayout.addView(layout);
                    imageView.setOnClickListener(new MediaClickListener(2, imageIndex));
                    imageUrls.add(imgStr);
                    imageIndex++;
                    break;
                case 3: //音频
                    BrokeItemMediaData audioData = datainfoList.get(datainfoIndex).getData();
                    // An audio block without a data object is skipped silently.
                    if (audioData == null) {
                        break;
                    }
                    // A transcode value of 0 shows a fixed 48dp placeholder picture instead of a
                    // playable audio view.
                    if (audioData.getTranscode() == 0) {
                        ImageView audioImage = new ImageView(this);
                        int height = getDimenPx(48);
                        LinearLayout.LayoutParams audioParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height);
                        audioImage.setImageResource(R.drawable.broke_audio_transcoding_big);
                        audioImage.setScaleType(ImageView.ScaleType.FIT_XY);
                        audioParams.setMargins(0, 0, 0, getDimenPx(10));
                        contentLayout.addView(audioImage, audioParams);
                    } else {
                        BrokeAudioView audioView = new BrokeAudioView(this);
                        int time = audioData.getPlaytime();
                        // The audio url and its play time are passed to the audio view before it
                        // is added with a 10dp bottom margin.
                        audioView.setVideo(audioData.getAudio(), time, true);

                        LinearLayout.LayoutParams audioParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                        audioParams.setMargins(0, 0, 0, getDimenPx(10));
                        contentLayout.addView(audioView, audioParams);
                    }
                    break;
                case 4: //视频
                    // A video block without data or without a thumb object is skipped, so no
                    // player is created for it.
                    if (datainfoList.get(datainfoIndex).getData() == null || datainfoList.get(datainfoIndex).getData().getThumb() == null) break;
                    RelativeLayout riv = (RelativeLayout) createMediaView(4);
                    // Relies on createMediaView(4) adding children in the order player, cover
                    // image, play icon.
                    DetailIjkVideoView videoView = (DetailIjkVideoView) riv.getChildAt(0);
                    // Added before transcode checks, so even a placeholder player is later
                    // released by releaseVideos.
                    videoViews.add(videoView);
                    ImageView videoImageView = (ImageView) riv.getChildAt(1);
                    TextView loadIcon = (TextView) riv.getChildAt(2);
                    String videoImg = datainfoList.get(datainfoIndex).getData().getThumb().getUrl();
                    int transcode = datainfoList.get(datainfoIndex).getData().getTranscode();
                    String videoUrl = datainfoList.get(datainfoIndex).getData().getVideo();
                    // Transcode 0 shows the placeholder cover; no video path or tap handler is
                    // set, so the cover stays on top.
                    if (transcode == 0) {
                        videoImageView.setImageResource(R.drawable.broke_video_transcoding);
                    } else {
                        // A non-empty cover url is also required before the video path and tap
                        // handler are set.
                        if (!TextUtils.isEmpty(videoImg)) {
                            ImageLoader.getInstance().displayImage(videoImg, videoImageView, ImageOptionsUtils.getListOptions(1));
                            videoView.setVideoPath(videoUrl);
                            videoImageView.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // Hiding the cover and icon uncovers the player underneath
                                    // before playback starts.
                                    videoImageView.setVisibility(View.GONE);
                                    loadIcon.setVisibility(View.GONE);
                                    videoView.handleStartBtnClick();
                                }
                            });
                        }
                    }

                    contentLayout.addView(riv);
                    break;
            }
        }
    }

    /**
     * 创建媒体视图
     */
    private View createMediaView(int type) {
        // Every type starts from full-width, full-height params; images override the height to
        // wrap their content.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        switch (type) {
            case 1: //文章
                TextView mText = new TextView(this);
                params.setMargins(0, 0, 0, getDimenPx(10));
                mText.setLayoutParams(params);
                return mText;
            case 2://图片
                params.width = LinearLayout.LayoutParams.MATCH_PARENT;
                params.height = LinearLayout.LayoutParams.WRAP_CONTENT;
                params.setMargins(0, 0, 0, getDimenPx(10));
                RoundImageView image = new RoundImageView(this);
                // Images get a 2dp corner radius, and with adjustViewBounds the height follows the
                // picture's aspect ratio.
                image.setRadius(getDimenPx(2));
                image.setScaleType(ImageView.ScaleType.FIT_XY);
                image.setAdjustViewBounds(true);
                image.setLayoutParams(params);
                return image;
            case 4://视频
                RelativeLayout relativeLayout = new RelativeLayout(this);
                params.setMargins(0, 0, 0, getDimenPx(10));
                relativeLayout.setLayoutParams(params);

                int height = getDimenPx(225);
                // Player and cover share this 225dp centered params object, so the cover sits
                // exactly over the player.
                RelativeLayout.LayoutParams dparams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, height);
                dparams.addRule(RelativeLayout.CENTER_IN_PARENT);
                DetailIjkVideoView detailIjkVideoView = new DetailIjkVideoView(this);
                detailIjkVideoView.setLayoutParams(dparams);
                relativeLayout.addView(detailIjkVideoView);

                RoundImageView view = new RoundImageView(this);
                view.setRadius(getDimenPx(2));
                view.setScaleType(ImageView.ScaleType.FIT_XY);
                view.setLayoutParams(dparams);
                relativeLayout.addView(view);

                // The play icon is a square of iconSize centered over the cover.
                RelativeLayout.LayoutParams lparams = new RelativeLayout.LayoutParams(iconSize, iconSize);
                lparams.addRule(RelativeLayout.CENTER_IN_PARENT);
                TextView loadIcon = new TextView(this);
                loadIcon.setGravity(Gravity.CENTER);
                loadIcon.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.DIMEN_20DP));
                // A small left padding moves the icon glyph off-centre inside its circle.
                loadIcon.setPadding(getResources().getDimensionPixelSize(R.dimen.DIMEN_3DP), 0, 0, 0);
                applyIconStyle(loadIcon, R.string.text_icon_five_video);
                loadIcon.setLayoutParams(lparams);
                relativeLayout.addView(loadIcon);

                return relativeLayout;
            // bindContent only asks for types 1, 2 and 4; anything else gets an empty view.
            default:
                return new View(this);
        }
    }

    private void applyIconStyle(TextView loadIcon, int iconText) {
        // The glyph is drawn in white from the icon string resource.
        BgTool.setTextColorAndIcon(this, loadIcon, iconText, R.color.color_ffffff, true);
        int radius = getDimenPx(50);
        int color = getResources().getColor(R.color.color_66000000);
        // Both gradient stops use the same translucent colour, so the circle behind the glyph is a
        // solid fill.
        loadIcon.setBackground(ShapeUtils.createCircleGradientDrawable(radius, radius, new int[]{color, color}, GradientDrawable.Orientation.LEFT_RIGHT));
    }

    /**
     * 回复情况
     */
    private void bindReply(BrokeDetailItem detailItem) {
        LinearLayout deal = (LinearLayout) findView(R.id.broke_detail_deal);
        TextView time = (TextView) findView(R.id.broke_deal_time);
        TextView message = (TextView) findView(R.id.broke_deal_message);
        View view = findView(R.id.broke_deal_divider);
        int themeColor = ActivityUtils.getThemeColor(this);
        view.setBackgroundColor(themeColor);

        TextView textView = (TextView) findView(R.id.broke_reply);
        // The reply label is the brand from the launching item followed by the live_reply string,
        // not the brand from the fetched detail.
        textView.setText(brokeItem.getBrand() + getString(R.string.live_reply));
        // A missing reply or an empty reply status hides the whole reply section.
        if (detailItem.getReply() == null || TextUtils.isEmpty(detailItem.getReply().getStatus())) {
            deal.setVisibility(View.GONE);
            return;
        }
        String status = detailItem.getReply().getStatus();
        // Status "2" or "5" hides the section, but the time and message below are still filled.
        if ("2".equals(status) || "5".equals(status)) {
            deal.setVisibility(View.GONE);
        } else {
            deal.setVisibility(View.VISIBLE);
        }
        String replied = detailItem.getReply().getReplied();
        if (TextUtils.isEmpty(replied)) {
            time.setVisibility(View.GONE);
        } else {
            time.setVisibility(View.VISIBLE);
            // The reply timestamp is formatted by TimerUtils.friendly_time_broke before display.
            time.setText(TimerUtils.friendly_time_broke(replied));
        }
        // The message row is hidden when the reply message is empty.
        if (TextUtils.isEmpty(detailItem.getReply().getMessage())) {
            message.setVisibility(View.GONE);
        } else {
            message.setVisibility(View.VISIBLE);
            message.setText(detailItem.getReply().getMessage());
        }
    }

    @Override
    public void onItemClick(int position, View view) {
        // The adapter's full list is passed on with the tapped position, so the detail screen gets
        // the neighbouring items too.
        List<NewItem> items = recommendAdapter.getList();
        openNewsDetail(items, position);
    }

    /**
     * Bound per media view with its type and position; images open the preview at that position in
     * imageUrls.
     */
    private class MediaClickListener implements View.OnClickListener {
        private int type, position;
        private String url;

        public MediaClickListener(int type, int position) {
            this.position = position;
            this.type = type;
        }

        @Override
        public void onClick(View v) {
            switch (type) {
                case 2: //图片
                    openPicPreview(position);
                    break;
                case 4: //视频
                    openVideoPlayer(url);
                    break;
            }
        }
    }

    private void openPicPreview(int index) {
        Intent intent = new Intent(BrokeDetailActivity.this, PicPreviewActivity.class);
        intent.putStringArrayListExtra("photoList", imageUrls);
        intent.putExtra("index", index);
        // Title comes from the fetched detail, so this is only reachable after a successful load
        // created the image views.
        intent.putExtra("title", detailItem.getTitle());
        intent.putExtra("contentId", brokeItem.getReportid());
        intent.putExtra("appid", 210);
        startActivity(intent);
        AnimationUtil.setActivityAnimation(this, 0);
    }

    private void openVideoPlayer(String url) {
        Intent intent = new Intent(BrokeDetailActivity.this, LiveVideoPalyActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("title", "");
        // The second "title" extra replaces the empty one put just before it.
        intent.putExtra("title", detailItem.getTitle());
        intent.putExtra("contentId", brokeItem.getReportid());
        intent.putExtra("module", "broke");
        startActivity(intent);
    }

    /**
     * 打开新闻详情页
     *
     * @param items
     * @param position
     */
    private void openNewsDetail(List<NewItem> items, int position) {

        // Without a network connection only a toast is shown and nothing is opened.
        if (AppUtil.isNetworkAvailable(this)) {
            NewsItemEntity newsItemEntity = new NewsItemEntity();
            newsItemEntity.setPosition(position);
            newsItemEntity.setLists(items);
            NewItem newsItem = items.get(position);

            // The clicked item carries this screen's page source into the detail it opens.
            newsItem.setPageSource(pageSource);

            // The list and position go through the NewsCache singleton rather than the intent, so
            // the next screen reads them from there.
            NewsCache.getInstance().setNewsItemEntity(newsItemEntity);
            ActivityUtils.startNewsDetailActivity(BrokeDetailActivity.this, new Intent(), new Bundle(), newsItem, true);
        } else {
            ToastUtils.show(this, getString(R.string.nonet));
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                // Case 500 has no break: after applying the returned draft it falls into case 501
                // and also refreshes comments.
                case 500://发布
                    applyDraft(data);
                case 501://获取
                    loadComments();
                    break;
            }
        }
    }

    private void applyDraft(Intent data) {
        // A null result intent leaves the draft untouched.
        if (data == null) return;
        String text = data.getStringExtra("draft");
        if (isNewStyle()) {
            fiveBottomView.setDraft(text);
        } else {
            oldBottomView.setDraft(text);
        }
    }

    /**
     * create news detail entity for share
     */
    private void prepareShareEntity() {
        if (detailItem == null) return;
        // A null title becomes an empty string and is used as both the share title and the
        // summary.
        String message = detailItem.getTitle() == null ? "" : detailItem.getTitle();
        newsDetailEntity = new NewsDetailEntity();
        newsDetailEntity.setTitle(message);
        newsDetailEntity.setShare_url(detailItem.getUrl());
        newsDetailEntity.setSummary(message);
        newsDetailEntity.setShare_image(detailItem.getThumb());
        newsDetailEntity.setContentid(detailItem.getReportid());
        // Making the share button visible here is what lets onClick reach a non-null share entity.
        findViewById(R.id.title_right).setVisibility(View.VISIBLE);
        if (isNewStyle()) {
            fiveBottomView.setNewsDetail(newsDetailEntity);
        } else {
            // The old bar is bound with a null first argument and the root view as its last.
            oldBottomView.bindDetail(null, newsDetailEntity, findViewById(R.id.root_view));
        }
    }

    /**
     * 拉取评论
     */
    public void loadComments() {
        // Comments need the fetched detail; before a successful load only an error toast is shown.
        if (detailItem == null) {
            ToastUtils.show(activity, getResources().getString(R.string.baoliao_parameter_wrong));
            return;
        }

        if (isNewStyle()) {
            // The newer bar fetches its own comment count, so no topic request is made here.
            fiveBottomView.loadCommentCount();
            return;
        }

        String _contentid = "" + detailItem.getReportid();
        // Loads page 1 with 15 entries for app id 210, keyed by the old bar's topic id and the
        // report id as a string.
        CommentApi.loadTopic(activity, false, oldBottomView.getTopicId(), _contentid, 1, 15, 210, new CommentApi.CommentCallback() {
            @Override
            public void onSuccess(boolean isSync, TopicLoadResp result) {
                // The count is updated only when commenting is allowed and a result arrived;
                // failures change nothing.
                if (ActivityUtils.isCanComment(activity) && result != null) {
                    oldBottomView.setCommentNums(result.cmt_sum);
                }
            }

            @Override
            public void onFailure(String message) {

            }
        });
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // leave full-screen video first
            if (exitFullScreenVideo()) return true;
            // When opened from the edit flow, the user's own report list is started before the
            // normal back handling closes this screen.
            if (isFromEdit) openBrokeMine();
        }
        return super.onKeyDown(keyCode, event);
    }

    private void openBrokeMine() {
        Intent intent = new Intent(this, BrokeMineActivity.class);
        BrokeMenuEntity entity = new BrokeMenuEntity();
        BrokeMenuEntity.BrokeMenuItem menuItem = entity.new BrokeMenuItem();
        // The menu item carries the brand id from the launching item and this screen's page
        // source.
        menuItem.setId(brokeItem.getBrand_id());
        menuItem.setPageSource(pageSource);
        intent.putExtra("menuItem", menuItem);
        startActivity(intent);
        AnimationUtil.setActivityAnimation(this, 5);
    }

    @Override
    protected void onDestroy() {
        // The pending detail request is cancelled so its callbacks do not touch views of a
        // destroyed activity.
        cancelApiRequest(requestClient);
        super.onDestroy();
        releaseVideos();
    }

    private void releaseVideos() {
        // Each player is destroyed with the flag true, then the list is emptied so a later bind
        // starts clean.
        for (int i = 0; videoViews != null && i < videoViews.size(); i++) {
            videoViews.get(i).onDestroy(true);
        }
        videoViews.clear();
    }

    private boolean exitFullScreenVideo() {
        // Only the first full-screen player found is sent onBackPressed; returning true tells
        // onKeyDown to stop there.
        for (int i = 0; videoViews != null && i < videoViews.size(); i++) {
            if (videoViews.get(i).isFullScreen()) {
                videoViews.get(i).onBackPressed();
                return true;
            }
        }
        return false;
    }

    private int getDimenPx(int dpSize) {
        // Builds a resource name such as DIMEN_32DP for an input of 32 and looks it up in this
        // package's dimens.
        String resName = "DIMEN_" + dpSize + "DP";
        Resources resources = getResources();
        String package_name = getPackageName();
        int dpID = resources.getIdentifier(resName, "dimen", package_name);
        int pixelSize = 0;
        // An unknown name gives id 0, the lookup throws, and the error is printed so the method
        // returns 0 pixels instead of crashing.
        try {
            pixelSize = resources.getDimensionPixelSize(dpID);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return pixelSize;
    }
}
