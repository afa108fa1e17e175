/*
 * Shows a news gallery full screen as a swipeable pager of photos with a caption, a page counter
 * and actions for commenting, collecting, liking, sharing, saving an image and changing screen
 * brightness. The list of news items and the current position come from NewsCache, or from a
 * single "newItem" intent extra when the cache is empty. loadData then does one of two things: it
 * hands an item whose appid is not 2 to the news detail screen and finishes, or it fetches the
 * gallery through NewsDetailLoader and fills the pager adapter. When the response carries
 * recommendations, an extra page holding them is appended, and the counters, overlays and
 * reading-progress figures leave it out. navType picks the layout: modes one and two use this
 * activity's top and bottom bars and a drag-resizable caption, while modes three and four pass the
 * caption and buttons to ThreeModeHelper and FourModeHelper.
 */
package com.drabetro.cloud.activities;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.drabetro.cloud.adapters.DetailMenuAdapter;
import com.drabetro.cloud.adapters.PhotoViewPagerAdapter;
import com.drabetro.cloud.base.AccountUtils;
import com.drabetro.cloud.base.ActivityUtils;
import com.drabetro.cloud.base.AppImageUtils;
import com.drabetro.cloud.base.BaseActivity;
import com.drabetro.cloud.base.TemplateManager;
import com.drabetro.cloud.database.MenuChildDao;
import com.drabetro.cloud.database.MenuDbManager;
import com.drabetro.cloud.entities.CollectData;
import com.drabetro.cloud.entities.GalleryDeailEntity;
import com.drabetro.cloud.entities.NewItem;
import com.drabetro.cloud.entities.NewsDetailEntity;
import com.drabetro.cloud.entities.NewsItemEntity;
import com.drabetro.cloud.helper.CommentApi;
import com.drabetro.cloud.helper.NewsCache;
import com.drabetro.cloud.helper.NewsDetailLoader;
import com.drabetro.cloud.listener.ItemReadEvent;
import com.drabetro.cloud.listener.OnDetailOperationListener;
import com.drabetro.cloud.statistics.StatisticsManager;
import com.drabetro.cloud.utils.ScreenUtils;
import com.drabetro.cloud.views.FourModeHelper;
import com.drabetro.cloud.views.ListPopupHelper;
import com.drabetro.cloud.views.LoadingView;
import com.drabetro.cloud.views.PhotoViewPager;
import com.drabetro.cloud.views.ShareDialog;
import com.drabetro.cloud.views.ThreeModeHelper;
import com.drabetro.ctmediacloud.CTMediaCloudRequest;
import com.drabetro.ctmediacloud.OpenCmsClient;
import com.drabetro.jnxw.R;
import com.cmstopcloud.librarys.database.BaseDao;
import com.cmstopcloud.librarys.utils.AnimationUtil;
import com.cmstopcloud.librarys.utils.BgTool;
import com.cmstopcloud.librarys.utils.StringUtils;
import com.cmstopcloud.librarys.utils.ToastUtils;
import com.netease.youliao.newsfeeds.report.NNFTracker;
import com.sohu.cyan.android.sdk.http.response.TopicLoadResp;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * The activity is the listener for its own buttons, the pager, caption touches, the brightness
 * seek bar, popup menu items and the mode helpers, so most methods below are callbacks wired up in
 * initViews, initLoadingView and afterViewInit.
 */
