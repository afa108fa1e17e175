/*
 * Shows a looping carousel of news pictures, with a title, page number, total count and source tag
 * for the current item, over a pager sized to a 16:9 box across the screen width. setSlideEntity
 * builds one ImageView per page, adding two padding pages when there is more than one item. It
 * then installs the adapter and a page listener and starts auto-scrolling. Each page change goes
 * through SlideNewsPageListener, which folds a padding page back onto a real one in currentIndex.
 * The handler then jumps the pager, refreshes the texts and tag, and the listener reports
 * exposure. currentIndex, pageCount and imageViews are shared by all three paths.
 */
package com.drabetro.cloud.views;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.drabetro.cloud.adapters.NewsSliderAdapter;
import com.drabetro.cloud.base.ActivityUtils;
import com.drabetro.cloud.entities.NewItem;
import com.drabetro.cloud.entities.SlideNewsEntity;
import com.drabetro.cloud.listener.SingleTouchListener;
import com.drabetro.cloud.utils.ScreenUtils;
import com.drabetro.jnxw.R;
import com.cmstopcloud.librarys.utils.HandlerUtil;
import com.netease.youliao.newsfeeds.report.NNFTracker;

import java.util.ArrayList;
import java.util.List;

public class SlideNewsView extends BaseSlideNewsView {
    private ChildViewPager viewPager;
    private TextView titleText;
    private TextView tagText;
    private TextView tagIcon;
    private LinearLayout tagLayout;
    /**
     * The result of inflating into this view, which is this view itself, so the header and parent
     * helpers add the whole carousel.
     */
    private View rootView;
    private RelativeLayout bgLayout;
    private LinearLayout bottomLayout;
    private TextView slideIndex;// 当前页码
    private TextView countText;// 页数
    private CustomIndicator indicator;

    private Context context;
    /**
     * Pager position of the shown page: equal to the item index with one item, or one more than it
     * with several, since page 0 is then padding.
     */
    private int currentIndex;// 当前页面数
    private int loopPadding = 2;// 为实现循环特效而增加的图片级数

    private int screenWidth;// 屏幕宽度
    private List<ImageView> imageViews;
    private SlideNewsEntity slideEntity;
    /**
     * Number of real items, without padding pages; shown as the total and passed to the indicator
     * and the pager.
     */
    private int pageCount;// 有效的页面数

    public SlideNewsView(Context context) {
        super(context);
        initView(context);
    }

    public SlideNewsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public SlideNewsView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    private void initView(Context context) {
        // 初始化参数
        initData(context);

        screenWidth = ScreenUtils.getScreenWidth(context);
        // Inflating with this view as parent attaches the layout's contents here and returns this
        // view.
        rootView = LayoutInflater.from(context).inflate(R.layout.view_indicator, this);
        bgLayout = (RelativeLayout) rootView.findViewById(R.id.mHome_bg);
        viewPager = (ChildViewPager) rootView.findViewById(R.id.mHome_viewpager);
        bottomLayout = (LinearLayout) rootView.findViewById(R.id.pager_bottom);
        tagText = (TextView) rootView.findViewById(R.id.mHome_tag);
        tagIcon = (TextView) rootView.findViewById(R.id.mHome_tag_ic);
        tagLayout = (LinearLayout) rootView.findViewById(R.id.mHome_tag_ll);

        // Height is 9/16 of the screen width by integer division, e.g. 1080 px wide gives 607 px
        // high; the cast expects the pager to sit in a RelativeLayout.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) viewPager.getLayoutParams();
        params.width = screenWidth;
        params.height = screenWidth * 9 / 16;
        viewPager.setLayoutParams(params);

        slideIndex = (TextView) rootView.findViewById(R.id.three_slideindex);// 滚动图的页码
        countText = (TextView) rootView.findViewById(R.id.three_index);// 总页数

        indicator = (CustomIndicator) rootView.findViewById(R.id.mHome_indicator);
        titleText = (TextView) rootView.findViewById(R.id.mHome_indicatortitle);
        // Stays hidden until setSlideEntity receives a non-empty list.
        setVisibile(false);
    }

    private void initData(Context context) {
        this.context = context;
        imageViews = new ArrayList<>();
    }

    /**
     * 在ListView中使用
     */
    public void addToListView(ListView listView) {
        listView.addHeaderView(rootView);
    }

