/*
 * Shows images in a swipeable pager with an optional save button. The URLs, start page, direct
 * listener and button visibility can be set before the view exists; afterViewInit applies them
 * when it builds the pager adapter, and the setters apply them at once when the view already
 * exists. Page changes update position and notify the PreviewPageListener, and the save button
 * passes the URL at the current position to AppImageUtils.loadGalleryPic.
 */
package com.drabetro.cloud.fragments;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.drabetro.cloud.adapters.PicPreviewViewPagerAdapter;
import com.drabetro.cloud.base.AppImageUtils;
import com.drabetro.cloud.base.BaseFragment;
import com.drabetro.cloud.views.PhotoViewPager;
import com.drabetro.jnxw.R;
import com.cmstopcloud.librarys.utils.BgTool;
import com.cmstopcloud.librarys.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class PicPreviewFragment extends BaseFragment implements ViewPager.OnPageChangeListener {

    private PhotoViewPager viewPager;
    private PicPreviewViewPagerAdapter pagerAdapter;
    private PreviewPageListener pageListener;
    private PhotoViewPager.OnPhotoPageListener directListener;
    private List<String> imageUrls;
    /**
     * Current page index: set by setImages and onPageSelected, and read by getPosition and
     * saveCurrentImage.
     */
    private int position = 0;
    private TextView saveButton;
    /**
     * Defaults to false, so the save button stays hidden until setBottomVisible(true) is called.
     */
    private boolean bottomVisible;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_gallerypre;
    }

    @Override
    protected void initData(Bundle bundle) {
    }

    @Override
    protected void initView(View view) {
        this.viewPager = (PhotoViewPager) findView(R.id.gallerypreview_viewpager);
        this.saveButton = (TextView) findView(R.id.photo_save_bottom);
        this.saveButton.setOnClickListener(this);
        BgTool.setTextColorAndIcon(currentActivity,saveButton,R.string.txicon_down,R.color.color_666666, true);
    }

    @Override
    protected void afterViewInit() {
        // Falls back to an empty list so the pager adapter always gets a non-null list.
        if (imageUrls == null) {
            imageUrls = new ArrayList<String>();
        }
        this.pagerAdapter = new PicPreviewViewPagerAdapter(imageUrls);
        this.pagerAdapter.setImageList(imageUrls);
        viewPager.setAdapter(pagerAdapter);
        viewPager.setOnPageChangeListener(this);
        if (directListener != null) {
            viewPager.setMyDirectListener(directListener);
        }
        // Restores a start page that was set before the view existed.
        viewPager.setCurrentItem(position);
        saveButton.setVisibility(bottomVisible ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // Recording the page here means a later save targets the image that is actually shown.
        this.position = position;
        if (pageListener != null) {
            pageListener.onPreviewPageChanged(position, imageUrls);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    public interface PreviewPageListener {
        void onPreviewPageChanged(int position, List<String> imageUrls);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.photo_save_bottom) {
            saveCurrentImage();
        }

    }

    public int getPosition() {
        return position;
    }

    public void setDirectListener(PhotoViewPager.OnPhotoPageListener directListener) {
        this.directListener = directListener;
        if (viewPager != null) {
            viewPager.setMyDirectListener(directListener);
        }
    }

    public void setPageListener(PreviewPageListener pageListener) {
        this.pageListener = pageListener;
    }

    public void setImages(List<String> imageUrls, int position) {
        // The position is set before the list is replaced, and the pager jumps to it only after
        // the new URLs are in place.
        this.position = position;
        setImageUrls(imageUrls);
        if (viewPager != null) {
            viewPager.setCurrentItem(position);
        }
    }

    public void setImageUrls(List<String> imageUrls) {
        if (imageUrls == null) {
            imageUrls = new ArrayList<String>();
        }
        // The copy keeps later changes to the caller's list from affecting the pager.
        this.imageUrls = new ArrayList<>(imageUrls);
        if (pagerAdapter != null) {
            pagerAdapter.setImageList(this.imageUrls);
        }
    }

    public void setBottomVisible(boolean visible) {
        this.bottomVisible = visible;
        if (saveButton != null) {
            saveButton.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    private void saveCurrentImage() {
        // Returns without saving for a null list, an out-of-range position or an empty URL; with 3
        // URLs and position 3, the check 3 <= 3 stops here.
        if (imageUrls == null || imageUrls.size() <= position || StringUtils.isEmpty(imageUrls.get(position))) {
            return;
        }

        AppImageUtils.loadGalleryPic(currentActivity, imageUrls.get(position));
    }

}
