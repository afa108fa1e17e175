/*
 * Shows a photo gallery in a swipeable pager with a caption, a page counter, a download button and
 * the shared top and bottom news bars. loadGallery sends any item whose appid is not 2 to the
 * regular news detail screen and finishes; for appid 2 it loads the gallery, turns it into a
 * NewsDetailEntity for the bars and fills the pager. When the gallery has "commends", one extra
 * page is appended at the end, and hasCommends makes the counters and read percent leave it out.
 * onPageSelected keeps the 1-based currentPage in step and hides or restores the controls around
 * that last page, and onDestroy reports reading time and percent.
 */
package com.drabetro.cloud.activities;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.drabetro.cloud.helper.NewsDetailLoader;
import com.drabetro.cloud.adapters.PhotoViewPagerAdapter;
import com.drabetro.cloud.statistics.StatisticsManager;
import com.drabetro.cloud.base.ActivityUtils;
import com.drabetro.cloud.base.AppImageUtils;
import com.drabetro.cloud.base.BaseActivity;
import com.drabetro.cloud.base.ShapeUtils;
import com.drabetro.cloud.base.TemplateManager;
import com.drabetro.cloud.entities.GalleryDeailEntity;
import com.drabetro.cloud.entities.NewItem;
import com.drabetro.cloud.entities.NewsDetailEntity;
import com.drabetro.cloud.views.FiveNewsDetailBottomView;
import com.drabetro.cloud.views.FiveNewsDetailTopView;
import com.drabetro.cloud.views.LoadingView;
import com.drabetro.cloud.views.PhotoViewPager;
import com.drabetro.ctmediacloud.CTMediaCloudRequest;
import com.drabetro.ctmediacloud.OpenCmsClient;
import com.drabetro.jnxw.R;
import com.cmstopcloud.librarys.utils.BgTool;
import com.cmstopcloud.librarys.utils.StringUtils;
import com.netease.youliao.newsfeeds.report.NNFTracker;

import java.util.ArrayList;
import java.util.List;

/**
 * Page changes drive the counter and caption; OnPhotoPageListener reports a swipe out of the pager
 * through onSlideOut.
 */
