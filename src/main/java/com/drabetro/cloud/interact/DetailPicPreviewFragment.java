/*
 * Runs the pager for the preview screen and its thumbnail-to-full-screen entrance.
 * showFromThumbnail scales the thumbnail geometry to screen width to get a starting vertical
 * offset, and builds one TouchImageView per path plus a trailing empty entry for a final non-photo
 * page. initView animates the pager from that offset to 0 while fading in the activity background.
 * afterViewInit then attaches the adapter at the stored index. Page selection updates
 * currentIndex, which the host reads for deletion. A SlideCloseLayout wrapper finishes the
 * activity on a slide-close and toggles the title bar and save button.
 */
package com.drabetro.cloud.interact;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.drabetro.cloud.base.ActivityUtils;
import com.drabetro.cloud.base.AppImageUtils;
import com.drabetro.cloud.base.BaseFragment;
import com.drabetro.cloud.utils.ScreenUtils;
import com.drabetro.cloud.widget.FooterViewPager;
import com.drabetro.cloud.widget.SlideCloseLayout;
import com.drabetro.cloud.widget.TouchImageView;
import com.drabetro.jnxw.R;
import com.cmstopcloud.librarys.utils.BgTool;
import com.cmstopcloud.librarys.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 图集点击预览
 */
public class DetailPicPreviewFragment extends BaseFragment implements ViewPager.OnPageChangeListener {

    /** viewPager */
    private FooterViewPager viewPager;
    /** viewPagerAdapter */
    private DetailPicPreviewViewPagerAdapter picPreviewVPAdapter;
    /**
     * Stored from showFromThumbnail; nothing else in this class reads it.
     */
    private int thumbLeft;
    /** 图片宽高 */
    private int imageHeight, imageWidth, txtHeight;
    /** screenWidth */
    private int screenWidth, screenHeight;
    private SlideCloseLayout slideCloseLayout;
    /**
     * Starting vertical offset for the pager's entrance animation, set by showFromThumbnail before
     * the view is built.
     */
    private int translateY;
    /**
     * Holds the caller's paths plus one trailing empty string; the adapter uses this list
     * directly.
     */
    private List<String> photoPathList;
    private List<TouchImageView> imageViewList;
    private PreviewListener listener;
    /**
     * Index of the shown page, seeded by the host and updated on each page selection.
     */
    private int currentIndex = 0;
    private TextView saveBtn;

    public void setListener(PreviewListener listener) {
        this.listener = listener;
    }


    public interface PreviewListener {
        void onPageChanged(int photoIndx, List<String> photoPathList);

        void onBarVisibilityChanged(boolean show);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_picpre;
    }



