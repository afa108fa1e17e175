/*
 * Shows a folder's picture paths in a grid and draws each cell's mark from whether its path is in
 * selectedPaths. setData must run before the grid is drawn, since it supplies the context used to
 * inflate cells. The adapter never edits the selection itself: a tap on the mark calls the
 * listener with the position and then redraws, so the mark changes only if the listener edits the
 * selectedPaths list, which this adapter holds by reference.
 */
package com.drabetro.cloud.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.drabetro.cloud.base.ImageOptionsUtils;
import com.drabetro.cloud.fragments.PicItemFragment;
import com.drabetro.jnxw.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * Grid of a folder's pictures in the picture picker. Each cell shows the picture and a mark that
 * tells whether it is among the selected paths; tapping the mark asks the listener to toggle it.
 */
public class PicItemAdapter extends BaseAdapter {

    /**
     * Null until setData; getView inflates with it.
     */
    private Context context;
    private List<String> photoPaths = new ArrayList<String>();
    /**
     * The caller's list object, not a copy; contains() is checked against it on every getView.
     */
    private List<String> selectedPaths = new ArrayList<String>();
    private PicItemFragment.PicItemListener listener;

    public PicItemAdapter() {
    }

    /**
     * Sets the folder's picture paths, the selected paths (read on every redraw) and the listener.
     */
    public void setData(Context context, List<String> photoPaths, List<String> selectedPaths,
                        PicItemFragment.PicItemListener listener) {
        this.context = context;
        this.photoPaths = photoPaths == null ? new ArrayList<String>() : photoPaths;
        this.selectedPaths = selectedPaths == null ? new ArrayList<String>() : selectedPaths;
        this.listener = listener;
        notifyDataSetChanged();
    }

    /**
     * Layout of one cell.
     */
    protected int getCellLayout() {
        // Overridable so a subclass can use its own cell, which must still contain
        // adapter_pic_image and adapter_pic_select, or getView fails on the lookups.
        return R.layout.adapter_pic_item_item;
    }

    @Override
    public int getCount() {
        return photoPaths.size();
    }

    @Override
    public String getItem(int position) {
        return photoPaths.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(getCellLayout(), parent, false);
        }
        String path = photoPaths.get(position);
        ImageView imageView = (ImageView) convertView.findViewById(R.id.adapter_pic_image);
        ImageLoader.getInstance().displayImage("file://" + path, imageView, ImageOptionsUtils.getListOptions(5));
        ImageView selectView = (ImageView) convertView.findViewById(R.id.adapter_pic_select);
        selectView.setImageResource(selectedPaths.contains(path) ? R.drawable.picture_selected : R.drawable.picture_no_selected);
        // A new listener is set on every bind because a reused cell must report its current
        // position, not the one it was first created for.
        selectView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onItemSelected(position);
                }
                // The redraw runs after the listener, so any change it made to selectedPaths is
                // shown; with no listener it only redraws.
                notifyDataSetChanged();
            }
        });
        return convertView;
    }
}
