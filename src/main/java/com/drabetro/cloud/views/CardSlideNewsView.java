/*
 * Shows a looping, horizontally scrolling carousel of news cards with a page-indicator row, kept
 * hidden until setSlideEntity gets a non-empty list. That call fills the adapter, links the
 * indicator to the pager, routes item clicks to the single-touch listener and, for two or more
 * items, pads the sides so neighbouring cards show. A scroll listener then rescales every visible
 * card on each step, from full height at the centre down to scaleFactor at the edges, with
 * CardView elevation following the same ratio. Autoplay runs on the pager at the entity's qtime
 * interval.
 */
package com.drabetro.cloud.views;

import android.content.Context;
import android.support.v7.widget.CardView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.drabetro.cloud.adapters.BaseItemAdapter;
import com.drabetro.cloud.adapters.CardSlideNewsAdapter;
import com.drabetro.cloud.entities.NewItem;
import com.drabetro.cloud.entities.SlideNewsEntity;
import com.drabetro.cloud.listener.SingleTouchListener;
import com.drabetro.jnxw.R;
import com.recyclerviewpager.LoopRecyclerViewPager;

import java.util.List;

/**
 * 卡片滑动轮播图
 */
public class CardSlideNewsView extends BaseSlideNewsView {
    protected LoopRecyclerViewPager pager;
    protected CardSlideNewsAdapter adapter;
    protected CardSlideNewsPointsView pointsView;
    protected Context context;
    protected SlideNewsEntity slideEntity;
    protected SingleTouchListener singleTouchListener;
    /**
     * Smallest card height ratio; setSlideEntity resets it to 0.8 for two or more items,
     * overriding an earlier setScaleY.
     */
    protected float scaleFactor = 0.8f;

    public CardSlideNewsView(Context context) {
        super(context);
        init(context);
    }

    public CardSlideNewsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public CardSlideNewsView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    /**
     * The context field and pager must be set before setupRecyclerView, which reads both.
     */
    protected void init(Context context) {
        this.context = context;
        inflate(context, R.layout.card_slide_view, this);
        pager = (LoopRecyclerViewPager) findViewById(R.id.loop_recycler_viewpager);
        setupRecyclerView();
        pointsView = (CardSlideNewsPointsView) findViewById(R.id.points_card_slide_view);
        // 默认隐藏
        setVisibility(View.GONE);
    }

