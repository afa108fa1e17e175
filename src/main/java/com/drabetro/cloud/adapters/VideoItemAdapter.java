/*
 * Binds a list of VideoEntity to grid cells and marks each cell whose path equals that of an entry
 * in a separate selected list. setData replaces both lists and setSelectedList replaces only the
 * selection; each calls notifyDataSetChanged so the visible cells are bound again. Both lists are
 * kept as the references passed in, so the caller's later changes show at the next redraw.
 */
package com.drabetro.cloud.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.drabetro.cloud.entities.VideoEntity;
import com.drabetro.jnxw.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Grid of a folder's videos in the video picker: each cell shows the video's frame, its length
 * (m:ss) and a mark when a selected video has the same path.
 */
public class VideoItemAdapter extends BaseAdapter {

    private Context context;
    private List<VideoEntity> videos = new ArrayList<VideoEntity>();
    private List<VideoEntity> selectedVideos = new ArrayList<VideoEntity>();

    public VideoItemAdapter() {
    }

    /**
     * The context must be set here before the first getView, which inflates cells with it; null
     * lists become empty ones.
     */
    public void setData(Context context, List<VideoEntity> videos, List<VideoEntity> selectedVideos) {
        this.context = context;
        this.videos = videos == null ? new ArrayList<VideoEntity>() : videos;
        this.selectedVideos = selectedVideos == null ? new ArrayList<VideoEntity>() : selectedVideos;
        notifyDataSetChanged();
    }

    /**
     * Replaces the selected videos and redraws the marks.
     */
    public void setSelectedList(List<VideoEntity> selectedVideos) {
        // A null selection clears every mark.
        this.selectedVideos = selectedVideos == null ? new ArrayList<VideoEntity>() : selectedVideos;
        notifyDataSetChanged();
    }

    /**
     * Compares by path, not by object, so a selected entry built elsewhere for the same file still
     * counts. A selected entry with a null path never matches. The search is linear in the
     * selection for every cell drawn.
     */
    private boolean isSelected(VideoEntity video) {
        for (VideoEntity selected : selectedVideos) {
            if (selected.getPath() != null && selected.getPath().equals(video.getPath())) {
                return true;
            }
        }
        return false;
    }

    @Override
    public int getCount() {
        return videos.size();
    }

    @Override
    public VideoEntity getItem(int position) {
        return videos.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.adapter_pic_item_item, parent, false);
        }
        VideoEntity video = videos.get(position);
        ((ImageView) convertView.findViewById(R.id.adapter_pic_image)).setImageBitmap(video.getBitmap());
        ImageView selectView = (ImageView) convertView.findViewById(R.id.adapter_pic_select);
        // Set on every bind, so a recycled cell never keeps the mark of the video it showed
        // before.
        selectView.setImageResource(isSelected(video) ? R.drawable.picture_selected : R.drawable.picture_no_selected);
        TextView durationView = (TextView) convertView.findViewById(R.id.adapter_pic_duration);
        // getDuration is in milliseconds and integer division drops the rest. For example, 125500
        // ms gives 125 s, shown as 2:05; minutes are not folded into hours, so 3725 s shows as
        // 62:05.
        long seconds = video.getDuration() / 1000;
        // Locale.US keeps the digits ASCII whatever the device locale is; %02d pads seconds, so 5
        // s reads 0:05.
        durationView.setText(String.format(Locale.US, "%d:%02d", seconds / 60, seconds % 60));
        // Set on every bind, so a recycled cell always shows the length.
        durationView.setVisibility(View.VISIBLE);
        return convertView;
    }
}
