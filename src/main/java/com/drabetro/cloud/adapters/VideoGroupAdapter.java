/*
 * Binds each VideoUploadActivity.VideoBucket of the list inherited from BaseListAdapter to an
 * adapter_pic_group_item row. The row shows the bucket's bitmap as its cover, the bucket's name,
 * and how many videos it holds.
 */
package com.drabetro.cloud.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.drabetro.cloud.activities.VideoUploadActivity;
import com.drabetro.jnxw.R;

/**
 * Video folders of the video picker: cover frame, name and number of videos.
 */
public class VideoGroupAdapter extends BaseListAdapter<VideoUploadActivity.VideoBucket> {

    /**
     * Context and list come from BaseListAdapter and must be set there before rows are drawn.
     */
    public VideoGroupAdapter() {
    }

    @Override
    protected View getItemView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.adapter_pic_group_item, parent, false);
        }
        VideoUploadActivity.VideoBucket bucket = list.get(position);
        ((ImageView) convertView.findViewById(R.id.adapter_group_cover)).setImageBitmap(bucket.getBitmap());
        ((TextView) convertView.findViewById(R.id.adapter_group_title)).setText(bucket.getName());
        // A bucket without a video list shows 0 rather than failing.
        int count = bucket.getVideos() == null ? 0 : bucket.getVideos().size();
        ((TextView) convertView.findViewById(R.id.adapter_group_count)).setText(String.valueOf(count));
        return convertView;
    }
}
