/*
 * Shows a special-topic entity's pictures in a looping pager, with a title, page counter, total
 * and source tag, from a layout inflated and added to this view. setSlideEntity copies the
 * entity's list into items, builds n pages, or n + 2 when there are several, starts auto-scrolling
 * and installs a new adapter. The page listener, set once in initView, reads items on each change,
 * folds the two padding pages onto real ones in currentIndex and asks the handler to jump the
 * pager and refresh the labels. The tag here always comes from the item's appid, and page changes
 * report no exposure.
 */
package com.drabetro.cloud.views;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.drabetro.cloud.adapters.SpecialPicAdapter;
import com.drabetro.cloud.base.ActivityUtils;
import com.drabetro.cloud.entities.NewItem;
import com.drabetro.cloud.entities.SlideNewsEntity;
import com.drabetro.cloud.listener.SingleTouchListener;
import com.drabetro.cloud.utils.ScreenUtils;
import com.drabetro.jnxw.R;
import com.cmstopcloud.librarys.utils.HandlerUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class SpecialTopView extends BaseSlideNewsView {
    private ChildViewPager viewPager;
    private TextView titleText;
    private TextView tagText;
    private TextView tagIcon;
    private LinearLayout tagLayout;

    private Context context;
    /**
     * Pager position of the shown page: the item index with one item, or one more than it with
     * several, since page 0 is then padding.
     */
    private int currentIndex;// 当前页面数
    private int loopPadding = 2;// 为实现循环特效而增加的图片级数

    private List<ImageView> imageViews;// 数组的作用是将资源填充到ImageView

    private TextView indexText;
    private TextView countText;
    /**
     * Number of real items without padding pages, shown as the total and passed to the pager.
     */
    private int count;
    /**
     * Held copy of the entity's list, refilled on each setSlideEntity, so the listener installed
     * once always sees the current items.
     */
    private List<NewItem> items = null;
    private SpecialPicAdapter adapter;

    private SlideNewsEntity slideEntity;

    public SpecialTopView(Context context) {
        super(context);
        initView(context);
    }

    public SpecialTopView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public SpecialTopView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    private void initView(Context context) {
        this.context = context;
        imageViews = new ArrayList<>();
        items = new ArrayList<>();

        // Inflated without a parent and added below; the pager's size is set by hand to the screen
        // width and 9/16 of it, e.g. 720 px wide gives 405 px high.
        View rootView = LayoutInflater.from(context).inflate(R.layout.view_news_item_style7, null);
        viewPager = (ChildViewPager) rootView.findViewById(R.id.header_viewpager);
        int screenWidth = ScreenUtils.getScreenWidth(this.context);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) viewPager.getLayoutParams();
        params.width = screenWidth;
        params.height = screenWidth * 9 / 16;
        viewPager.setLayoutParams(params);

        titleText = (TextView) rootView.findViewById(R.id.special_news_item_title);
        indexText = (TextView) rootView.findViewById(R.id.three_slideindex);// 滚动图的页码
        countText = (TextView) rootView.findViewById(R.id.three_index);// 总页数
        tagText = (TextView) rootView.findViewById(R.id.mHome_tag);
        tagIcon = (TextView) rootView.findViewById(R.id.mHome_tag_ic);
        tagLayout = (LinearLayout) rootView.findViewById(R.id.mHome_tag_ll);

        // Installed only once, which works because it reads the items field rather than a list
        // captured when it was created.
        viewPager.setOnPageChangeListener(new SpecialPageListener());
        addView(rootView);
    }

    @Override
    public void setSlideEntity(SlideNewsEntity slideEntity) {
        // The entity is stored before the empty check, so getSlideEntity returns it even while the
        // view is hidden.
        this.slideEntity = slideEntity;
        if (slideEntity == null || slideEntity.getLists() == null || slideEntity.getLists().size() == 0) {
            setVisibility(GONE);
            return;
        }
        setVisibility(VISIBLE);
        // Only a queued looping-case update is cancelled before the lists are rebuilt.
        handler.removeMessages(1);
        imageViews.clear();
        items.clear();
        items.addAll(slideEntity.getLists());
        int size = items.size();
        // One item uses page 0 alone; e.g. 4 items give 6 pages, 0 to 5, starting on page 1.
        if (size == 1) {
            currentIndex = 0;
        } else {
            size += loopPadding;
            currentIndex = 1;
        }
        // The entity's time is multiplied by 1000, e.g. 3 becomes 3000 ms.
        viewPager.startAutoScroll((long) (slideEntity.getQtime() * 1000.0F));
        for (int i = 0; i < size; i++) {
            ImageView picture = new ImageView(context);// 此处用来装载资源
            picture.setBackgroundResource(R.drawable.loading_top_default_bg);
            picture.setScaleType(ImageView.ScaleType.FIT_XY);
            imageViews.add(picture);
        }
        // Shows the first title at once; the update queued below rewrites it for currentIndex.
        titleText.setText(items.get(0).getTitle());
        adapter = new SpecialPicAdapter(imageViews, items, ImageLoader.getInstance());
        viewPager.setAdapter(adapter);
        // count ends equal to the item count in both branches, and an initial update is queued so
        // the counter and tag show before any swipe.
        if (items.size() == 1) {
            count = imageViews.size();
            HandlerUtil.sendMessages(handler, 0, 0, items);
        } else {
            count = imageViews.size() - loopPadding;// 有效的页面数
            HandlerUtil.sendMessages(handler, 1, 0, items);
        }
        viewPager.setTopNum(count);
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

    @Override
    public void setSingleTouchListener(SingleTouchListener singleTouchListener) {
        if (singleTouchListener != null) {
            viewPager.setOnSingleTouchListener(singleTouchListener);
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

    @Override
    public SlideNewsEntity getSlideEntity() {
        return slideEntity;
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

    private class SpecialPageListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageSelected(int position) {
            // Maps a padding page onto the real page it stands for; e.g. with 4 items position 0
            // becomes 4 and position 5 becomes 1.
            currentIndex = position;
            if (items.size() == 1) {
                HandlerUtil.sendMessages(handler, 0, 0, items);
            } else {
                if (currentIndex == 0) {
                    currentIndex = items.size();
                } else if (position == items.size() + 1) {
                    currentIndex = 1;
                }
                HandlerUtil.sendMessages(handler, 1, 0, items);
            }
        }

        @Override
        public void onPageScrollStateChanged(int arg0) {

        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {

        }
    }

    /**
     * Applies currentIndex to the pager and labels; code 0 is the single-item case and code 1 the
     * looping case.
     */
    private final Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:// 有滚动图模式的处理
                    if (msg.obj != null) {
                        List<NewItem> datas = (List<NewItem>) msg.obj;
                        // With one item the pager stays on page 0, the counter reads 1 of 1, and
                        // the tag comes from the item's appid.
                        viewPager.setCurrentItem(0, false);
                        if (datas != null) {
                            indexText.setText(currentIndex + 1 + "");
                        }
                        countText.setText(count + "");
                        titleText.setText(items.get(currentIndex).getTitle());
                        viewPager.setCurrentIt(currentIndex);
                        setTagImage(datas.get(currentIndex).getAppid());
                    }

                    break;
                case 1:// 有轮播图的处理
                    if (msg.obj != null) {
                        List<NewItem> datas = (List<NewItem>) msg.obj;
                        // Jumping without animation moves off a padding page onto its real twin;
                        // the item shown is currentIndex - 1, e.g. page 4 of 4 items shows item
                        // index 3 and the counter reads 4.
                        viewPager.setCurrentItem(currentIndex, false);
                        if (datas != null) {
                            indexText.setText(currentIndex + "");
                            countText.setText(count + "");
                            titleText.setText(items.get(currentIndex - 1).getTitle());
                            viewPager.setCurrentIt(currentIndex - 1);
                            setTagImage(datas.get(currentIndex - 1).getAppid());
                        }
                    }
                    break;
            }
        }
    };

}
