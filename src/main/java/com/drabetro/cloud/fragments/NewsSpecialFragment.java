/*
 * Shows a special-topic list. initView takes the ListView from specialListView, adds headerView as
 * a non-selectable header, attaches a SpecialListAdapter that reports data changes back here, and
 * picks the background colour. The header count, returned by getListType, is the offset between
 * adapter indices and list positions in onItemClick and loadTagData. setupBottomListener rebuilds
 * tagPositions from the adapter's tag rows.
 */
package com.drabetro.cloud.fragments;

import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.drabetro.cloud.adapters.SpecialListAdapter;
import com.drabetro.cloud.base.TemplateManager;
import com.drabetro.cloud.entities.NewItem;
import com.drabetro.cloud.listener.SingleTouchListener;
import com.drabetro.cloud.views.BaseSlideNewsView;
import com.drabetro.cloud.views.SpecialTopView;
import com.drabetro.jnxw.R;
import com.zt.player.ListVideoOnScrollListener;

import java.util.List;

public class NewsSpecialFragment extends BaseNewsSpecialFragment<ListView> implements AdapterView.OnItemClickListener, SpecialListAdapter.DataChangeListener, SingleTouchListener {

    private ListView listView;
    private SpecialListAdapter adapter;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_special;
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        listView = specialListView.getRefreshableView();

        listView.setOnTouchListener(this);
        listView.setSelector(new BitmapDrawable());
        listView.setOnItemClickListener(this);
        // Passing false for isSelectable keeps the header out of item selection and clicks.
        listView.addHeaderView(headerView, null, false);

        adapter = new SpecialListAdapter(context, listView);
        listView.setAdapter(adapter);
        adapter.setDataChangeListener(this);

        loadLocalData();
        specialListView.setOnScrollListener(new ListVideoOnScrollListener(imageLoader, true, true, listView));
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    protected NewItem getItemAt(int position) {
        return adapter.getItem(position);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        openItemWithAnimation(view, position - listView.getHeaderViewsCount());
    }

    @Override
    protected int getListType() {
        return listView.getHeaderViewsCount();
    }

    private void loadLocalData() {
        // With 5 or more templates the root background is white; otherwise it is color_f4f4f4.
        if (TemplateManager.getTemplates(currentActivity) >= 5) {
            findView(R.id.special_root_view).setBackgroundColor(Color.WHITE);
        } else {
            findView(R.id.special_root_view).setBackgroundColor(getResources().getColor(R.color.color_f4f4f4));
        }
    }

    @Override
    protected void showItems(List<NewItem> items) {
        // Replaces the adapter contents with items, together with the fragment's tags and type.
        adapter.setItems(context, items, tags, type);
    }

    @Override
    protected List<NewItem> getExtraItems() {
        return adapter.getItems();
    }

    @Override
    protected BaseSlideNewsView createSlideView() {
        return new SpecialTopView(currentActivity);
    }

    @Override
    protected int getCacheMode() {
        // Returns the adapter's item count.
        return adapter.getCount();
    }

    @Override
    protected void loadTagData(int position, String tag) {
        // If no tag row matches, the position passed in is kept. Either way it is an adapter
        // index, shifted by the header count below, so a match at i = 3 with one header selects
        // list row 4.
        List<NewItem> news = adapter.getItems();
        // tag rows have no content id; jump to the one whose title matches
        for (int i = 0; i < news.size(); i++) {
            if (TextUtils.isEmpty(news.get(i).getContentid())) {
                if(tag.equals(news.get(i).getTitle())){
                    position = i;
                    break;
                }
            }
        }
        listView.setSelection(position + getListType());
    }

    @Override
    public void setupBottomListener() {
        // The list is cleared first, so repeated calls do not add duplicate indices.
        tagPositions.clear();
        int count = adapter.getCount();
        for (int i = 0; i < count; i++) {
         NewItem newItem = adapter.getItem(i);
            if(adapter.isTagItem(newItem)){
                tagPositions.add(i);
            }
        }
    }
}
