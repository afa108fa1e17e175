/*
 * RecyclerView form of the individuation list. initView takes the RecyclerView from the inherited
 * refresh view, attaches a video-aware scroll listener and an IndividuationAdapter, and adds the
 * slide view from createSlideView as a header. The other overrides let the base class render, read
 * and index list entities through this adapter.
 */
package com.drabetro.cloud.fragments;

import android.view.View;
import android.widget.LinearLayout;

import com.drabetro.cloud.adapters.IndividuationAdapter;
import com.drabetro.cloud.entities.IndividuationListEntity;
import com.drabetro.cloud.views.BaseSlideNewsView;
import com.drabetro.cloud.views.FiveSlideNewsView;
import com.drabetro.jnxw.R;
import com.cmstopcloud.librarys.views.refresh.RecyclerViewWithHeaderFooter;
import com.zt.player.RecyclerViewVideoOnScrollListener;

import java.util.List;

public class FiveIndividuationFragment extends BaseIndividuationFragment<RecyclerViewWithHeaderFooter> implements IndividuationAdapter.OnChildClickListener {

    private RecyclerViewWithHeaderFooter recyclerView;
    private IndividuationAdapter adapter;

    @Override
    protected int getLayoutId() {
        return R.layout.five_individuation_fragment;
    }

    @Override
    protected void initView(View rootView) {
        // refreshView, slideView and imageLoader are inherited, so the base setup must run before
        // they are used here.
        super.initView(rootView);
        recyclerView = refreshView.getRefreshableView();
        RecyclerViewVideoOnScrollListener onScrollListener = new RecyclerViewVideoOnScrollListener(recyclerView, imageLoader,true, true);
        // The scroll listener is set on the RecyclerView itself and receives the inherited
        // imageLoader.
        recyclerView.setOnScrollListener(onScrollListener);
        adapter = new IndividuationAdapter(currentActivity);
        adapter.setOnChildClickListener(this);
        recyclerView.setAdapter(adapter);
        // The slide view is wrapped in a LinearLayout, and that wrapper becomes the header.
        LinearLayout headView = new LinearLayout(currentActivity);
        headView.addView(slideView);
        recyclerView.addHeaderView(headView);
    }

    @Override
    protected BaseSlideNewsView createSlideView() {
        return new FiveSlideNewsView(currentActivity);
    }

    @Override
    protected void renderLists(List<IndividuationListEntity> lists) {
        // The adapter's list replaces what is shown; the base class reads it back through
        // getListEntities and getListEntity.
        adapter.setList(lists);
    }

    @Override
    protected List<IndividuationListEntity> getListEntities() {
        return adapter.getList();
    }

    @Override
    protected IndividuationListEntity getListEntity(int position) {
        return adapter.getItem(position);
    }

    @Override
    public void onChildClick(int position, View view, int groupPosition, int childPosition, boolean loadFinish) {
        // Forwards the click unchanged to the base implementation.
        super.onChildClick(position, view, groupPosition, childPosition, loadFinish);
    }
}
