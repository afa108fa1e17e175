/*
 * Shows a ListView-based card feed with a CardSlideNewsView header and an IndividuationAdapter of
 * list entities. The base class renders and reads entities through renderLists, getListEntities
 * and getListEntity. Each item action from the adapter goes unchanged to the inherited
 * onChildClick.
 */
package com.drabetro.cloud.fragments;

import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.drabetro.cloud.adapters.IndividuationAdapter;
import com.drabetro.cloud.entities.IndividuationListEntity;
import com.drabetro.cloud.views.BaseSlideNewsView;
import com.drabetro.cloud.views.CardSlideNewsView;
import com.drabetro.jnxw.R;
import com.zt.player.ListVideoOnScrollListener;

import java.util.List;

public class IndividuationFragment extends BaseIndividuationFragment<ListView> implements IndividuationAdapter.OnItemActionListener {

    private ListView listView;
    private IndividuationAdapter adapter;

    @Override
    protected void initView(View view) {
        super.initView(view);
        listView = refreshView.getRefreshableView();
        // The scrollbar is hidden and an empty BitmapDrawable selector is set, so rows show no
        // press highlight.
        listView.setVerticalScrollBarEnabled(false);
        listView.setOnScrollListener(new ListVideoOnScrollListener(imageLoader, true, true, listView));
        listView.setSelector(new BitmapDrawable());
        adapter = new IndividuationAdapter(currentActivity);
        adapter.setOnItemActionListener(this);
        LinearLayout slideWrapper = new LinearLayout(currentActivity);
        slideWrapper.addView(slideView);
        // The header is added before setAdapter, because older Android versions reject
        // addHeaderView once a ListView has an adapter.
        listView.addHeaderView(slideWrapper);
        listView.setAdapter(adapter);
    }

    @Override
    protected BaseSlideNewsView createSlideView() {
        return new CardSlideNewsView(currentActivity);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.individuation_fragment;
    }


    @Override
    protected void renderLists(List<IndividuationListEntity> listEntities) {
        // Hands the whole list to the adapter together with the activity.
        adapter.setList(currentActivity, listEntities);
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
    public void onItemAction(int itemIndex, View view, int type, int position, boolean state) {
        // Forwards all five values from the adapter to the base class's onChildClick without
        // changing them.
        onChildClick(itemIndex, view, type, position, state);
    }
}
