/*
 * Lists gallery folders. The adapter is created in initData, the ListView is found in initView,
 * and the two are bound in afterViewInit. A click listener can be supplied before or after the
 * view exists.
 */
package com.drabetro.cloud.fragments;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.drabetro.cloud.activities.PicGalleryActivity;
import com.drabetro.cloud.adapters.PicGroupAdapter;
import com.drabetro.cloud.base.BaseFragment;
import com.drabetro.jnxw.R;

import java.util.List;

public class PicGroupFragment extends BaseFragment {

    private ListView listView;
    private PicGroupAdapter adapter;
    private AdapterView.OnItemClickListener itemClickListener;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_gallerygroup;
    }

    @Override
    protected void initData(Bundle bundle) {
        adapter = new PicGroupAdapter();
    }

    @Override
    protected void initView(View view) {
        listView = (ListView) findView(R.id.gallerygroup_list);
    }

    @Override
    protected void afterViewInit() {
        listView.setAdapter(adapter);
        // Applies a listener that was stored before the view existed.
        if (itemClickListener != null) {
            listView.setOnItemClickListener(itemClickListener);
        }
    }

    @Override
    public void onClick(View v) {

    }

    public void setGroups(List<PicGalleryActivity.GalleryFolder> albums) {
        // The adapter only exists after initData, so this must be called after that point.
        adapter.setData(currentActivity, albums);
    }

    public void setItemClickListener(AdapterView.OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
        // Before initView the listener is only stored, and afterViewInit applies it.
        if (listView != null && itemClickListener != null) {
            listView.setOnItemClickListener(itemClickListener);
        }
    }
}
