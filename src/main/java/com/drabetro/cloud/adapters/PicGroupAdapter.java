/*
 * Binds each folder of the picture picker to a row showing its cover, read from a local file, its
 * name and how many pictures it holds.
 */
package com.drabetro.cloud.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.drabetro.cloud.activities.PicGalleryActivity;
import com.drabetro.cloud.base.ImageOptionsUtils;
import com.drabetro.jnxw.R;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * Picture folders of the picture picker: cover, name and number of pictures.
 */
public class PicGroupAdapter extends BaseListAdapter<PicGalleryActivity.GalleryFolder> {

    /**
     * Sets neither context nor list; getItemView inflates with context, so both must be in place
     * before the first row is drawn.
     */
    public PicGroupAdapter() {
    }

    @Override
    protected View getItemView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.adapter_pic_group_item, parent, false);
        }
        PicGalleryActivity.GalleryFolder folder = list.get(position);
        ImageView coverView = (ImageView) convertView.findViewById(R.id.adapter_group_cover);
        ImageLoader.getInstance().displayImage("file://" + folder.getCover(), coverView, ImageOptionsUtils.getListOptions(5));
        ((TextView) convertView.findViewById(R.id.adapter_group_title)).setText(folder.getName());
        // A folder whose photo list is null shows 0 instead of throwing.
        int count = folder.getPhotos() == null ? 0 : folder.getPhotos().size();
        ((TextView) convertView.findViewById(R.id.adapter_group_count)).setText(String.valueOf(count));
        return convertView;
    }
}
