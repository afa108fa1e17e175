/*
 * Shows a special-topic list with a header view and a FiveSpecialAdapter that groups items under
 * tag rows. The base class gets its hooks from here: getListType returns the adapter's header
 * count and getCacheMode returns its data size. loadTagData scrolls to a tag row, and
 * setupBottomListener rebuilds tagPositions from the adapter's tag items.
 */
package com.drabetro.cloud.fragments;

import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;

import com.drabetro.cloud.adapters.FiveSpecialAdapter;
import com.drabetro.cloud.entities.NewItem;
import com.drabetro.cloud.listener.SingleTouchListener;
import com.drabetro.cloud.views.BaseSlideNewsView;
import com.drabetro.cloud.views.FiveSlideNewsView;
import com.drabetro.jnxw.R;
import com.cmstopcloud.librarys.views.refresh.RecyclerEvents;
import com.cmstopcloud.librarys.views.refresh.RecyclerViewWithHeaderFooter;
import com.zt.player.RecyclerViewVideoOnScrollListener;

import java.util.List;

public class FiveNewsSpecialFragment extends BaseNewsSpecialFragment<RecyclerViewWithHeaderFooter> implements FiveSpecialAdapter.OnListChangedListener, SingleTouchListener, RecyclerEvents.OnItemClickListener {

    private RecyclerViewWithHeaderFooter recyclerView;
    private FiveSpecialAdapter adapter;

    @Override
    protected void initView(View view) {
        super.initView(view);
        recyclerView = specialListView.getRefreshableView();
        recyclerView.addHeaderView(headerView);
        adapter = new FiveSpecialAdapter(context, recyclerView);
        recyclerView.setAdapter(adapter);
        adapter.setOnListChangedListener(this);
        adapter.setOnItemClickListener(this);
        specialListView.setOnScrollListener(new RecyclerViewVideoOnScrollListener(recyclerView, imageLoader, true, true));
    }


    @Override
    protected int getListType() {
        // Returns the number of header rows. loadTagData adds it to a data index to get the
        // adapter position.
        return adapter.getHeaderCount();
    }

    @Override
    protected void showItems(List<NewItem> newItems) {
        // Passes the current tags and type along with the items so the adapter can build its tag
        // grouping.
        adapter.setList(newItems, tags, type);
    }

    @Override
    protected List<NewItem> getExtraItems() {
        return adapter.getList();
    }

    @Override
    protected BaseSlideNewsView createSlideView() {
        return new FiveSlideNewsView(currentActivity);
    }

    @Override
    protected int getCacheMode() {
        // Returns the adapter's data row count.
        return adapter.getDataSize();
    }

    @Override
    protected void loadTagData(int index, String tagName) {
        List<NewItem> array = adapter.getList();
        // A tag row has an empty content id and a title equal to tagName. The first match replaces
        // index, and with no match the caller's index is kept. For example, a tag at data row 3
        // with one header scrolls position 4 to the top, at offset 0.
        for (int i = 0, count = array.size(); i < count; i++) {
            if (TextUtils.isEmpty(array.get(i).getContentid()) && tagName.equals(array.get(i).getTitle())) {
                index = i;
                break;
            }
        }
        ((LinearLayoutManager) recyclerView.getLayoutManager()).scrollToPositionWithOffset(index + getListType(), 0);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.five_fragment_special;
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void setupBottomListener() {
        // Cleared and refilled each time, so it holds the data indexes (without header offset) of
        // the rows that isTagItem accepts, in list order.
        tagPositions.clear();
        int count = adapter.getDataSize();
        for (int i = 0; i < count; i++) {
            NewItem item = adapter.getItem(i);
            if (adapter.isTagItem(item)) {
                tagPositions.add(i);
            }
        }
    }

    @Override
    protected NewItem getItemAt(int index) {
        return adapter.getItem(index);
    }

    @Override
    public void onItemClick(int position, View view) {
        openItemWithAnimation(view, position);
    }
}