    @Override
    protected void initView(View rootView) {
        slideCloseLayout = (SlideCloseLayout) findView(R.id.slidecloselayout);
        // This is the same window background drawable that the activity made transparent black, so
        // slide gestures fade it.
        slideCloseLayout.setGradualBackground(currentActivity.getWindow().getDecorView().getBackground());
        slideCloseLayout.setLayoutScrollListener(new SlideCloseLayout.OnSlideCloseListener() {
            @Override
            public void onClosed() {
                ((DetailPicPreviewActivity) currentActivity).finishWithResult();
                currentActivity.overridePendingTransition(0, 0);
            }

            @Override
            public void onScrollChanged(int position) {
                // A slide position above 240 shows the title bar and save button; otherwise both
                // are hidden.
                if (position > 240) {
                    listener.onBarVisibilityChanged(true);
                    saveBtn.setVisibility(View.VISIBLE);
                } else {
                    listener.onBarVisibilityChanged(false);
                    saveBtn.setVisibility(View.GONE);
                }
            }
        });

        viewPager = (FooterViewPager) findView(R.id.gallerypreview_viewpager);
        (saveBtn = (TextView) findView(R.id.photo_save_bottom)).setOnClickListener(this);
        BgTool.setTextColorAndIcon(currentActivity, saveBtn, R.string.txicon_down, R.color.color_666666, true);
        // Animates from translateY to 0 over 400 ms. Alpha rises with progress: for translateY
        // 290, a translation of 145 gives 255 × (1 − 0.5) = 127.
        ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(viewPager, "translationY", translateY, 0f);
        objectAnimator.setDuration(400);
        objectAnimator.start();
        objectAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float translation = (float) animation.getAnimatedValue();
                int alpha = (int) (255.0f * (1.0f - Math.abs(translation) / Math.abs(translateY)));
                currentActivity.getWindow().getDecorView().getBackground().setAlpha(alpha);
            }
        });
    }

    @Override
    public void onClick(View v) {
        if(v.getId() == R.id.photo_save_bottom){
            saveCurrentPhoto();
        }
    }

    @Override
    protected void initData(Bundle savedInstanceState) {

    }

    @Override
    protected void afterViewInit() {
        // Both lists are normally already filled by showFromThumbnail; the fallbacks keep the
        // adapter from getting null when that did not happen.
        if (null == photoPathList) {
            photoPathList = new ArrayList<String>();
        }
        if (null == imageViewList) {
            imageViewList = new ArrayList<TouchImageView>();
        }
        picPreviewVPAdapter = new DetailPicPreviewViewPagerAdapter(currentActivity, photoPathList, imageViewList);
        picPreviewVPAdapter.updateData(photoPathList, imageViewList);
        viewPager.setAdapter(picPreviewVPAdapter);
        viewPager.setOnPageChangeListener(this);
        // The pager starts on the index set by showFromThumbnail or loadPhotosAt, because those
        // run before the pager exists.
        viewPager.setCurrentItem(currentIndex);
    }

    public void loadPhotos(List<String> photoPathList, Context context) {
        if (null == photoPathList) {
            photoPathList = new ArrayList<>();
        }
        // The copy keeps the caller's list unchanged. The appended empty string becomes the last
        // page, which the adapter renders as a text view rather than a photo.
        this.photoPathList = new ArrayList<>(photoPathList);
        this.photoPathList.add("");
        if (null == imageViewList) {
            imageViewList = new ArrayList<>();
        } else {
            imageViewList.clear();
        }
        // Each entry, including the trailing empty one, gets its own TouchImageView that the
        // adapter reuses.
        for (int i = 0; i < this.photoPathList.size(); i++) {
            final TouchImageView imageView = new TouchImageView(context);
            ViewPager.LayoutParams params = new ViewPager.LayoutParams();
            params.width = imageWidth;
            params.height = imageHeight;
            imageView.setImageResource(R.drawable.loading_top_default_bg);
            imageView.setOnTouchImageViewListener(new TouchImageView.OnTouchImageViewListener() {

                @Override
                public void onMove() {
                    // While an image is zoomed, slide-to-close is locked so panning does not
                    // dismiss the screen.
                    if (imageView.isZoomed()) {
                        slideCloseLayout.lockScroll();
                    } else {
                        slideCloseLayout.unlockScroll();
                    }
                }
            });
            imageViewList.add(imageView);
        }
        if (null != picPreviewVPAdapter) {
            picPreviewVPAdapter.updateData(this.photoPathList, imageViewList);
        }
    }

    /**
     * Used after a deletion: currentIndex is set first so that afterViewInit would start on that
     * page if the pager did not yet exist.
     */
    public void loadPhotosAt(List<String> photoPathList, int photoIndx, Context context){
        currentIndex = photoIndx;
        loadPhotos(photoPathList, context);
        if (null != viewPager) {
            viewPager.setCurrentItem(photoIndx);
        }
    }

    public void showFromThumbnail(List<String> photoPathList, int photoIndx,
                                  int thumbLeft, int thumbTop, int thumbWidth, int thumbHeight, int titleHeight,
                                  int distance, Context context) {

        this.screenWidth = ScreenUtils.getScreenWidth(context);
        this.screenHeight = ScreenUtils.getScreenHeight(context);
        this.currentIndex = photoIndx;
        this.thumbLeft = thumbLeft;
        // Values are scaled by screenWidth / thumbWidth. With thumbTop 300, thumbHeight 240,
        // thumbWidth 360 and screenWidth 1080, txtHeight is 900 and imageHeight 720. A zero width
        // skips scaling, which avoids dividing by zero.
        if (0 != thumbWidth) {
            this.txtHeight = thumbTop * this.screenWidth / thumbWidth;
            this.imageHeight = thumbHeight * this.screenWidth / thumbWidth;
        }
        this.imageWidth = this.screenWidth;

        // This is the top of the image when it is centred below the status bar and title. With
        // screenHeight 1920, status bar 60 and title 120, it gives (1920 − 720 − 60 − 120) / 2 =
        // 510.
        int y = (this.screenHeight - imageHeight - ActivityUtils.getStatusBarHeight(context) - titleHeight) / 2;

        // Continuing the example with distance 100 gives 900 − 100 − 510 = 290 pixels of initial
        // downward offset.
        translateY = this.txtHeight - distance - y;
        loadPhotos(photoPathList, context);
        if (null != viewPager) {
            viewPager.setCurrentItem(currentIndex);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        this.currentIndex = position;
        if (listener != null){
            listener.onPageChanged(currentIndex, DetailPicPreviewFragment.this.photoPathList);
        }
    }

    public int getCurrentIndex() {
        return currentIndex;
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    /**
     * 保存图片
     */
    private void saveCurrentPhoto() {

        // The trailing empty entry and any out-of-range index are skipped, so only real paths
        // reach loadGalleryPic.
        if (null != photoPathList && photoPathList.size() > currentIndex) {
            if (StringUtils.isEmpty(photoPathList.get(currentIndex))) {
                return;
            }
            AppImageUtils.loadGalleryPic(currentActivity, photoPathList.get(currentIndex));
        }
    }

    /**
     * Before the view exists this does nothing, so early touch events are ignored.
     */
    public void setPagerScrollable(boolean scrollable) {
        if (viewPager != null) {
            viewPager.setScrollable(scrollable);
        }
    }
}
