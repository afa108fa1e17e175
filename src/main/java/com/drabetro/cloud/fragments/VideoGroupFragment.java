/*
 * Lists video groups in a ListView through VideoGroupAdapter, with group data and the row click
 * listener both supplied by the host. The adapter is created in initData, so setGroups works only
 * after that step. The click listener can be set before or after the list view exists, because
 * afterViewInit attaches whatever listener was stored.
 */
package com.drabetro.cloud.fragments;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.drabetro.cloud.activities.VideoUploadActivity;
import com.drabetro.cloud.adapters.VideoGroupAdapter;
import com.drabetro.cloud.base.BaseFragment;
import com.drabetro.jnxw.R;

import java.util.List;

public class VideoGroupFragment extends BaseFragment {

	private ListView listView;
	private VideoGroupAdapter adapter;
	private AdapterView.OnItemClickListener onItemClickListener;

	/**
	 * If the list already exists the listener is attached now; otherwise it is kept and
	 * afterViewInit attaches it.
	 */
	public void setItemClickListener(AdapterView.OnItemClickListener mOnItemClickListener) {
		this.onItemClickListener = mOnItemClickListener;
		if (listView!=null && onItemClickListener!=null) {
			listView.setOnItemClickListener(onItemClickListener);
		}
	}

	@Override
	protected int getLayoutId() {
		return R.layout.fragment_gallerygroup;
	}

	@Override
	protected void initData(Bundle savedInstanceState) {
		adapter = new VideoGroupAdapter();
	}

	@Override
	protected void initView(View view) {
		listView = findView(R.id.gallerygroup_list);
	}

	@Override
	protected void afterViewInit() {
		listView.setAdapter(adapter);
		if (onItemClickListener != null)
			listView.setOnItemClickListener(onItemClickListener);
	}

	@Override
	public void onClick(View v) {

	}

	/**
	 * Needs the adapter created in initData; calling it earlier finds adapter null.
	 */
	public void setGroups(List<VideoUploadActivity.VideoBucket> groups) {
		adapter.setData(currentActivity, groups);
	}

}