    /**
     * 将此View添加在一个控件顶部
     */
    public void setParentView(RelativeLayout parentView) {
        // Index 0 places the carousel first among the parent's children, so later children draw
        // over it.
        parentView.addView(rootView, 0);
    }

    /**
     * 获取轮显签数据
     *
     * @return
     */
    @Override
    public SlideNewsEntity getSlideEntity() {
        return slideEntity;
    }

    /**
     * 设置轮显签数据
     *
     * @param entity
     */
    @Override
    public void setSlideEntity(SlideNewsEntity entity) {
        // A null entity, a null list or an empty list hides the background layout and keeps the
        // previous entity, pictures and pager as they were.
        if (entity == null || entity.getLists() == null || entity.getLists().size() == 0) {
            setVisibile(false);
            return;
        }
        setVisibile(true);
        // Drops page updates still queued for the previous list, so they cannot apply an old index
        // to the new one.
        handler.removeMessages(0);
        handler.removeMessages(1);
        this.slideEntity = entity;
        List<NewItem> topDatas = entity.getLists();
        if (imageViews != null) {
            imageViews.clear();
        }
        if (indicator != null) {
            indicator.removeAllViews();
        }
        int size;
        // One item gets one page at index 0; n items get n + 2 pages starting on page 1, e.g. 3
        // items give pages 0 to 4 with the real items on 1 to 3.
        if (topDatas.size() == 1) {
            size = topDatas.size();
            currentIndex = 0;
        } else {
            size = topDatas.size() + loopPadding;
            currentIndex = 1;
        }
        for (int i = 0; i < size; i++) {
            ImageView picture = new ImageView(context);
            picture.setBackgroundResource(R.drawable.loading_top_default_bg);
            picture.setScaleType(ImageView.ScaleType.FIT_XY);
            imageViews.add(picture);
        }
        NewsSliderAdapter adapter = new NewsSliderAdapter(imageViews, topDatas);
        viewPager.setAdapter(adapter);
        // The listener keeps its own reference to this list, so each new entity gets a new
        // listener.
        viewPager.setOnPageChangeListener(new SlideNewsPageListener(topDatas));

        // Both branches leave pageCount equal to the item count, then queue an initial update so
        // the title, counter and tag appear before any swipe.
        if (topDatas.size() == 1) {
            pageCount = imageViews.size();
            indicator.setCount(pageCount);
            viewPager.setTopNum(pageCount);
            HandlerUtil.sendMessages(handler, 0, 0, topDatas);
        } else {
            pageCount = imageViews.size() - loopPadding;// 有效的页面数
            indicator.setCount(pageCount);
            viewPager.setTopNum(pageCount);
            HandlerUtil.sendMessages(handler, 1, 0, topDatas);
        }

        // The entity's time is multiplied by 1000 for the pager, e.g. 2.5 becomes 2500 ms.
        scheduleAutoScroll((long) (entity.getQtime() * 1000.0F));
    }

    @Override
    public void setSingleTouchListener(SingleTouchListener singleTouchListener) {
        // A null listener is ignored, so any earlier one stays in place.
        if (singleTouchListener != null) {
            viewPager.setOnSingleTouchListener(singleTouchListener);
        }
    }

    /**
     * 跟踪轮显签图的曝光率
     *
     * @param index
     */
    public void trackExposure(int index) {
        // Reads the stored entity's list, so setSlideEntity must have stored one first; an index
        // at or past the end of the list is skipped.
        List<NewItem> topDatas = slideEntity.getLists();
        if (topDatas != null && index < topDatas.size()) {
            NewItem item = topDatas.get(index);
            // The flag on the item means each item is reported once, however often it is shown.
            if (!item.isExplosured()) {
                item.setExplosured(true);
                NNFTracker.getInstance().trackNewsExposure(item.getNnfNewsInfo());
            }
        }
    }

    /**
     * 设置标签
     */
    private void setTagImage(int appid) {
        tagText.setVisibility(VISIBLE);
        tagIcon.setVisibility(VISIBLE);
        tagLayout.setVisibility(VISIBLE);
        ActivityUtils.setNewsItemTag(getContext(), tagLayout, tagText, tagIcon, appid, R.color.color_ffffff);
    }

