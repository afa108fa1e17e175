/*
 * Builds one small View per page of a LoopRecyclerViewPager inside a horizontal LinearLayout and
 * restyles them as the page changes. The pager comes either from the pointsPagerId attribute,
 * looked up in the hosting Activity during construction, or from setRecyclerViewPager. Both paths
 * read the pager's actual item count and rebuild the points. The view then registers itself as the
 * pager's page-change listener. Each change gives the new index the wide theme-colored style and
 * the old index the narrow grey style.
 */
package com.drabetro.cloud.views;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.drabetro.cloud.base.ActivityUtils;
import com.recyclerviewpager.LoopRecyclerViewPager;
import com.wondertek.cj_yun.R;

/**
 * Row of page indicator points for a LoopRecyclerViewPager. Hidden when there are fewer than two
 * pages. OnPageChanged(oldPosition, newPosition) restyles the points on each page change.
 */
public class CardSlideNewsPointsView extends RelativeLayout implements LoopRecyclerViewPager.OnPageChangedListener {

    private Context context;

    private LinearLayout pointContainer;
    private int styleResId;
    private LoopRecyclerViewPager recyclerViewPager;
    /**
     * Actual item count of the bound pager, or 0 when none is bound; it decides visibility and how
     * many points exist.
     */
    private int pageCount;

    public CardSlideNewsPointsView(Context context) {
        super(context);
        init(context, null);
    }

    public CardSlideNewsPointsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public CardSlideNewsPointsView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        this.context = context;

        pointContainer = new LinearLayout(this.context);

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        pointContainer.setLayoutParams(params);
        pointContainer.setOrientation(LinearLayout.HORIZONTAL);
        pointContainer.setGravity(Gravity.CENTER_VERTICAL);

        this.addView(pointContainer);

        // Must run last, because the pager lookup can reach updatePoints, which needs context and
        // pointContainer already set.
        loadStyle(attrs);
    }

    private void loadStyle(AttributeSet attrs) {
        TypedArray typedArray = getContext().obtainStyledAttributes(
                attrs, R.styleable.CardSlideNewsPointsView);
        // A value of 0 means no pager id was given.
        styleResId = typedArray.getResourceId(R.styleable.CardSlideNewsPointsView_pointsPagerId, 0);
        typedArray.recycle();
        // findViewById only finds the pager if it is already in the Activity's hierarchy at
        // construction; otherwise nothing is bound until setRecyclerViewPager is called.
        bindPagerFromId();
    }

    public void setRecyclerViewPager(LoopRecyclerViewPager view) {
        this.recyclerViewPager = view;
        // A null pager gives 0, so updatePoints hides the view and returns before it would
        // dereference recyclerViewPager.
        pageCount = null != this.recyclerViewPager ? this.recyclerViewPager.getActualItemCount() : 0;

        updatePoints();
    }

    private void updatePoints() {
        // For example, a pager with one item leaves the view GONE with no points and no listener
        // registered.
        if (pageCount < 2) {
            setVisibility(GONE);
            return;
        }
        setVisibility(VISIBLE);

        // Clears the previous points so repeated binding does not stack extra points.
        pointContainer.removeAllViews();

        for (int i = 0; i < pageCount; i++) {
            View point = new View(this.context);

            // Every point starts unselected; none is highlighted until the first OnPageChanged
            // call.
            setUnSelectorView(point);

            pointContainer.addView(point);
        }

        recyclerViewPager.setOnPageChangedListener(this);
    }

    protected void setSelectorView(View point) {
        if (point == null) return;
        // Expects the GradientDrawable background set by setUnSelectorView; mutate keeps this
        // color change from reaching other points that load the same drawable.
        GradientDrawable shapeDrawable = (GradientDrawable) point.getBackground().mutate();
        shapeDrawable.setColor(ActivityUtils.getThemeColor(context));

        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) point.getLayoutParams();
        // Selected points are 15dp wide against 8dp unselected, both 3dp high with a 5dp right
        // margin.
        params.width = getResources().getDimensionPixelOffset(com.drabetro.jnxw.R.dimen.DIMEN_15DP);
        params.height = getResources().getDimensionPixelOffset(com.drabetro.jnxw.R.dimen.DIMEN_3DP);
        params.setMargins(0, 0, getResources().getDimensionPixelOffset(com.drabetro.jnxw.R.dimen.DIMEN_5DP), 0);
        point.setLayoutParams(params);
    }

    protected void setUnSelectorView(View point) {
        if (point == null) return;
        // A fresh drawable on each call replaces the selected background, undoing the theme color.
        Drawable drawable = getResources().getDrawable(com.drabetro.jnxw.R.drawable.shape_card_slide_view_point_unselector_bg);
        point.setBackgroundDrawable(drawable);
        GradientDrawable shapeDrawable = (GradientDrawable) point.getBackground().mutate();
        shapeDrawable.setColor(getResources().getColor(com.drabetro.jnxw.R.color.color_bebebe));

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(getResources().getDimensionPixelOffset(com.drabetro.jnxw.R.dimen.DIMEN_8DP), getResources().getDimensionPixelOffset(com.drabetro.jnxw.R.dimen.DIMEN_3DP));
        params.setMargins(0, 0, getResources().getDimensionPixelOffset(com.drabetro.jnxw.R.dimen.DIMEN_5DP), 0);
        point.setLayoutParams(params);
    }


    @Override
    public void OnPageChanged(int oldPosition, int newPosition) {
        // getChildAt returns null for an index outside the points, and both setters ignore null.
        // If oldPosition equals newPosition, the unselected style is applied last.
        setSelectorView(pointContainer.getChildAt(newPosition));
        setUnSelectorView(pointContainer.getChildAt(oldPosition));
    }

    private void bindPagerFromId() {
        if (styleResId == 0)
            return;

        // The pager lookup only happens when the context is an Activity.
        if (context instanceof Activity) {
            View view = ((Activity) getContext()).findViewById(styleResId);
            // A view with that id that is not a LoopRecyclerViewPager is ignored.
            if (view != null && view instanceof LoopRecyclerViewPager) {
                this.setRecyclerViewPager((LoopRecyclerViewPager) view);
            }
        }
    }
}
