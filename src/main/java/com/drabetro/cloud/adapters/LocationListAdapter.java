/*
 * Each area becomes a row showing its name, with the arrow's visibility set from the area's child
 * list on every bind. The area list reaches the base class through init.
 */
package com.drabetro.cloud.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.drabetro.cloud.entities.PoliticianLocationListEntity;
import com.drabetro.jnxw.R;

import java.util.List;

/**
 * Areas of the politician area picker: the name, with an arrow when the area has sub-areas.
 */
public class LocationListAdapter extends BaseListAdapter<PoliticianLocationListEntity> {

    public LocationListAdapter(Context context, List<PoliticianLocationListEntity> locations) {
        init(context, locations);
    }

    @Override
    protected View getItemView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.adapter_location_list_item, parent, false);
        }
        PoliticianLocationListEntity location = list.get(position);
        ((TextView) convertView.findViewById(R.id.adapter_location_name)).setText(location.getName());
        // A null child list and an empty one both count as having no sub-areas.
        boolean hasChildren = location.getChild() != null && !location.getChild().isEmpty();
        // Visibility is set in both directions because a recycled row may still show the arrow of
        // the area it held before.
        convertView.findViewById(R.id.adapter_location_arrow).setVisibility(hasChildren ? View.VISIBLE : View.GONE);
        return convertView;
    }
}
