/*
 * Shows image thumbnails in a grid. Paths given before the adapter exists are kept and handed over
 * in initView together with the listener; the grid gets its adapter in afterViewInit. Clicks go to
 * the PicItemListener and then refresh the grid, and destroying the fragment clears the image
 * loader's memory cache.
 */
package com.drabetro.cloud.fragments;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.drabetro.cloud.adapters.PicItemAdapter;
import com.drabetro.cloud.base.BaseFragment;
import com.drabetro.jnxw.R;

import java.util.ArrayList;
import java.util.List;

public class PicItemFragment extends BaseFragment implements AdapterView.OnItemClickListener {

    private GridView gridView;
    private PicItemAdapter adapter;
    /**
     * Empty defaults mean initView always hands the adapter non-null lists, even if setImages was
     * never called.
     */
    private List<String> thumbPaths = new ArrayList<String>();
    private List<String> imagePaths = new ArrayList<String>();
    private PicItemListener listener;
    /**
     * The listener reaches the adapter only through setData, so it should be set before initView
     * or before setImages.
     */
    public void setListener(PicItemListener listener) {
        this.listener = listener;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_galleryitem;
    }

    @Override
    protected void initData(Bundle bundle) {
        adapter = new PicItemAdapter();
    }

    @Override
    protected void initView(View view) {
        gridView = (GridView) findView(R.id.galleryitem_grid);
        adapter.setData(currentActivity, thumbPaths, imagePaths,listener);
        gridView.setOnItemClickListener(this);
    }

    @Override
    protected void afterViewInit() {
        gridView.setAdapter(adapter);
    }

    @Override
    public void onClick(View v) {

    }

    public void setImages(List<String> thumbPaths, List<String> imagePaths) {
        // Without an adapter yet, the lists are stored for initView to hand over.
        if(adapter != null){
            adapter.setData(currentActivity, thumbPaths, imagePaths,listener);
        }else{
            this.thumbPaths = thumbPaths;
            this.imagePaths = imagePaths;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (listener != null) {
            listener.onItemClicked(position);
        }
        // The grid is redrawn after the listener runs, so any state the listener changed becomes
        // visible.
        adapter.notifyDataSetChanged();
    }

    /**
     * Only onItemClicked is called from this fragment; the same listener object is also passed to
     * the adapter.
     */
    public static interface PicItemListener {
        void onItemSelected(int position);

        void onItemClicked(int position);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Frees the decoded thumbnails held in memory once the grid is gone.
        imageLoader.clearMemoryCache();
    }
}