    /**
     * 根据新闻设置标签
     */
    private void setTagIcon(NewItem item) {
        if (item == null)
            return;
        // Poster id 0 takes its tag from appid. Otherwise only items with has_ident get the -2
        // tag, and the others none.
        if (item.getPoster_id() == 0) {
            setTagImage(item.getAppid());
        } else if (item.isHas_ident()) {
            setTagImage(-2);
        } else {
            tagLayout.setVisibility(GONE);
        }
    }

    /**
     * 设置View是否隐藏显示
     */
    public void setVisibile(boolean isVisable) {
        if (isVisable) {
            bgLayout.setVisibility(View.VISIBLE);
        } else {
            bgLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Takes a View visibility constant and applies it only to the pager and the bottom bar, while
     * the boolean overload toggles the background layout around them.
     */
    public void setVisibile(int visibility) {

        viewPager.setVisibility(visibility);
        bottomLayout.setVisibility(visibility);
    }

    /**
     * 是否处于轮播状态
     *
     * @return
     */
    @Override
    public boolean isSliding() {
        // True once any non-empty entity has been set; a later empty entity returns before
        // clearing, so the old pages still count.
        return imageViews != null && imageViews.size() > 0;
    }

    /**
     * 自动轮播
     *
     * @param qtime ms
     */
    private void scheduleAutoScroll(long qtime) {
        if (viewPager != null) {
            // Starts scrolling at the given interval; startSlide and stopSlide later resume and
            // pause it.
            viewPager.startAutoScroll(qtime);
        }
    }

    @Override
    public void startSlide() {
        if (viewPager != null) {
            viewPager.resumeAutoScroll();
        }
    }

    @Override
    public void stopSlide() {
        if (viewPager != null) {
            viewPager.pauseAutoScroll();
        }
    }

    /**
     * 当轮显图切换
     */
    private class SlideNewsPageListener implements ViewPager.OnPageChangeListener {
        private List<NewItem> datas;

        private SlideNewsPageListener(List<NewItem> datas) {
            this.datas = datas;
        }

        @Override
        public void onPageScrollStateChanged(int arg0) {

        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {

        }

        @Override
        public void onPageSelected(int position) {
            currentIndex = position;
            if (datas.size() == 1) {
                HandlerUtil.sendMessages(handler, 0, 0, datas);
            } else {
                // Page 0 is the padding before the first item and stands for the last item, and
                // page n + 1 stands for the first; e.g. with 3 items position 0 becomes 3 and
                // position 4 becomes 1, and the handler then jumps the pager there.
                if (currentIndex == 0) {
                    currentIndex = datas.size();
                } else if (position == datas.size() + 1) {
                    currentIndex = 1;
                }
                HandlerUtil.sendMessages(handler, 1, 0, datas);
            }

            // Uses the data index derived from currentIndex, not the raw pager position.
            trackExposure(datas.size() == 1 ? currentIndex : currentIndex - 1);
        }
    }

    @SuppressLint("HandlerLeak")
    private final Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:// 有滚动图模式的处理
                    if (msg.obj != null) {
                        List<NewItem> datas = (List<NewItem>) msg.obj;
                        // With one item the pager is held on page 0 and the counter reads 1 of 1.
                        viewPager.setCurrentItem(0, false);
                        if (datas != null) {
                            titleText.setText(datas.get(currentIndex).getTitle());
                        }
                        slideIndex.setText(currentIndex + 1 + "");
                        countText.setText(pageCount + "");
                        viewPager.setCurrentIt(currentIndex);
                        setTagIcon(datas.get(currentIndex));
                    }

                    break;
                case 1:// 有轮播图的处理
                    if (msg.obj != null) {
                        List<NewItem> datas = (List<NewItem>) msg.obj;
                        // Jumping without animation to currentIndex moves the pager off a padding
                        // page onto the real page it stands for; the item shown is currentIndex -
                        // 1, e.g. page 3 of 3 items shows item index 2 and the counter reads 3.
                        viewPager.setCurrentItem(currentIndex, false);
                        if (datas != null) {
                            titleText.setText(datas.get(currentIndex - 1).getTitle());
                            slideIndex.setText(currentIndex + "");
                            countText.setText(pageCount + "");
                            viewPager.setCurrentIt(currentIndex - 1);
                            setTagIcon(datas.get(currentIndex - 1));

                        }
                    }
                    break;
            }
        }
    };
}