public class DetailPicItemFiveActivity extends BaseActivity implements
		ViewPager.OnPageChangeListener, PhotoViewPager.OnPhotoPageListener {
	private PhotoViewPager photoViewPager;
	private PhotoViewPagerAdapter pagerAdapter;
	private GalleryDeailEntity galleryEntity;
	private NewItem newItem;
    private FiveNewsDetailTopView topView;
    private FiveNewsDetailBottomView bottomView;
    private LoadingView loadingView;
    private LinearLayout bottomLayout;
    private LinearLayout contentLayout;
    private TextView titleView;
    private EditText contentEdit;
    private TextView currentSizeView;
    private TextView sizeView;
	/**
	 * Starts as the empty list given to the adapter; after a load it is the gallery's own image
	 * list, plus a trailing commends page when present.
	 */
	private List<GalleryDeailEntity.GalleryImages> imageList;
    private View downloadLayout;
    private TextView downloadView;
    private TextView pageTotalView;
    /**
     * True when the last entry of imageList is the commends page rather than a photo.
     */
    private boolean hasCommends;

    private long startTime;
    /**
     * Index selected before the current one, used to restore the controls after leaving the last
     * page.
     */
    private int lastPosition;
    /**
     * 1-based page number; page n shows imageList.get(n - 1).
     */
    private int currentPage = 1;
    private OpenCmsClient cmsClient;

    @Override
    protected int getLayoutId() {
        return R.layout.aty_photoviewpager_five;
    }

	@Override
    protected void initData(Bundle savedInstanceState) {
		imageList = new ArrayList<>();
		newItem = (NewItem) getIntent().getExtras().getSerializable("newItem");
		if (null == newItem) {
            finishActi(this, 1);
		}
	}

	@Override
    protected void initView() {
		initViews();
	}

	private void initViews() {
        photoViewPager = (PhotoViewPager) findView(R.id.photo_viewpager);
		// The adapter gets the site id only when the item has a non-empty one.
		if (newItem != null && newItem.getSiteid() != null && !StringUtils.isEmpty(newItem.getSiteid())) {
			pagerAdapter = new PhotoViewPagerAdapter(imageList, this, newItem.getSiteid());
		} else {
			pagerAdapter = new PhotoViewPagerAdapter(imageList, this);
		}
		photoViewPager.setAdapter(pagerAdapter);
        photoViewPager.setMyDirectListener(this);
        photoViewPager.setOnPageChangeListener(this);

		contentEdit = (EditText) findView(R.id.photo_content);
        titleView = (TextView) findView(R.id.photo_title);
        contentLayout = (LinearLayout) findView(R.id.photo_content_layout);
		sizeView = (TextView) findView(R.id.photo_size);
        currentSizeView = (TextView) findView(R.id.photo_current_size);
		currentSizeView.setTextColor(TemplateManager.getGradientThemeColor(this)[1]);

        bottomLayout = (LinearLayout) findView(R.id.photo_bottom_layout);
        // Gradient from transparent at the top to near-black at the bottom, behind the caption
        // area.
        int[] fadeColors={getResources().getColor(R.color.color_00000000),getResources().getColor(R.color.color_e6000000)};
        bottomLayout.setBackground(ShapeUtils.createRectangleGradientDrawable(0, fadeColors,GradientDrawable.Orientation.TOP_BOTTOM));

        loadingView = (LoadingView) findView(R.id.loading_view);
        loadingView.setFailedClickListener(new LoadingView.OnRetryListener() {
            @Override
            public void onRetry() {
                loadGallery();
            }
        });
        topView = (FiveNewsDetailTopView) findView(R.id.five_detail_news_top_view);
        topView.applyPlainStyle();
        topView.setNewItem(newItem);
        bottomView = (FiveNewsDetailBottomView) findView(R.id.five_detail_news_bottom_view);
        bottomView.applyDarkTheme();
        downloadLayout = findViewById(R.id.download_layout);
        downloadView = (TextView) findView(R.id.download);
        String downText = getString(R.string.text_icon_five_download) + "  " + getString(R.string.change_download);
        BgTool.setTextColorAndIcon(this, downloadView, R.color.color_aaaaaa, downText, true);
        downloadView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                downloadImage();
            }
        });
        pageTotalView = (TextView) findViewById(R.id.page_current_total);
	}

    @Override
    protected void afterViewInit() {
        loadGallery();
    }

    private void updatePageTotal(int position, int total) {
        pageTotalView.setText(position + "/" + total);
    }

    /**
     * The total leaves out the commends page: with 5 photos plus commends the list holds 6, so
     * page 3 reads "3/5".
     */
    private void showPageInfo(int position, String content) {
        currentSizeView.setText(position + "");
        sizeView.setText("/" + (hasCommends ? imageList.size() - 1 : imageList.size()));
        updatePageTotal(position, hasCommends ? imageList.size() - 1 : imageList.size());
        setContentText(content);
    }

    private void setContentText(String content) {
        contentEdit.setText(content);
    }

    /**
     * Ignored while a load is running. Items whose appid is not 2 get the title appended to their
     * page source and open in the regular detail screen, and this activity finishes. Otherwise the
     * pager stays invisible until the gallery arrives.
     */
    private void loadGallery() {
        if (loadingView.isLoading()) return;
        loadingView.showLoading();
        showPageInfo(0, "");
        if (newItem.getAppid() != 2) {
            newItem.setPageSource(newItem.getPageSource() + "/" + newItem.getTitle());
            ActivityUtils.startNewsDetailActivity(this, new Intent(), new Bundle(),
                    newItem, true);
            finishActi(this, 1);
        } else {
            photoViewPager.setVisibility(View.INVISIBLE);
            cmsClient = NewsDetailLoader.getInstance().loadGalleryDetail(this, newItem, new NewsDetailLoader.GalleryDetailCallback() {
                @Override
                public void onSuccess(GalleryDeailEntity galleryEntity) {
                    // The bottom bar is bound even when the gallery is null, before the no-data
                    // state is shown.
                    bottomView.bindItem(newItem);
                    if (null == galleryEntity) {
                        loadingView.showNoData();
                        return;
                    }
                    loadingView.hide();
                    DetailPicItemFiveActivity.this.galleryEntity = galleryEntity;
                    CTMediaCloudRequest.getInstance().requestStartTJ(galleryEntity.getStat_url());
                    NewsDetailEntity convertedEntity = convertToNewsDetail(DetailPicItemFiveActivity.this.galleryEntity);
                    topView.setData(convertedEntity, null);
                    bottomView.setNewsDetail(convertedEntity);
                    // startTime starts at a successful load and is the base for both durations in
                    // onDestroy.
                    startTime = System.currentTimeMillis();
                    photoViewPager.setCurrentItem(0);
                    photoViewPager.setVisibility(View.VISIBLE);
                    currentPage = 1;
                    imageList = DetailPicItemFiveActivity.this.galleryEntity.getImages();
                    // 如果图组加了神评，在列表中追加一个虚拟的GalleryImages实例，用于显示神评。
                    if (galleryEntity.getCommends() != null) {
                        // GalleryImages is an inner class, so it needs an enclosing
                        // GalleryDeailEntity instance; this entry carries only the commends
                        // images.
                        GalleryDeailEntity.GalleryImages gallImage = new GalleryDeailEntity().new GalleryImages();
                        gallImage.setCommendsImgs(galleryEntity.getCommends());
                        imageList.add(gallImage);
                        hasCommends = true;
                    } else {
                        hasCommends = false;
                    }
                    pagerAdapter.setImages(imageList);
                    titleView.setText(DetailPicItemFiveActivity.this.galleryEntity.getTitle());
                    // Shows page 1 with the first entry's note, or an empty caption when the
                    // gallery has no images.
                    showPageInfo(currentPage, imageList.isEmpty() ? "" : imageList.get(0).getNote());
                    ActivityUtils.getIntegarl(activity, "SYS_READ");
                }

                @Override
                public void onFailure(String error) {
                    loadingView.showLoadFailed();
                }
            });
        }
    }

    /**
     * Copies the fields the top and bottom bars read, always turns comments on and tags the result
     * with appId 2.
     */
    private NewsDetailEntity convertToNewsDetail(GalleryDeailEntity galleryDeailEntity) {
        NewsDetailEntity newsDetailEntity = new NewsDetailEntity();
        newsDetailEntity.setTitle(galleryDeailEntity.getTitle());
        newsDetailEntity.setShare_url(galleryDeailEntity.getShare_url());
        newsDetailEntity.setShare_image(galleryDeailEntity.getShare_image());
        newsDetailEntity.setSummary(galleryDeailEntity.getSummary());
        newsDetailEntity.setComment_on(true);
        newsDetailEntity.setContentid(galleryDeailEntity.getContentid());
        newsDetailEntity.appId = 2;
        return newsDetailEntity;
    }

    /**
     * Downloads the photo on the current page, e.g. currentPage 3 uses imageList.get(2). It does
     * nothing when that index is past the list or the entry has no image URL.
     */
    private void downloadImage() {
        if (imageList == null || imageList.size() <= currentPage - 1 ||
                StringUtils.isEmpty(imageList.get(currentPage - 1).getImage())) return;
        AppImageUtils.loadGalleryPic(this, imageList.get(currentPage - 1).getImage(),
                newItem.getContentid(), galleryEntity.getTitle());
    }

    /**
     * With RESULT_OK, code 500 restores the draft (empty when data is null) before 501's
     * comment-count reload runs as well.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 500:
                    if (null != bottomView) {
                        bottomView.setDraft(data != null ? data.getStringExtra(
                                "draft") : "");
                    }
                    // falls through to reload the comment count as well
                case 501:
                    if (null != bottomView) {
                        bottomView.loadCommentCount();
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Finishes only when the pager is swiped out from its first page, position 0.
     */
    @Override
    public void onSlideOut(int outPosition) {
        if (outPosition == 0) finishActi(this, 1);
    }

    /**
     * Flips the caption area; the download row takes the opposite visibility and the top bar
     * copies the caption area. Example: caption visible becomes GONE, download VISIBLE, top GONE.
     */
    public void toggleControls() {
        bottomLayout.setVisibility(bottomLayout.getVisibility() == View.GONE ? View.VISIBLE : View.GONE);
        downloadLayout.setVisibility(bottomLayout.getVisibility() == View.GONE ? View.VISIBLE : View.GONE);
        topView.setVisibility(bottomLayout.getVisibility());
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    /**
     * With 5 photos plus commends, selecting index 5 gives currentPage 6, which equals the list
     * size, so all controls are hidden for the commends page. Selecting another page restores the
     * bottom bar.
     */
    @Override
    public void onPageSelected(int position) {
        currentPage = position + 1;
        showPageInfo(currentPage, imageList.get(position).getNote());
        if (hasCommends) {
            if (currentPage == imageList.size()) {
                bottomLayout.setVisibility(View.GONE);
                downloadLayout.setVisibility(View.GONE);
                topView.setVisibility(View.GONE);
                bottomView.setVisibility(View.GONE);
            } else {
                bottomView.setVisibility(View.VISIBLE);
            }
        }
        // When the previous page was the last entry, the caption and top bar come back and the
        // download row is hidden. This check runs whether or not commends exist.
        if(lastPosition == imageList.size() - 1) {
            bottomLayout.setVisibility(View.VISIBLE);
            downloadLayout.setVisibility(View.GONE);
            topView.setVisibility(View.VISIBLE);
        }
        lastPosition = position;
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
	protected void onDestroy() {
		super.onDestroy();
        // Example: 5 photos plus commends, left on the commends page (currentPage 6), gives 6/5,
        // capped to 1. Without commends, leaving on page 3 of 4 gives 0.75.
        if (newItem != null && newItem.getNnfNewsInfo() != null && imageList != null && imageList.size() > 0) {
            // 因为存在神评，真正的图片列表是imageList的前n-1张
            double readPercent = hasCommends ? (double) currentPage / (imageList.size() - 1) >= 1 ? 1 : (double) currentPage / (imageList.size() - 1) : (double) currentPage / (imageList.size());
            NNFTracker.getInstance().trackNewsBrowse(newItem.getNnfNewsInfo(), System.currentTimeMillis() - startTime, readPercent);
        }
        if (null != cmsClient) {
            cmsClient.cancelRequests();
        }
		// Read statistics are sent only after a gallery has loaded, with its content id as a
		// string.
		if (null != galleryEntity)
            StatisticsManager.getInstance().sendReadStatistics(this,
					newItem.getAppid(),
					galleryEntity.getContentid() + "",
					newItem.getTitle(),
					System.currentTimeMillis() - startTime,
					newItem.getSiteid(), newItem.getPageSource(), "", "0");
	}

    @Override
    public void onClick(View v) {

    }
}
