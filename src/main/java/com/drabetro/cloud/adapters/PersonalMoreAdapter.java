package com.drabetro.cloud.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.drabetro.cloud.entities.ServiceNameEntity;
import com.drabetro.jnxw.R;

import java.util.List;

/**
 * Groups of all services on the "more services" page: each row is a group's name over its
 * services, four to a row. Tapping a service opens it.
 */
public class PersonalMoreAdapter extends BaseListAdapter<ServiceNameEntity> {

    public PersonalMoreAdapter(Context context, List<ServiceNameEntity> serviceTypes) {
        init(context, serviceTypes);
    }

    @Override
    protected View getItemView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.adapter_service_type_item, parent, false);
        }
        ServiceNameEntity group = list.get(position);
        ((TextView) convertView.findViewById(R.id.adapter_service_type_name)).setText(group.getName());
        ServiceTypeAdapter.fillServices(context, (LinearLayout) convertView.findViewById(R.id.adapter_service_type_services),
                group.getServices());
        return convertView;
    }
}
