package com.drabetro.cloud.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.drabetro.cloud.entities.PersonalServiceItemEntity;
import com.drabetro.jnxw.R;

import java.util.List;

/**
 * Grid of the services not chosen for the personal page (icon over name); the screen adds one
 * when it is tapped.
 */
public class MoreServiceAdapter extends BaseListAdapter<PersonalServiceItemEntity> {

    public MoreServiceAdapter(Context context, List<PersonalServiceItemEntity> services) {
        init(context, services);
    }

    @Override
    protected View getItemView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.layoutview, parent, false);
        }
        ServiceTypeAdapter.bindService(convertView, list.get(position));
        return convertView;
    }
}