    protected void setupRecyclerView() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);

        pager.setLayoutManager(layoutManager);
        adapter = new CardSlideNewsAdapter(context);
        pager.setAdapter(adapter);
        pager.setHasFixedSize(true);
        pager.setLongClickable(true);
    }

    private void applyElevation(View childAt, float v) {
        if (childAt instanceof CardView) {
            final CardView cardView = (CardView) childAt;
            cardView.setCardElevation(v);
            cardView.setMaxCardElevation(v);
        }
    }

    /**
     * With a 1080 px pager and 1008 px cards, padding is 36, the inset of a centred card. A card
     * at or left of that inset scales by how far it has slid out: left 36 gives rate 0 (scale 1,
     * full elevation), and left -468 gives 0.5 (scale 0.9 at factor 0.8). A card to the right
     * scales by how far it has come in: left 540 gives (1044 - 540) / 1008 = 0.5, and left 1044 or
     * more gives 0 (scale 0.8, no elevation).
     */
    protected RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            if (pager == null) return;
            int childCount = pager.getChildCount();
            if (childCount == 0) return;
            int childWidth = pager.getChildAt(0).getWidth();
            int padding = (pager.getWidth() - childWidth) / 2;
            int elevationMax = getResources().getDimensionPixelSize(R.dimen.DIMEN_4DP);
            for (int j = 0; j < childCount; j++) {
                View child = recyclerView.getChildAt(j);
                if (child.getLeft() <= padding) {
                    float rate;
                    if (child.getLeft() >= padding - child.getWidth()) {
                        rate = (padding - child.getLeft()) * 1f / child.getWidth();
                    } else {
                        rate = 1;
                    }
                    child.setScaleY(1 - (1 - scaleFactor) * rate);
                    // Elevation changes only when there is more than one real item.
                    if (pager.getActualItemCount() > 1) {
                        applyElevation(child, elevationMax * (1 - rate));
                    }
                } else {
                    float rate;
                    if (child.getLeft() <= recyclerView.getWidth() - padding) {
                        rate = (recyclerView.getWidth() - padding - child.getLeft()) * 1f / child.getWidth();
                    } else {
                        rate = 0;
                    }

                    child.setScaleY(scaleFactor + (1 - scaleFactor) * rate);
                    if (pager.getActualItemCount() > 1) {
                        applyElevation(child, elevationMax * rate);
                    }
                }
            }
        }

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {

        }
    };

    /**
     * Removing first keeps a single registration, so repeated setSlideEntity calls do not rescale
     * cards twice per scroll.
     */
    protected void resetScrollListener() {
        pager.removeOnScrollListener(scrollListener);
        pager.addOnScrollListener(scrollListener);
    }

    @Override
    public SlideNewsEntity getSlideEntity() {
        return slideEntity;
    }

    @Override
    public void setSlideEntity(SlideNewsEntity slideEntity) {
        // Null or empty input hides everything and returns, leaving the previous entity and
        // adapter data in place.
        if (slideEntity == null || slideEntity.getLists() == null || slideEntity.getLists().size() <= 0) {
            setVisibility(View.GONE);
            pager.setVisibility(View.GONE);
            pointsView.setVisibility(View.GONE);
            return;
        }
        this.slideEntity = slideEntity;
        List<NewItem> items = slideEntity.getLists();
        setVisibility(View.VISIBLE);
        pager.setVisibility(View.VISIBLE);
        pointsView.setVisibility(View.VISIBLE);
        adapter.setData(context, items);
        pointsView.setRecyclerViewPager(pager);
        adapter.setOnItemClickListener(new BaseItemAdapter.OnDateClickListener() {
            @Override
            public void onDateClick(View view, int position) {
                if (singleTouchListener != null) {
                    // Once the list is long enough for loop mode, the position is shifted down by
                    // one; a result outside the real item range, such as -1, is dropped.
                    if (pager.getActualItemCount() >= pager.getMinLoopStartCount())
                        position--;
                    if (position < 0 || position >= pager.getActualItemCount()) {
                        return;
                    }
                    singleTouchListener.onSingleTouch(position);
                }
            }
        });

        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);

        // Padding cleared here stays only for a single item, since the branch below re-pads lists
        // of two or more; the indicator's top margin is 10dp for short lists and 6dp otherwise.
        if (items.size() < pager.getMinLoopStartCount()) {
            pager.setPadding(0, 0, 0, 0);
            layoutParams.setMargins(0, (int) context.getResources().getDimension(R.dimen.DIMEN_10DP), 0, (int) context.getResources().getDimension(R.dimen.DIMEN_10DP));
        } else {
            layoutParams.setMargins(0, (int) context.getResources().getDimension(R.dimen.DIMEN_6DP), 0, (int) context.getResources().getDimension(R.dimen.DIMEN_10DP));
        }
        pointsView.setLayoutParams(layoutParams);

        if (items.size() > 1) {
            scaleFactor = 0.8f;
            pager.setPadding(getResources().getDimensionPixelOffset(R.dimen.DIMEN_18DP), 0, getResources().getDimensionPixelOffset(R.dimen.DIMEN_18DP), 0);
            resetScrollListener();
            // Posted so the one-pixel scroll request runs later on the UI thread, after the new
            // data has had a chance to lay out.
            post(new Runnable() {
                @Override
                public void run() {
                pager.smoothScrollBy(0, 1);
                }
            });
        }

        // 按 qtime 秒设置自动滑动间隔
        setAutoPlayDelay((long) (slideEntity.getQtime() * 1000f));
    }

    @Override
    public void setSingleTouchListener(SingleTouchListener singleTouchListener) {
        this.singleTouchListener = singleTouchListener;
    }

    @Override
    public boolean isSliding() {
        return adapter != null && adapter.getItemCount() > 0;
    }

    /**
     * setSlideEntity passes qtime seconds times 1000, so a qtime of 2.5 gives 2500 ms.
     */
    public void setAutoPlayDelay(long delay) {
        if (pager != null) {
            pager.setAutoPlayDelay(delay);
        }
    }

    @Override
    public void stopSlide() {
        if (pager != null) {
            pager.stopAutoPlay();
        }
    }

    @Override
    public void startSlide() {
        if (pager != null) {
            pager.startAutoPlay();
        }
    }

    /**
     * Only stores the smallest card scale used by the scroll listener; this view itself is not
     * rescaled.
     */
    @Override
    public void setScaleY(float scaleFactor) {
        this.scaleFactor = scaleFactor;
    }
}
