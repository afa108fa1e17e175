/*
 * Renders an individuation news list as a vertical recycler view backed by a BrokeJoinInfoAdapter.
 * initView creates and attaches the adapter once, after the parent class's own setup. Each
 * renderItems call then replaces the adapter's list and forwards item clicks to the inherited
 * itemClickListener.
 */
package com.drabetro.cloud.views;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.drabetro.cloud.adapters.BrokeJoinInfoAdapter;
import com.drabetro.cloud.entities.IndividuationListEntity;
import com.drabetro.jnxw.R;
import com.cmstopcloud.librarys.views.refresh.RecyclerEvents;
import com.cmstopcloud.librarys.views.refresh.RecyclerViewWithHeaderFooter;

public class FiveIndividuationNewsView extends BaseIndividuationNewsView {
    private BrokeJoinInfoAdapter adapter;
    private RecyclerViewWithHeaderFooter recyclerView;

    public FiveIndividuationNewsView(Context context) {
        super(context);
    }

    public FiveIndividuationNewsView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FiveIndividuationNewsView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void initView(Context context) {
        super.initView(context);
        recyclerView = (RecyclerViewWithHeaderFooter) findViewById(R.id.individuation_news_view_recyclerview);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(context);
        mLayoutManager.setOrientation(LinearLayout.VERTICAL);
        // Nested scrolling is turned off so the list takes no part in nested scroll handling with
        // an enclosing scrolling parent.
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setLayoutManager(mLayoutManager);
        adapter = new BrokeJoinInfoAdapter(context, recyclerView);
        recyclerView.setAdapter(adapter);
    }

    @Override
    protected void renderItems(IndividuationListEntity listEntity) {
        adapter.setList(listEntity.getLists());

        // The listener is set again on every render. The adapter's (position, view) order is
        // swapped to (view, position), and clicks are dropped while itemClickListener is null.
        adapter.setOnItemClickListener(new RecyclerEvents.OnItemClickListener() {
            @Override
            public void onItemClick(int position, View view) {
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(view, position);
                }
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.five_individuation_news_view;
    }
}
