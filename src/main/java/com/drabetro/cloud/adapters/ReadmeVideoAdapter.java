package com.drabetro.cloud.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.drabetro.cloud.base.ActivityUtils;
import com.drabetro.cloud.base.ImageOptionsUtils;
import com.drabetro.cloud.dao.ReadedItemDao;
import com.drabetro.cloud.entities.NewItem;
import com.drabetro.jnxw.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * Grid of the videos of a reading entry: picture and title, the title greyed once read.
 * markRead records a video as read in the menu's read ids and opens it.
 */
public class ReadmeVideoAdapter extends BaseListAdapter<NewItem> {

    private final String pageSource;
    private ArrayList<String> readIds = new ArrayList<String>();
    private int menuId;

    public ReadmeVideoAdapter(Context context, String pageSource) {
        this.context = context;
        this.pageSource = pageSource;
    }

    public void setList(Context context, List<NewItem> items) {
        this.context = context;
        list = items == null ? new ArrayList<NewItem>() : new ArrayList<NewItem>(items);
        notifyDataSetChanged();
    }

    public void appendList(List<NewItem> items) {
        addData(items);
    }

    /**
     * The content ids already read in the menu, kept as given and extended by markRead.
     */
    public void setReadIds(ArrayList<String> readIds, int menuId) {
        this.readIds = readIds == null ? new ArrayList<String>() : readIds;
        this.menuId = menuId;
        notifyDataSetChanged();
    }

    /**
     * Records the video at position as read and opens it, paging through this grid's videos.
     */
    public void markRead(int position) {
        NewItem item = list.get(position);
        ReadmeAdapter.markRead(context, readIds, menuId, item);
        notifyDataSetChanged();
        item.setPageSource(pageSource);
        ActivityUtils.startNewsDetailActivity(context, position, list);
    }

    @Override
    protected View getItemView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.adapter_readme_video_item, parent, false);
        }
        NewItem item = list.get(position);
        if (readIds.contains(item.getContentid())) {
            item.setIsReaded(1);
        }
        ImageView thumbView = (ImageView) convertView.findViewById(R.id.adapter_readme_video_thumb);
        ImageLoader.getInstance().displayImage(item.getThumb(), thumbView, ImageOptionsUtils.getListOptions(1));
        TextView titleView = (TextView) convertView.findViewById(R.id.title);
        titleView.setText(item.getTitle());
        ReadedItemDao.applyReadedStyle(context, item.getIsReaded(), titleView);
        return convertView;
    }
}
