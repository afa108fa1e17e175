/*
 * Shows videos in a grid, marking the ones in the shared selected list, and forwards each tap as a
 * position to a PicItemListener that owns the selection logic. Video data can arrive before the
 * adapter exists: setVideos then buffers the list in the videos field, and initView hands it over
 * together with the selection.
 */
package com.drabetro.cloud.fragments;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.GridView;

import com.drabetro.cloud.adapters.VideoItemAdapter;
import com.drabetro.cloud.base.BaseFragment;
import com.drabetro.cloud.entities.VideoEntity;
import com.drabetro.jnxw.R;

import java.util.ArrayList;
import java.util.List;

public class VideoItemFragment extends BaseFragment implements OnItemClickListener {

	private GridView gridView;
	private VideoItemAdapter adapter;
	/**
	 * Shared by reference with the adapter, so the host and the grid see the same selection.
	 */
	private ArrayList<VideoEntity> selectedVideos;
	private PicItemFragment.PicItemListener selectListener;
	private List<VideoEntity> videos = new ArrayList<>();

	public void setSelectListener(PicItemFragment.PicItemListener selectListener) {
		this.selectListener = selectListener;
	}

	@Override
	protected int getLayoutId() {
		return R.layout.fragment_galleryitem;
	}

	@Override
	protected void initData(Bundle savedInstanceState) {
		adapter = new VideoItemAdapter();
	}

	@Override
	protected void initView(View view) {
		gridView = findView(R.id.galleryitem_grid);
		// videos is either the list buffered by an earlier setVideos or the initial empty list.
		adapter.setData(currentActivity, videos, selectedVideos);
		gridView.setOnItemClickListener(this);
	}

	@Override
	protected void afterViewInit() {
		gridView.setAdapter(adapter);
	}

	@Override
	public void onClick(View v) {

	}

	/**
	 * Once the adapter exists, data goes straight to it and the videos field is not updated;
	 * before that, the list is buffered for initView. The selection is stored in both cases.
	 */
	public void setVideos(List<VideoEntity> videos, ArrayList<VideoEntity> selectedVideos) {
		this.selectedVideos = selectedVideos;
		if (adapter != null) {
			adapter.setData(currentActivity, videos, selectedVideos);
		} else {
			this.videos = videos;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if (selectListener != null) {
			// Only the position is passed; the listener resolves which video it is.
			selectListener.onItemClicked(position);
		}
	}

	/**
	 * Needs the adapter created in initData.
	 */
	public void setSelectedVideos(ArrayList<VideoEntity> videos) {
		this.selectedVideos = videos;
		adapter.setSelectedList(videos);
	}

}
