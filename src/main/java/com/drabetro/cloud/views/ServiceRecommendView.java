/*
 * Paged strip of recommended services, four per page, with a row of dots that marks the current
 * page. bindData resets the pages and dots and hides the whole view for empty data. Otherwise it
 * builds each page as a horizontal row of icon-and-title cells, then adds one dot per page. Page
 * changes reach updateIndicator, which highlights the dot of the selected page, and tapping a cell
 * opens its link through NewsItemOpener with the caller's from value.
 */
package com.drabetro.cloud.views;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.drabetro.cloud.base.ImageOptionsUtils;
import com.drabetro.cloud.entities.ServiceTjEntity;
import com.drabetro.cloud.helper.NewsItemOpener;
import com.drabetro.cloud.utils.ImageLoader2;
import com.drabetro.cloud.utils.ScreenUtils;
import com.drabetro.jnxw.R;

import java.util.ArrayList;
import java.util.List;

public class ServiceRecommendView extends LinearLayout implements ViewPager.OnPageChangeListener {

    private Context context;
    private List<ServiceTjEntity> entities;
    private int pageCount;
    private LinearLayout pointsLayout;
    /**
     * Built page rows, also held by the pager adapter; cleared on each bind.
     */
    private List<View> pageViews = new ArrayList<>();
    private ViewPager viewPager;

    public ServiceRecommendView(Context context) {
        super(context);
        initView(context);
    }

    public ServiceRecommendView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public ServiceRecommendView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        this.context = context;
        View.inflate(context, R.layout.view_service_recommend, this);
        viewPager = findViewById(R.id.viewpager);
        pointsLayout = (LinearLayout) findViewById(R.id.ll_points);
        viewPager.setOnPageChangeListener(this);
    }

    /**
     * Clearing the dots and pages first lets the view be bound again with new data. The empty case
     * also hides the root and the pager, so nothing from an earlier bind stays on screen.
     */
    public void bindData(List<ServiceTjEntity> serviceTJData,final  String from){
        pointsLayout.removeAllViews();
        pageViews.clear();
        if(serviceTJData == null || serviceTJData.size() <= 0){
            pointsLayout.setVisibility(GONE);
            viewPager.setVisibility(GONE);
            findViewById(R.id.service_recommend_root).setVisibility(GONE);
            setVisibility(GONE);
            return;
        }
        setVisibility(VISIBLE);
        findViewById(R.id.service_recommend_root).setVisibility(VISIBLE);
        viewPager.setVisibility(VISIBLE);
        entities = serviceTJData;
        // Example: 10 entries give 3 pages, the dots are shown and the last page holds 2 cells; 1
        // to 4 entries give a single page and hide the dots.
        pageCount = computePageCount(entities.size());
        pointsLayout.setVisibility(pageCount == 1 ? GONE : VISIBLE);

        //创建所有页面
        createPages(from);
        //创建指示器
        createIndicators();

        viewPager.setCurrentItem(0);
    }
    /**
     * Each cell is a quarter of the screen wide, and cell j on page i shows entity i * 4 + j.
     */
    private void createPages(final String from) {
        int width = ScreenUtils.getScreenWidth(getContext()) / 4;
        int dataSize = entities.size();
        int lastChildCount = dataSize % 4;
        for (int i = 0; i < pageCount; i++) {
            LinearLayout linearLayout = new LinearLayout(getContext());
            linearLayout.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams
                    .WRAP_CONTENT));
            linearLayout.setOrientation(LinearLayout.HORIZONTAL);
            // Only the last page can be short. With 10 entries lastChildCount is 2, so pages 0 and
            // 1 get 4 cells each and page 2 gets 2.
            int childCount = (i == pageCount - 1) && (lastChildCount != 0) ? lastChildCount : 4;
            for (int j = 0; j < childCount; j++) {
                // Pages whose cell count differs from lastChildCount are centred, while a short
                // last page keeps the default start gravity. When the entry count is a multiple of
                // 4, lastChildCount is 0 and every page is centred.
                if(childCount != lastChildCount ) linearLayout.setGravity(Gravity.CENTER_HORIZONTAL);
                View view = LayoutInflater.from(getContext()).inflate(R.layout.layoutview, null);
                view.setLayoutParams(new LinearLayout.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT));
                linearLayout.addView(view);
                ImageView image = view.findViewById(R.id.icon_1);
                TextView title = view.findViewById(R.id.title1);
                ImageLoader2.displayImage(getContext(), entities.get(i * 4 + j).getIco(), image, R.drawable.loading_default_bg_1v1, ImageOptionsUtils.getListOptions(9));
                title.setText(entities.get(i * 4 + j).getName());
                // Copied for the click listener, which looks up the entry in entities at tap time.
                final int finalI = i;
                final int finalJ = j;
                view.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String link = entities.get(finalI * 4 + finalJ).getFrom();
                        boolean islocal = entities.get(finalI * 4 + finalJ).isLocal();
                        String title = entities.get(finalI * 4 + finalJ).getName();
                        NewsItemOpener.open(context, title,link,islocal,from);
                    }
                });
            }
            pageViews.add(linearLayout);
        }
        ServicePagerAdapter pagerAdapter = new ServicePagerAdapter(pageViews);
        viewPager.setAdapter(pagerAdapter);
    }
    /**
     * Dots are 15 by 15 pixels with fixed pixel margins. The first dot starts highlighted to match
     * setCurrentItem(0) in bindData.
     */
    private void createIndicators() {
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                15, 15);
        params.setMargins(10, 5, 0, 0);
        for (int i = 0; i < pageCount; i++) {
            View pointView = new View(getContext());
            if (i == 0)
                pointView.setBackgroundDrawable(context.getResources().getDrawable(
                        R.drawable.doctwo));
            else
                pointView.setBackgroundDrawable(context.getResources().getDrawable(
                        R.drawable.doc));
            pointsLayout.addView(pointView, params);
        }
    }

    /**
     * Ceiling division by 4: 8 gives 2 and 9 gives 3.
     */
    private int computePageCount(int size){
        return size % 4 == 0 ? size / 4 : size / 4 + 1;
    }

    /**
     * Serves the prebuilt page views. getCount equals the page count, so position % size is just
     * the position here.
     */
    class ServicePagerAdapter extends PagerAdapter {
        private List<View> pageViews;

        public ServicePagerAdapter(List<View> pageViews) {
            this.pageViews = pageViews;
        }

        @Override
        public int getCount() {
            return pageViews.size();
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            // instantiateItem returns the page view itself as the key, so comparing by identity
            // matches it.
            return (arg0 == arg1);
        }

        @Override
        public void destroyItem(ViewGroup container, int position,
                                Object object) {
            container.removeView(pageViews.get(position % pageViews.size()));
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            container.addView(pageViews.get(position % pageViews.size()));
            return pageViews.get(position % pageViews.size());

        }
    }
    /**
     * Skips positions that have no dot. Otherwise it highlights that dot and resets every other
     * one, leaving exactly one dot highlighted.
     */
    private void updateIndicator(int position) {
        if (pointsLayout == null || pointsLayout.getChildAt(position) == null || entities == null
                || context == null) {
            return;
        }
        pointsLayout.getChildAt(position).setBackgroundDrawable(context.getResources().getDrawable(R.drawable.doctwo));
        for (int i = 0; i < pageCount; i++) {
            if (i != position)
                pointsLayout.getChildAt(i).setBackgroundDrawable(context.getResources().getDrawable(R.drawable.doc));
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        updateIndicator(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
}