public class DetailPicItemActivity extends BaseActivity implements
        ViewPager.OnPageChangeListener, View.OnTouchListener, AdapterView.OnItemClickListener, SeekBar.OnSeekBarChangeListener, OnDetailOperationListener, PhotoViewPager.OnPhotoPageListener {
    private LoadingView loadingView;

    private TextView shareBottomButton;
    private TextView commentBottomButton;
    private TextView backTopButton;
    private TextView moreButton;
    private TextView backButton;
    private TextView saveBottomButton;
    private TextView saveButtonFour;
    private TextView moreNextButton;
    private TextView moreLastButton;
    private TextView collectButton;
    private boolean commentEnabled;
    private View contentLine;

    private TextView sizeText;

    private TextView commentSizeTopText;

    private TextView currentSizeText;

    private TextView commentSizeText;

    private TextView titleText;
    private View moreLayout;

    private TextView contentText;

    private TextView bottomSizeText;

    private TextView bottomCurrentSizeText;

    private RelativeLayout topOperationLayout;

    private RelativeLayout bottomOperationLayout;

    /**
     * Set to this activity in initData and used wherever a Context is needed.
     */
    private Context context;
    private LinearLayout contentLayout, bottomLayout, bottomSizeLayout;

    private PhotoViewPager photoPager;

    private PhotoViewPagerAdapter pagerAdapter;

    /**
     * Pages shown by the pager adapter. The loaded gallery's list replaces it, and a synthetic
     * entry holding the recommendations may be appended as its last element.
     */
    private List<GalleryDeailEntity.GalleryImages> images;

    /**
     * navType is compared against these values. Modes one and two keep the bar layouts in this
     * activity; modes three and four show the helper layouts instead.
     */
    private final int modeNone = 0;
    private final int modeOne = 1;
    private final int modeTwo = 2;
    private final int modeThree = 3;
    private final int modeFour = 4;
    private final int modeFive = 5;

    /**
     * Computed from the caption's laid-out line count in setContentText.
     */
    private int contentHeight;
    /**
     * One-based number of the selected page, so images.get(currentPage - 1) is the photo on
     * screen; onPageSelected keeps it in step with the pager.
     */
    private int currentPage = 1;
    /**
     * Null until the first successful load; share, comments, copy link, saving and read statistics
     * all depend on it.
     */
    private GalleryDeailEntity galleryDetail;

    private View lightLayout;
    private SeekBar lightSeekBar;
    private TextView bottomBackButton;

    private ListPopupHelper listHelper;
    private DetailMenuAdapter commentAdapter;

    /**
     * Whether the bottom layout was visible when togglePanel last ran in modes one or two;
     * onPageSelected uses it to choose between the compact counter and the whole bottom layout.
     */
    private boolean panelShown;

    /**
     * Item from newsList at currentIndex; loadData refreshes it before each request.
     */
    private NewItem currentItem = null;

    private ShareDialog shareDialog;
    /**
     * Created by loadData; toggleCollect does nothing while it is still null.
     */
    private BaseDao<CollectData> collectDao;

    /**
     * Guards loadCommentList so that only one topic request runs at a time.
     */
    private boolean commentLoading = false;
    private ThreeModeHelper threeModeHelper;
    private FourModeHelper fourModeHelper;

    /**
     * Replaced by TemplateManager's value in initData; the default applies only before that.
     */
    private int navType = modeTwo;
    private LinearLayout threeModeLayout;
    private LinearLayout fourModeLayout;
    private RelativeLayout topThreeModeLayout;
    /**
     * Comment topic id returned by the comment service. It stays zero until loadCommentList
     * succeeds, so writing a comment first triggers that load.
     */
    private long topicId;
    private int appId;
    /**
     * Both flags reflect the current item; loadData re-queries collected and resets liked for
     * every load.
     */
    private boolean collected = false, liked = false;
    private int screenHeight;
    /**
     * Raw Y of the previous touch event, so each move or up event passes only the distance since
     * the last event.
     */
    private float lastTouchY;
    /**
     * Caption height when collapsed; initContentHeight sets it, and every page change in modes one
     * and two restores it.
     */
    private int contentCollapsedHeight;
    /**
     * Zero-based pager position before the current selection, used to detect when the last page
     * was just left.
     */
    private int lastPage;
    /**
     * The list being browsed. The previous and next buttons move currentIndex and write the new
     * position back to NewsCache before opening the next screen.
     */
    private NewsItemEntity newsList;
    private int currentIndex;
    /**
     * True while loadData's gallery request is in flight. It blocks a second load, retries and
     * previous/next navigation, and silences the comment-loading toast.
     */
    private boolean loadingFlag;
    private OpenCmsClient requestClient;
    /**
     * True when the last entry of images is the appended recommendations page rather than a photo.
     */
    private boolean hasCommends;
    /**
     * Unsent reply text returned by the reply screen and handed back to it on the next open.
     */
    private String draftText;
    /**
     * Time the gallery finished loading; onDestroy measures reading duration from it.
     */
    private long startTime;

    @Override
    protected int getLayoutId() {
        return R.layout.aty_photoviewpager;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        context = this;
        images = new ArrayList<>();
        screenHeight = ScreenUtils.getScreenHeight(this);
        // A cached list takes priority over the intent extra. Without one, a one-item list at
        // position 0 is built so the code below can treat both cases alike.
        newsList = NewsCache.getInstance().getNewsItemEntity();
        if (newsList == null) {
            currentIndex = 0;
            currentItem = (NewItem)getIntent().getSerializableExtra("newItem");
            newsList = new NewsItemEntity();
            newsList.setLists(new ArrayList<NewItem>());
            newsList.getLists().add(currentItem);
            newsList.setPosition(currentIndex);
        }
        // In both cases currentIndex comes from the list's stored position.
        currentIndex = newsList.getPosition();
        currentItem = newsList.getLists().get(currentIndex);
        // The comment permission is read once here; every comment path checks this flag.
        commentEnabled = ActivityUtils.isCanComment(this);
        navType = TemplateManager.getNavType(this);
        currentItem = newsList.getLists().get(currentIndex);
        if (currentItem != null) {
            // appId is captured here and passed along to the comment and reply screens.
            appId = currentItem.getAppid();
        }
        // Mode four draws under a transparent status bar.
        if (navType == modeFour)
            ActivityUtils.setStatusBarTransparent(this);
    }

    @Override
    protected void initView() {
        // The popup menu adapter starts with no items; its checked state is later fed the
        // collected flag.
        commentAdapter = new DetailMenuAdapter(this, null, false);
        listHelper = new ListPopupHelper(this, this, commentAdapter);

        threeModeHelper = new ThreeModeHelper(activity, this);
        fourModeHelper = new FourModeHelper(activity, navType, this);
        threeModeHelper.setListener(this);
        // initViews must run before setIconTexts and initContentHeight, which read the views it
        // looks up. The helpers above are created first because updateCollectIcon and loadData use
        // them from afterViewInit.
        initLoadingView();
        initViews();
        setIconTexts();
        initContentHeight();
    }

    private void initLoadingView() {
        loadingView = (LoadingView) findView(R.id.loading_view);
        loadingView.setOnTouchListener(this);
        // A retry is ignored while a load is already running, matching the guard inside loadData.
        loadingView.setFailedClickListener(new LoadingView.OnRetryListener() {
            @Override
            public void onRetry() {
                if (!loadingFlag) {
                    loadData();
                }
            }
        });
    }

    private void initContentHeight() {
        // 折叠时高度为四行再加三分之一行
        contentCollapsedHeight = contentText.getLineHeight() * 4 + contentText.getLineHeight() / 3;
        // With a 48 px line height, the collapsed height is 48 * 4 + 48 / 3 = 208 px, since
        // integer division drops any remainder. The layout is fixed to that height at start, so
        // the caption first shows only its opening lines.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) contentLayout.getLayoutParams();
        layoutParams.height = contentCollapsedHeight;
        contentLayout.setLayoutParams(layoutParams);
    }

    private void initViews() {
        lightSeekBar = (SeekBar)findView(R.id.newsdetail_bottom_light_seekBar);
        lightSeekBar.setOnSeekBarChangeListener(this);
        lightLayout = findView(R.id.newsdetail_bottom_light_layout);
        findView(R.id.newsdetail_bottom_light_back).setOnClickListener(this);

        moreLayout = findView(R.id.newsdetail_bottom_more_layout);
        bottomBackButton = (TextView)findView(R.id.newsdetail_bottom_more_back);
        moreLastButton = (TextView)findView(R.id.newsdetail_bottom_more_last);
        moreNextButton = (TextView)findView(R.id.newsdetail_bottom_more_next);
        moreButton = (TextView)findView(R.id.newsdetail_bottom_more);
        bottomBackButton.setOnClickListener(this);
        moreLastButton.setOnClickListener(this);
        moreNextButton.setOnClickListener(this);
        moreButton.setOnClickListener(this);

        photoPager = (PhotoViewPager)findView(R.id.photo_viewpager);
        // The adapter holds the still-empty images list at this point; loadData passes the loaded
        // list through setImages.
        if (currentItem != null && currentItem.getSiteid() != null && !StringUtils.isEmpty(currentItem.getSiteid())) {
            pagerAdapter = new PhotoViewPagerAdapter(images, this, currentItem.getSiteid());
        } else {
            pagerAdapter = new PhotoViewPagerAdapter(images, this);
        }
        photoPager.setAdapter(pagerAdapter);
        photoPager.setMyDirectListener(this);
        photoPager.setOnPageChangeListener(this);

        contentText = (TextView) findView(R.id.photo_content);
        titleText = (TextView) findView(R.id.photo_title);
        contentLine = findView(R.id.viewline);
        contentLayout = (LinearLayout)findView(R.id.photo_content_layout);

        sizeText = (TextView)findView(R.id.photo_size);
        currentSizeText = (TextView)findView(R.id.photo_current_size);

        bottomSizeText = (TextView)findView(R.id.photo_bottom_size);
        bottomCurrentSizeText = (TextView)findView(R.id.photo_bottom_current_size);
        bottomSizeLayout = (LinearLayout)findView(R.id.photo_bottom_size_layout);
        // The compact page counter stays hidden until togglePanel slides it in.
        bottomSizeLayout.setVisibility(View.INVISIBLE);

        bottomLayout = (LinearLayout)findView(R.id.photo_bottom_layout);
        backButton = (TextView)findView(R.id.photo_back);
        backTopButton = (TextView)findView(R.id.photo_back_top);
        saveBottomButton = (TextView)findView(R.id.photo_save_bottom);
        topOperationLayout = (RelativeLayout)findView(R.id.photo_operation_layout_top);
        bottomOperationLayout = (RelativeLayout)findView(R.id.photo_operation_layout_bottom);
        shareBottomButton = (TextView)findView(R.id.photo_share_bottom);
        commentBottomButton = (TextView)findView(R.id.photo_comment_bottom);
        commentSizeText = (TextView)findView(R.id.photo_comment_size);
        commentSizeTopText = (TextView)findView(R.id.photo_comment_size_top);
        collectButton = (TextView)findView(R.id.tv_photocollect);
        collectButton.setOnClickListener(this);

        threeModeLayout = (LinearLayout)findView(R.id.ll_threemode);
        topThreeModeLayout = (RelativeLayout)findView(R.id.top_layout_threemode);
        fourModeLayout = (LinearLayout)findView(R.id.ll_fourmode);
        saveButtonFour = (TextView)findView(R.id.photo_save_bottom_four);
        saveButtonFour.setOnClickListener(this);

        // This runs before any comment count is known, so the count label starts hidden in every
        // branch; updateCommentCount shows it once a positive total arrives.
        updateCommentVisibility();
    }

    private void updateCommentVisibility() {
        if (commentEnabled) {
            if (navType == modeOne) {
                commentSizeText.setVisibility(View.INVISIBLE);
            }
            shareBottomButton.setVisibility(View.VISIBLE);
            commentBottomButton.setVisibility(View.VISIBLE);
            commentSizeText.setVisibility(View.INVISIBLE);
        } else {
            commentSizeText.setVisibility(View.INVISIBLE);
            commentBottomButton.setVisibility(View.GONE);
        }
    }

    private void updateForInfoType(GalleryDeailEntity galleryDeailEntity) {
        // A non-empty info type disables the share, comment, more and collect buttons for the
        // loaded gallery.
        String infoType = galleryDeailEntity.getInfoType();
        if (!StringUtils.isEmpty(infoType)) {
            shareBottomButton.setEnabled(false);
            commentBottomButton.setEnabled(false);
            moreButton.setEnabled(false);
            collectButton.setEnabled(false);
        }
    }

    private void setIconTexts() {
        BgTool.setTextColorAndIcon(context, backButton, R.string.txicon_top_back_48, R.color.color_ffffff, true);
        BgTool.setTextColorAndIcon(context, backTopButton, R.string.txicon_top_back_48, R.color.color_ffffff, true);
        BgTool.setTextColorAndIcon(context, saveBottomButton, R.string.txicon_down, R.color.color_ffffff, true);
        BgTool.setTextColorAndIcon(context, saveButtonFour, R.string.txicon_down, R.color.color_ffffff, true);
        BgTool.setTextColorAndIcon(context, shareBottomButton, R.string.txicon_share_48, R.color.color_ffffff, true);
        BgTool.setTextColorAndIcon(context, commentBottomButton, R.string.txicon_edit, R.color.color_ffffff, true);
        BgTool.setTextColorAndIcon(context, moreButton, R.string.txicon_more, R.color.color_ffffff, true);
        BgTool.setTextColorAndIcon(context, moreNextButton, R.string.txicon_next_item, R.color.color_ffffff, true);
        BgTool.setTextColorAndIcon(context, moreLastButton, R.string.txicon_last_item, R.color.color_ffffff, true);
        BgTool.setTextColorAndIcon(context, bottomBackButton, R.string.txicon_bottom_back, R.color.color_ffffff, true);
    }

    @Override
    protected void afterViewInit() {
        // The numeric argument is passed straight to ShareDialog: -8 in mode two and 2 in the
        // other modes.
        shareDialog = new ShareDialog(this, navType == modeTwo ? -8 : 2);
        backButton.setOnClickListener(this);
        backTopButton.setOnClickListener(this);
        saveBottomButton.setOnClickListener(this);
        // In modes three and four, contentLayout does not take caption drags.
        if (navType != modeThree && navType != modeFour)
            contentLayout.setOnTouchListener(this);
        commentBottomButton.setOnClickListener(this);
        shareBottomButton.setOnClickListener(this);
        commentSizeText.setOnClickListener(this);
        commentSizeTopText.setOnClickListener(this);

        if (navType == modeOne) {
            topOperationLayout.setVisibility(View.VISIBLE);
            bottomOperationLayout.setVisibility(View.VISIBLE);
            moreLayout.setVisibility(View.GONE);

            threeModeLayout.setVisibility(View.GONE);
        } else if (navType == modeTwo) {
            moreLayout.setVisibility(View.VISIBLE);
            topOperationLayout.setVisibility(View.VISIBLE);
            bottomOperationLayout.setVisibility(View.GONE);

            threeModeLayout.setVisibility(View.GONE);
        } else if (navType == modeThree) {
            topThreeModeLayout.setVisibility(View.VISIBLE);
            bottomLayout.setVisibility(View.GONE);
            moreLayout.setVisibility(View.VISIBLE);

            bottomOperationLayout.setVisibility(View.GONE);
            topOperationLayout.setVisibility(View.GONE);
        } else if (navType == modeFour) {
            bottomLayout.setVisibility(View.GONE);
            moreLayout.setVisibility(View.GONE);

            bottomOperationLayout.setVisibility(View.GONE);
            topOperationLayout.setVisibility(View.GONE);
        }

        try {
            // The seek bar starts at the current system brightness; if the setting is missing, the
            // bar keeps its layout default.
            int currentLight = Settings.System.getInt(getContentResolver(), Settings.System.SCREEN_BRIGHTNESS);
            lightSeekBar.setProgress(currentLight);
        } catch (Settings.SettingNotFoundException e) {
            e.printStackTrace();
        }
        // loadData runs first so that updateCollectIcon shows the collected state it has just
        // queried and hideButtonsIfNnf reads the refreshed currentItem.
        loadData();
        updateCollectIcon();
        hideButtonsIfNnf();
    }

    private void updateCollectIcon() {
        // Sets the collect icon from collected and gives the same flag to the mode-four helper, so
        // both layouts agree.
        if (collected) {
            BgTool.setTextColorAndIcon(context, collectButton, R.string.txicon_collect_had, R.color.color_ffffff, true);
        } else {
            BgTool.setTextColorAndIcon(context, collectButton, R.string.txicon_un_collect_44, R.color.color_ffffff, true);
        }
        fourModeHelper.setCollected(collected);
    }

    /**
     * In modes one and two, writes the page number to both the full and compact counters and shows
     * the caption; otherwise the current mode's helper gets the caption, total and page. The
     * recommendations page is left out of the total: five photos plus it give images.size() 6 and
     * a total of 5.
     */
    private void updatePageIndicator(int page, String imageDesc) {
        if (navType != modeThree && navType != modeFour) {
            currentSizeText.setText("" + page);
            bottomCurrentSizeText.setText("" + page);
            if (hasCommends) {
                sizeText.setText(" / " + (images.size() - 1));
                bottomSizeText.setText(" / " + (images.size() - 1));
            } else {
                sizeText.setText(" / " + images.size());
                bottomSizeText.setText(" / " + images.size());
            }

            setContentText(imageDesc);
        } else {
            if (navType == modeFour) {
                if (hasCommends) {
                    fourModeHelper.updateIndicator(imageDesc, images.size() - 1, page);
                } else {
                    fourModeHelper.updateIndicator(imageDesc, images.size(), page);
                }
            } else {
                if (hasCommends) {
                    threeModeHelper.updateIndicator(imageDesc, images.size() - 1, page);
                } else {
                    threeModeHelper.updateIndicator(imageDesc, images.size(), page);
                }
            }
        }
    }

    /**
     * Line count and title height are only valid after layout, so the divider height and
     * contentHeight are computed in a posted runnable.
     */
    private void setContentText(String text) {
        contentText.setText(text);
        contentText.post(new Runnable() {
            @Override
            public void run() {
                contentLine.setLayoutParams(new LinearLayout.LayoutParams(contentLine.getWidth(), contentText.getLineHeight() * contentText.getLineCount() + titleText.getHeight()));
                contentHeight = contentText.getLineHeight() * contentText.getLineCount() + titleText.getHeight() * 2;
            }
        });
    }

    /**
     * loadingFlag turns a second call into a no-op until the gallery request's callbacks clear it.
     */
    private void loadData() {
        if (loadingFlag) return;
        loadingFlag = true;
        currentItem = newsList.getLists().get(currentIndex);
        // Creates the collect DAO that toggleCollect needs, then starts the comment topic load
        // alongside the gallery request.
        collectDao = new MenuChildDao<>(this);
        loadCommentList(false);
        // The collected lookup matches on content id, plus site id when the item has one. For
        // example, content 123 with a site id binds {"123", siteId} to " where contentid = ? and
        // siteid = ?".
        String whereString = " where contentid = ?";
        if (StringUtils.isEmpty(currentItem.getSiteid())) {
            whereString = " where contentid = ?";
        } else {
            whereString = whereString + " and siteid = ?";
        }
        String[] whereParams = StringUtils.isEmpty(currentItem.getSiteid()) ? new String[]{"" + currentItem.getContentid()} : new String[]{"" + currentItem.getContentid(), currentItem.getSiteid()};
        // The lookup result becomes collected and is pushed to the menu adapter and the mode-four
        // helper before the gallery arrives.
        collected = MenuDbManager.getInstance(this).query(collectDao, CollectData.class, "collects", whereString, whereParams);
        commentAdapter.setChecked(collected);
        fourModeHelper.setCollected(collected);

        // Clears the counter and caption while the new gallery loads.
        updatePageIndicator(0, "");
        liked = false;
        // Only appid 2 is shown in this screen. Any other item is stored back into NewsCache at
        // its position, gets its title appended to its page source, and opens in the news detail
        // screen while this screen finishes.
        if (currentItem.getAppid() != 2) {
            newsList.setPosition(currentIndex);
            NewsCache.getInstance().setNewsItemEntity(newsList);
            currentItem.setPageSource(currentItem.getPageSource()+"/"+currentItem.getTitle());
            ActivityUtils.startNewsDetailActivity(this, new Intent(), new Bundle(), currentItem, true);
            finishActi(this, 1);
        } else {
            loadingView.showLoading();
            photoPager.setVisibility(View.INVISIBLE);
            // The returned client is kept so that onDestroy can cancel the request.
            requestClient = NewsDetailLoader.getInstance().loadGalleryDetail(this, currentItem, new NewsDetailLoader.GalleryDetailCallback(){
                @Override
                public void onSuccess(GalleryDeailEntity galleryDeailEntity) {
                    loadingFlag = false;
                    if (galleryDeailEntity != null) {
                        // Reading time is measured from this moment.
                        startTime = System.currentTimeMillis();
                        updateForInfoType(galleryDeailEntity);
                        if (!TextUtils.isEmpty(galleryDeailEntity.getStat_url())) {
                            CTMediaCloudRequest.getInstance().requestStartTJ(galleryDeailEntity.getStat_url());
                        }
                        // The pager returns to the first page, and currentPage restarts at 1
                        // below, before the new list is set.
                        photoPager.setCurrentItem(0);
                        photoPager.setVisibility(View.VISIBLE);
                        loadingView.hide();
                        galleryDetail = galleryDeailEntity;
                        currentPage = 1;
                        images = galleryDetail.getImages();
                        // A recommendations list becomes one extra GalleryImages entry at the end
                        // of images, carrying only the recommended items. hasCommends records this
                        // for all later page arithmetic.
                        if (galleryDeailEntity.getCommends() != null) {
                            GalleryDeailEntity.GalleryImages galleryImagesEntity = new GalleryDeailEntity().new GalleryImages();
                            galleryImagesEntity.setCommendsImgs(galleryDeailEntity.getCommends());
                            images.add(galleryImagesEntity);
                            hasCommends = true;
                        } else {
                            hasCommends = false;
                        }
                        // images now refers to the gallery's own list, including any appended
                        // entry, and the adapter is given the same list.
                        pagerAdapter.setImages(images);
                        titleText.setText(galleryDetail.getTitle());
                        if (navType == modeThree) {
                            threeModeHelper.setGalleryInfo(galleryDetail);
                            threeModeLayout.setVisibility(View.VISIBLE);
                        }

                        if (navType == modeFour) {
                            fourModeHelper.setGalleryInfo(galleryDetail);
                            fourModeLayout.setVisibility(View.VISIBLE);
                        }

                        // Shows page "1" with the first photo's note, or an empty caption for an
                        // empty gallery.
                        updatePageIndicator(currentPage, images.isEmpty() ? "" : images.get(0).getNote());

                        ActivityUtils.getIntegarl(activity, "SYS_READ");
                    } else {
                        // A null entity shows the no-data state; loadingFlag has already been
                        // cleared, so retry and refresh still work.
                        loadingView.showNoData();
                    }
                }

                @Override
                public void onFailure(String msg) {
                    loadingFlag = false;
                    loadingView.showLoadFailed();
                }
            });
        }
    }

    @Override
    public void onClick(View view) {
        // Clicks are matched by view id. Several ids from the different layout modes map to the
        // same action, so every mode reaches the same code.
        switch (view.getId()) {
            case R.id.tv_photocollect: // 收藏
            case R.id.four_mode_operation_collect:
                toggleCollect();
                updateCollectIcon();
                break;
            case R.id.photo_share_bottom:
            case R.id.four_mode_share:
                share();
                break;
            case R.id.photo_comment_bottom:// 写评论
            case R.id.newsdetail_bottom_operation_write_layout:
            case R.id.fourmode_write:
            case R.id.fourmode_comments:
                if (commentEnabled) {
                    // 没有topicId时先加载评论，加载完成后再跳转写评论
                    if (topicId == 0) {
                        // Passing true makes the success callback open the reply screen as soon as
                        // topicId is known.
                        loadCommentList(true);
                    } else {
                        openReplyComment();
                    }
                }else{
                    showToast(getString(R.string.notcomment));
                }
                break;
            case R.id.photo_comment_size:
            case R.id.photo_comment_size_top:
            case R.id.three_mode_iv:
            case R.id.fourmode_comments_click:
            case R.id.threemode_comments:
                openComment();
                break;
            case R.id.newsdetail_bottom_light_back:
                if (navType == modeThree) {
                    threeModeLayout.setVisibility(View.VISIBLE);
                }
                if (navType == modeFour) {
                    fourModeLayout.setVisibility(View.VISIBLE);
                }
                lightLayout.setVisibility(View.GONE);
                break;
            case R.id.newsdetail_bottom_more:
                share();
                break;
            case R.id.newsdetail_bottom_more_back:
                finishActi(this, 1);
                break;
            case R.id.newsdetail_bottom_more_last:
                // Ignored while a gallery load runs. Moving back posts the pages viewed so far,
                // stores the new position in NewsCache, opens the detail screen for the previous
                // item and finishes this one.
                if (loadingFlag) return;
                if (currentIndex != 0) {
                    currentIndex--;
                    EventBus.getDefault().post(new ItemReadEvent(currentPage));
                    currentItem = newsList.getLists().get(currentIndex);
                    newsList.setPosition(currentIndex);
                    NewsCache.getInstance().setNewsItemEntity(newsList);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("newItem", currentItem);
                    ActivityUtils.startNewsDetailActivity(this, new Intent(), bundle, currentItem, true);
                    finishActi(this, 1);
                } else {
                    showToast(R.string.no_more_new_news);
                }
                break;
            case R.id.newsdetail_bottom_more_next:
                // Works like the previous button in the other direction; at the last item a toast
                // reports there is nothing further.
                if (newsList == null || loadingFlag) return;
                if (currentIndex < newsList.getLists().size() - 1) {
                    currentIndex++;
                    EventBus.getDefault().post(new ItemReadEvent(currentPage));
                    currentItem = newsList.getLists().get(currentIndex);
                    newsList.setPosition(currentIndex);
                    NewsCache.getInstance().setNewsItemEntity(newsList);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("newItem", currentItem);
                    ActivityUtils.startNewsDetailActivity(this, new Intent(), bundle, currentItem, true);
                    finishActi(this, 1);
                } else {
                    showToast(R.string.no_more_news);
                }
                break;
            case R.id.photo_back: // 返回上一页
            case R.id.photo_back_top: // 返回上一页
            case R.id.three_newsdetail_top_back:
            case R.id.bottom_fourmode_back:
                finishActi(this, 1);
                break;
            case R.id.photo_save_bottom_four:
            case R.id.photo_save_bottom:
            case R.id.tv_imageload:
                saveImage();
                break;
            case R.id.three_newsdetail_top_more:
                // Builds the same share data as share() for the three-mode more button, and does
                // nothing before a gallery loads.
                if (galleryDetail != null) {
                    NewsDetailEntity entity = new NewsDetailEntity();
                    entity.setTitle(galleryDetail.getTitle());
                    entity.setShare_url(galleryDetail.getShare_url());
                    entity.setShare_image(galleryDetail.getShare_image());
                    entity.setSummary(galleryDetail.getSummary());
                    entity.setContentid(galleryDetail.getContentid());
                    shareDialog.setData(entity, collected, liked);
                    shareDialog.setListener(this);
                    shareDialog.build();
                    shareDialog.showAtLocation((View) findViewById(R.id.picdetail_main), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                }
                break;
            case R.id.three_wxfriends:
                // Fills the share dialog with the gallery data and calls shareTo(0) without
                // showing the dialog.
                if (galleryDetail != null) {
                    NewsDetailEntity entity = new NewsDetailEntity();
                    entity.setTitle(galleryDetail.getTitle());
                    entity.setShare_url(galleryDetail.getShare_url());
                    entity.setShare_image(galleryDetail.getShare_image());
                    entity.setSummary(galleryDetail.getSummary());
                    entity.setContentid(galleryDetail.getContentid());
                    shareDialog.setData(entity, collected, liked);
                    shareDialog.shareTo(0);
                }
                break;
            case R.id.three_zan:
                like();
                break;
        }
    }

    private void saveImage() {
        // currentPage is one-based, so page 3 saves images.get(2). Nothing happens if that index
        // is out of range or the entry has no image URL.
        if (images != null && images.size() > currentPage - 1 && !StringUtils.isEmpty(images.get(currentPage - 1).getImage())) {
            AppImageUtils.loadGalleryPic(this, images.get(currentPage - 1).getImage(), currentItem.getContentid(), galleryDetail.getTitle());
        }
    }


    @Override
    public void onPageScrollStateChanged(int arg0) {

    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {

    }

    @Override
    public void onPageSelected(int arg0) {
        // Pager positions are zero-based, so position 0 is shown as page 1.
        currentPage = arg0 + 1;
        updatePageIndicator(currentPage, images.get(arg0).getNote());
        // In modes one and two, while the bottom layout is visible, a page change collapses the
        // caption and undoes any dimming fade left on the pager by animateFade.
        if (navType != modeThree && navType != modeFour && (bottomLayout.getVisibility() == View.VISIBLE)) {
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) contentLayout.getLayoutParams();
            layoutParams.height = contentCollapsedHeight;
            contentLayout.setLayoutParams(layoutParams);
            photoPager.clearAnimation();
            if (android.os.Build.VERSION.SDK_INT >= 11)
                photoPager.setAlpha(1);
        }

        // On the recommendations page (currentPage equal to images.size()), the top bar or mode
        // overlays and the bottom counter are hidden. On any other page they are brought back.
        if (hasCommends) {
            if (currentPage == images.size()) {
                if (navType == modeOne || navType == modeTwo) {
                    topOperationLayout.setVisibility(View.INVISIBLE);
                } else if (navType == modeThree) {
                    threeModeLayout.setVisibility(View.INVISIBLE);
                    topThreeModeLayout.setVisibility(View.INVISIBLE);
                } else if (navType == modeFour) {
                    fourModeLayout.setVisibility(View.INVISIBLE);
                }

                if (navType != modeThree && navType != modeFour) {
                    if (panelShown) {
                        bottomSizeLayout.setVisibility(View.INVISIBLE);
                    } else {
                        bottomLayout.setVisibility(View.INVISIBLE);
                    }
                }
            } else {
                if (navType == modeOne || navType == modeTwo) {
                    // The top bar takes the bottom layout's visibility, so the two stay hidden or
                    // shown together.
                    topOperationLayout.setVisibility(bottomLayout.getVisibility());
                } else if (navType == modeThree) {
                    // The three-mode top bar is synced to whatever visibility the bottom overlay
                    // currently has.
                    if (threeModeLayout.getVisibility() == View.VISIBLE) {
                        threeModeLayout.setVisibility(View.VISIBLE);
                        topThreeModeLayout.setVisibility(View.VISIBLE);
                    } else {
                        threeModeLayout.setVisibility(View.INVISIBLE);
                        topThreeModeLayout.setVisibility(View.INVISIBLE);
                    }
                } else if (navType == modeFour) {
                    if (fourModeLayout.getVisibility() == View.VISIBLE) {
                        fourModeLayout.setVisibility(View.VISIBLE);
                    } else {
                        fourModeLayout.setVisibility(View.INVISIBLE);
                    }
                }

                if (navType != modeThree && navType != modeFour) {
                    if (panelShown) {
                        bottomSizeLayout.setVisibility(View.VISIBLE);
                    } else {
                        bottomLayout.setVisibility(View.VISIBLE);
                    }
                }
            }
        }

        // When the previous position was the last entry, the mode three or four overlays are
        // restored. For example, with 6 entries, lastPage 5 means the last page was just left.
        if (lastPage == images.size() - 1) {
            if (navType == modeThree) {
                topThreeModeLayout.setVisibility(View.VISIBLE);
                threeModeLayout.setVisibility(View.VISIBLE);
            }

            if (navType == modeFour) {
                fourModeLayout.setVisibility(View.VISIBLE);
                saveButtonFour.setVisibility(View.GONE);
            }
        }
        // Recorded after the checks above so that they compare against the page just left.
        lastPage = arg0;
    }

    public void togglePanel() {
        // In modes one and two, a visible bottom layout slides down, the top bar slides up, the
        // compact counter slides in, and the pager fades from 0.5 back to full alpha. A hidden
        // bottom layout gets the reverse, ending at 0.5 alpha.
        if (navType == modeOne || navType == modeTwo) {
            panelShown = bottomLayout.getVisibility() == View.VISIBLE;
            float fromAlpha = 0.5f;
            float toAlpha = 1.0f;
            if (panelShown) {
                animateSlide(panelShown, bottomLayout, 0f, 1f);
                animateSlide(!panelShown, bottomSizeLayout, 1f, 0f);
                animateSlide(panelShown, topOperationLayout, 0f, -1f);
            } else {
                fromAlpha = 1.0f;
                toAlpha = 0.5f;

                animateSlide(panelShown, bottomLayout, 1f, 0f);
                animateSlide(!panelShown, bottomSizeLayout, 0f, 1f);
                animateSlide(panelShown, topOperationLayout, -1f, 0f);
            }
            // The pager fade runs only when the caption area is taller than 150dp.
            if (contentLayout.getHeight() > getResources().getDimension(R.dimen.DIMEN_150DP)) {
                animateFade(panelShown, photoPager, fromAlpha, toAlpha);
            }
        } else if (navType == modeThree) {
            View view = findView(R.id.top_layout_threemode);
            panelShown = threeModeLayout.getVisibility() == View.VISIBLE;
            if (panelShown) {
                animateSlide(panelShown, threeModeLayout, 0, 1);
                animateSlide(panelShown, view, 0, -1);
            } else {
                animateSlide(panelShown, threeModeLayout, 1, 0);
                animateSlide(panelShown, view, -1, 0);
            }
        } else if (navType == modeFour) {
            // Mode four swaps the overlay and the standalone save button without animation.
            if (fourModeLayout.getVisibility() == View.VISIBLE) {
                fourModeLayout.setVisibility(View.GONE);
                saveButtonFour.setVisibility(View.VISIBLE);
            } else {
                fourModeLayout.setVisibility(View.VISIBLE);
                saveButtonFour.setVisibility(View.GONE);
            }
        } else {
            // Modes outside one to four toggle the three-mode layouts directly.
            if (threeModeLayout.getVisibility() == View.VISIBLE) {
                hideBottomPanel();
            } else {
                showBottomPanel();
            }
        }
    }

    @SuppressLint("NewApi")
    private void animateSlide(final boolean animShow, final View target, final float from, final float to) {
        TranslateAnimation translateAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, from,
                Animation.RELATIVE_TO_SELF, to);
        translateAnimation.setDuration(300);
        translateAnimation.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
                target.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                if (animShow) {
                    target.setVisibility(View.INVISIBLE);
                } else {
                    target.setVisibility(View.VISIBLE);
                }
            }
        });
        target.startAnimation(translateAnimation);
    }

    @SuppressLint("NewApi")
    private void animateFade(final boolean animShow, final View target, float from, float to) {
        AlphaAnimation alphaAnimation = new AlphaAnimation(from, to);
        alphaAnimation.setDuration(500);


        if (android.os.Build.VERSION.SDK_INT >= 11) {
            target.setAlpha(1);
        }
        alphaAnimation.setFillAfter(true);
        alphaAnimation.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
            }
        });
        target.startAnimation(alphaAnimation);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (v.getId() == R.id.loading_root_view) {
            return super.onTouch(v, event);
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                break;
            case MotionEvent.ACTION_MOVE:
                if (navType == modeFour) {
                    break;
                } else if (navType == modeThree) {
                    scrollThreeMode(event.getRawY() - lastTouchY);
                    break;
                }
                scrollContent(event.getRawY() - lastTouchY);
                break;

            // The up event also applies its last delta, then falls through to default.
            case MotionEvent.ACTION_UP:
                if (navType == modeFour) {
                    break;
                } else if (navType == modeThree) {
                    scrollThreeMode(event.getRawY() - lastTouchY);
                    break;
                }
                scrollContent(event.getRawY() - lastTouchY);
            default:
                break;
        }
        // Updated for every event, including down, so the first move is measured from the
        // touch-down point.
        lastTouchY = event.getRawY();
        return true;
    }

    private void scrollThreeMode(float dis) {
        threeModeHelper.scrollTo((int) dis);
    }

    /**
     * A positive dis (finger moving down) shrinks the caption by dis while it is taller than the
     * collapsed height; otherwise it pins the caption at that height and sizes the divider to at
     * most four lines plus the title. A negative dis grows the caption by -dis while it is shorter
     * than the screen height minus three bottom bar heights: a 1920 px screen and a 144 px bar
     * stop growth at 1488 px.
     */
    private void scrollContent(float dis) {
        if (navType == modeThree)
            return;
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) contentLayout.getLayoutParams();
        if (dis > 0) {
            int height = (int) dis;
            if (contentLayout.getHeight() > contentCollapsedHeight) {
                layoutParams.height = layoutParams.height - height;
                contentLine.setLayoutParams(new LinearLayout.LayoutParams(contentLine.getWidth(), contentText.getLayout().getHeight() + titleText.getLayout().getHeight()));
            } else {
                layoutParams.height = contentCollapsedHeight;
                if (contentText.getLineCount() < 4)
                    contentLine.setLayoutParams(new LinearLayout.LayoutParams(contentLine.getWidth(), contentText.getLineHeight() * contentText.getLineCount() + titleText.getLayout().getHeight()));
                else
                    contentLine.setLayoutParams(new LinearLayout.LayoutParams(contentLine.getWidth(), contentText.getLineHeight() * 4 + titleText.getLayout().getHeight()));
            }
        } else if (dis < 0) {
            if (contentLayout.getHeight() < screenHeight - bottomOperationLayout.getHeight() * 3) {
                int height = (int) dis;
                layoutParams.height = layoutParams.height - height;
                contentLine.setLayoutParams(new LinearLayout.LayoutParams(contentLine.getWidth(), contentText.getLayout().getHeight() + titleText.getLayout().getHeight()));
            }
        }
        contentLayout.setLayoutParams(layoutParams);
    }

    // 分享
    private void share() {
        // Nothing happens before a gallery has loaded. The dialog receives the current collected
        // and liked flags so that its buttons start in sync.
        if (galleryDetail != null) {
            NewsDetailEntity entity = new NewsDetailEntity();
            entity.setShare_url(galleryDetail.getShare_url());
            entity.setShare_image(galleryDetail.getShare_image());
            entity.setTitle(galleryDetail.getTitle());
            entity.setSummary(galleryDetail.getSummary());
            entity.setContentid(galleryDetail.getContentid());
            shareDialog.setData(entity, collected, liked);
            shareDialog.setListener(this);
            shareDialog.build();
            shareDialog.showAtLocation((View) findViewById(R.id.picdetail_main), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);

        }
    }

    private void openComment() {
        // Checks that comments are allowed and that a gallery with a content id and title is
        // loaded, then opens the comment floor screen with the app id and content id.
        if (commentEnabled) {
            if (galleryDetail == null) {
                ToastUtils.show(context, getResources().getString(R.string.article_parameter_wrong));
                return;
            }
            String contentId = "" + galleryDetail.getContentid();
            String title = galleryDetail.getTitle();
            if (contentId.trim().equals("")) {
                showToast(R.string.article_parameter_wrong);
                return;
            }
            if (title == null || title.trim().equals("")) {
                ToastUtils.show(context, getResources().getString(R.string.article_parameter_wrong));
                return;
            }
            // The flag is cleared when the screen opens and set again 500 ms later by the posted
            // runnable, so taps in that window are ignored.
            if (boolDoubleClick) {
                boolDoubleClick = false;
                Intent intent = ActivityUtils.getCommentFloorIntent(context);
                intent.putExtra("app_id", appId);
                intent.putExtra("topicSourceId", contentId);
                context.startActivity(intent);
                AnimationUtil.setActivityAnimation(this, 501);
                doubleHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        boolDoubleClick = true;
                        doubleHandler.removeCallbacks(this);
                    }
                }, 500);
            }
        }else{
            showToast(getString(R.string.notcomment));
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 500 is the request code of the reply screen opened by openReplyComment. That case has no
        // break, so a reply result also runs the 501 case and reloads the comment count.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 500:
                    handleCommentResult(data);
                case 501:
                    loadComments();
            }
        }
    }

    private void handleCommentResult(Intent data) {
        // With no draft, the plain write-comment label is shown. With a draft, the draft label
        // appears in one colour and the HTML-escaped draft text in grey. Each label view is
        // updated only if the current layout contains it.
        if (data == null) return;
        draftText = data.getStringExtra("draft");
        CharSequence title;
        if (TextUtils.isEmpty(draftText)) {
            title = getString(R.string.write_comment);
        } else {
            title = Html.fromHtml("<font color='#e84827'>" + getString(R.string.comment_draft) + "</font>" + "<font color='#999999'>" + TextUtils.htmlEncode(draftText) + "</font>");
        }
        TextView textView = (TextView) findViewById(R.id.detail_mode_init);
        if (textView != null)
            textView.setText(title);
        TextView textView1 = (TextView) findViewById(R.id.four_write_desc);
        if (textView1 != null)
            textView1.setText(title);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        listHelper.dismiss();
        // Menu items are dispatched by their index_position, not their list position: 0 like, 1
        // collect, 2 share, 3 comments, 4 save image, 5 brightness panel plus a write-settings
        // permission check.
        switch (commentAdapter.getItem(position).getIndex_position()) {
            case 0:
                like();
                break;
            case 1:
                toggleCollect();
                break;
            case 2:
                share();
                break;
            case 3:
                openComment();
                break;
            case 4:
                saveImage();
                break;
            case 5:
                lightLayout.setVisibility(View.VISIBLE);
                checkWriteSettings();
                break;
        }
    }

    private void like() {
        // A like is sent at most once per load, because only loadData resets liked. Mode three
        // shows the gallery's digg count plus one, which needs galleryDetail to be loaded. The
        // request carries content id, site id and member id, and its result is not awaited.
        if (currentItem == null || liked) {
            showToast(getString(R.string.zan_over));
            return;
        }
        if (navType == modeThree) {
            threeModeHelper.setDiggCount(galleryDetail.getDigg() + 1);
        } else {
            commentAdapter.setChecked(collected);
        }
        CTMediaCloudRequest.getInstance().requestDigg(currentItem.getContentid(), currentItem.getSiteid(), AccountUtils.getMemberId(this));
        // The guard above means liked is false here, so this sets it to true.
        liked = !liked;
        shareDialog.setLiked(liked);
        ActivityUtils.getIntegarl(activity, "SYS_LIKE");
        ToastUtils.show(this, getResources().getString(R.string.zan_success));
    }

    /**
     * Needs collectDao, which loadData creates, and does nothing before the first load. If
     * insert or delete throws, collected is not flipped, so the icon and menu keep the old state.
     */
    private void toggleCollect() {
        if (collectDao != null) {
            try {
                // With no current item, the database is left alone, but collected still flips
                // below.
                CollectData collectEntage = buildCollectData();
                if (collected) {
                    if (collectEntage != null)
                        MenuDbManager.getInstance(this).delete(collectDao, collectEntage);
                    showToast(R.string.uncollectsuccess);
                } else {
                    if (collectEntage != null)
                        MenuDbManager.getInstance(this).insert(collectDao, collectEntage);
                    ActivityUtils.getIntegarl(activity, "SYS_COLLECT");
                    showToast(R.string.collectsuccess);
                }
                collected = !collected;
                commentAdapter.setChecked(collected);
                shareDialog.setCollected(collected);
                updateCollectIcon();
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    private CollectData buildCollectData() {
        CollectData collectEntage = null;
        if (currentItem != null) {
            // A null images value is stored as an empty string.
            collectEntage = new CollectData(currentItem.getContentid(), currentItem.getTitle(), currentItem.getSummary(),
                    currentItem.getThumb(), currentItem.getAppid(), currentItem.getComments(), currentItem.getMenuId(),
                    currentItem.getImages() == null ? "" : currentItem.getImages(), currentItem.getUrl(), currentItem.getPalytime(),
                    currentItem.getSiteid());
        }

        return collectEntage;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Writes the progress as the system brightness only when permitted: always below API 23,
        // and from API 23 on only with the write-settings grant.
        if (Build.VERSION.SDK_INT < 23 || (Build.VERSION.SDK_INT >= 23 && Settings.System.canWrite(activity)))
            Settings.System.putInt(getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, progress);
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        // Checking as soon as the user grabs the bar opens the grant screen before any progress
        // change would be dropped.
        checkWriteSettings();
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onSlideOut(int direction) {
        // Only direction 0 from the pager closes the screen.
        if (direction == 0)
            finishActi(this, 1);
    }

    public void loadComments() {
        // Refreshes only the comment count, using the known topicId, page 1 and 15 items per page;
        // failures are ignored.
        if (currentItem == null) {
            return;
        }
        String contentId = "" + currentItem.getContentid();
        CommentApi.loadTopic(activity, false, topicId, contentId, 1, 15, currentItem.getAppid(), new CommentApi.CommentCallback() {

            @Override
            public void onSuccess(boolean b, TopicLoadResp topicLoadResp) {
                updateCommentCount(topicLoadResp);
            }

            @Override
            public void onFailure(String error) {

            }
        });
    }

    public void loadCommentList(final boolean isFloor) {
        // Loads the comment topic to learn topicId and the comment count, using page 1 with 10
        // items per page. A call made while a topic load is running is dropped, with a toast only
        // when no gallery load is running. With isFloor true, the reply screen opens once topicId
        // is set.
        if (commentLoading) {
            if (!loadingFlag)
                showToast(R.string.loading_news_comment);
            return;
        }
        if (currentItem == null) {
            return;
        }
        commentLoading = true;
        String contentId = "" + currentItem.getContentid();
        CommentApi.loadTopic(context, true, topicId, contentId, 1, 10, currentItem.getAppid(), new CommentApi.CommentCallback() {

            @Override
            public void onSuccess(boolean b, TopicLoadResp topicLoadResp) {
                commentLoading = false;
                topicId = topicLoadResp.topic_id;
                if (isFloor) {
                    openReplyComment();
                }
                updateCommentCount(topicLoadResp);
            }

            @Override
            public void onFailure(String error) {
                commentLoading = false;
            }
        });
    }

    private void updateCommentCount(TopicLoadResp topicLoadResp) {
        // Both labels get the total. The bottom label is visible only outside mode one with a
        // positive total; the top label only outside mode two with a positive total. The mode
        // helpers are updated only for a positive total, so a zero leaves what they already
        // showed.
        if (commentEnabled) {
            commentSizeText.setText("" + topicLoadResp.cmt_sum);
            if (navType != modeOne && commentEnabled && topicLoadResp.cmt_sum > 0) {
                commentSizeText.setVisibility(View.VISIBLE);
            } else {
                commentSizeText.setVisibility(View.INVISIBLE);
            }
            commentSizeTopText.setText("" + topicLoadResp.cmt_sum);
            if (navType == modeThree) {
                if (topicLoadResp.cmt_sum > 0)
                    threeModeHelper.setCommentCount("" + topicLoadResp.cmt_sum);
            }

            if (navType == modeFour) {
                if (topicLoadResp.cmt_sum > 0)
                    fourModeHelper.setCommentCount("" + topicLoadResp.cmt_sum);
            }

            if( navType == modeTwo || topicLoadResp.cmt_sum <= 0){
                commentSizeTopText.setVisibility(View.INVISIBLE);
            }else{
                commentSizeTopText.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Progress is the share of photo pages reached, capped at 1 when a recommendations page
        // exists. With 5 photos plus it (size 6), page 3 gives 3 / 5 = 0.6 and page 6 gives 6 / 5,
        // reported as 1; without it, page 4 of 8 gives 0.5.
        if (currentItem != null && currentItem.getNnfNewsInfo() != null && images != null && images.size() > 0) {
            double process;
            if (hasCommends) {
                if ((double) currentPage / (images.size() - 1) >= 1) {
                    process = 1;
                } else {
                    process = (double) currentPage / (images.size() - 1);
                }
            } else {
                process = (double) currentPage / images.size();
            }
            NNFTracker.getInstance().trackNewsBrowse(currentItem.getNnfNewsInfo(), System.currentTimeMillis() - startTime, process);
        }
        // Cancels the gallery request made by loadData, if one was started.
        if (requestClient != null)
            requestClient.cancelRequests();
        // Read statistics are sent only if a gallery was loaded.
        if (galleryDetail != null) {
            StatisticsManager.getInstance().sendReadStatistics(this, currentItem.getAppid(), "" + galleryDetail.getContentid(), currentItem.getTitle(), System.currentTimeMillis() - startTime, currentItem.getSiteid(), currentItem.getPageSource(), "", "0");
        }
    }

    private void openReplyComment() {
        // Started for result with request code 500 so that onActivityResult can pick up the
        // returned draft; does nothing before the gallery loads.
        if (galleryDetail != null) {
            Intent intent = new Intent(context, ReplyCommentActivity.class);
            intent.putExtra("content_id", "" + galleryDetail.getContentid());
            intent.putExtra("app_id", appId);
            intent.putExtra("topic_id", topicId);
            intent.putExtra("share_site_id", currentItem.getSiteid());
            intent.putExtra("draft", draftText);
            startActivityForResult(intent, 500);
        }
    }

    @Override
    public void onCollect() {
        toggleCollect();
    }

    @Override
    public void onCopyLink() {
        ClipboardManager clipboardManager = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        // The copied toast appears even when no gallery is loaded and nothing was put on the
        // clipboard.
        if (galleryDetail != null) {
            clipboardManager.setText(galleryDetail.getShare_url());
        }
        showToast(getString(R.string.copyto));
    }

    @Override
    public void onExtraAction() {

    }

    @Override
    public void onRefresh() {
        // Re-runs loadData, which is ignored while a load is running.
        loadData();
    }

    private void showBottomPanel() {
        // togglePanel uses this pair for modes outside one to four.
        threeModeLayout.setVisibility(View.VISIBLE);
        topThreeModeLayout.setVisibility(View.VISIBLE);
    }

    private void hideBottomPanel() {
        threeModeLayout.setVisibility(View.INVISIBLE);
        topThreeModeLayout.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onBrightness() {
        // Hides the three-mode bottom overlay so the brightness panel takes its place; the light
        // back button restores it.
        threeModeLayout.setVisibility(View.INVISIBLE);
        lightLayout.setVisibility(View.VISIBLE);
        checkWriteSettings();
    }

    @Override
    public void onLike() {
        like();
    }

    @Override
    public void onComment() {
        openComment();
    }

    @Override
    public void onSaveImage() {
        saveImage();
    }

    @TargetApi(23)
    private boolean checkWriteSettings() {
        // From API 23 on, when the grant is missing, opens the system write-settings screen for
        // this package with request code 100 and returns false. In every other case it returns
        // true.
        if (Build.VERSION.SDK_INT >= 23) {
            if (!Settings.System.canWrite(activity)) {
                Intent intent = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS, Uri.parse("package:" + activity.getPackageName()));
                activity.startActivityForResult(intent, 100);
                return false;
            } else {
                return true;
            }
        }
        return true;
    }

    private void hideButtonsIfNnf() {
        // Items with NNF news info lose the comment, share and collect buttons in mode one, and
        // the more, previous and next buttons in mode two. Other modes keep all their buttons.
        if (currentItem.getNnfNewsInfo() == null) {
            return;
        }

        switch (navType) {
            case modeOne:
                commentBottomButton.setVisibility(View.INVISIBLE);
                shareBottomButton.setVisibility(View.INVISIBLE);
                collectButton.setVisibility(View.INVISIBLE);
                break;
            case modeTwo:
                moreButton.setVisibility(View.INVISIBLE);
                moreLastButton.setVisibility(View.INVISIBLE);
                moreNextButton.setVisibility(View.INVISIBLE);
                break;
            default:
                break;
        }
    }
}
