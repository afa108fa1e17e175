package com.drabetro.cloud.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.drabetro.cloud.base.ImageOptionsUtils;
import com.drabetro.cloud.entities.PersonalServiceItemEntity;
import com.drabetro.cloud.entities.ServiceNameEntity;
import com.drabetro.cloud.helper.NewsItemOpener;
import com.drabetro.jnxw.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * Groups of services of the service hall: each row is a group's name over its services, four to
 * a row (icon and name). Tapping a service opens it.
 */
public class ServiceTypeAdapter extends BaseListAdapter<ServiceNameEntity> {

    private static final int COLUMNS = 4;

    public ServiceTypeAdapter(List<ServiceNameEntity> serviceTypes, Context context) {
        init(context, serviceTypes);
    }

    @Override
    protected View getItemView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.adapter_service_type_item, parent, false);
        }
        ServiceNameEntity group = list.get(position);
        ((TextView) convertView.findViewById(R.id.adapter_service_type_name)).setText(group.getName());
        fillServices(context, (LinearLayout) convertView.findViewById(R.id.adapter_service_type_services), group.getServices());
        return convertView;
    }

    /**
     * Lays services out in rows of four cells (layoutview: icon over name); a tap opens the
     * service.
     */
    static void fillServices(final Context context, LinearLayout container, List<PersonalServiceItemEntity> services) {
        container.removeAllViews();
        if (services == null) {
            return;
        }
        LinearLayout row = null;
        for (int i = 0; i < services.size(); i++) {
            if (i % COLUMNS == 0) {
                row = new LinearLayout(context);
                row.setOrientation(LinearLayout.HORIZONTAL);
                container.addView(row, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT));
            }
            final PersonalServiceItemEntity service = services.get(i);
            View cell = LayoutInflater.from(context).inflate(R.layout.layoutview, row, false);
            bindService(cell, service);
            cell.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NewsItemOpener.open(context, service.getName(), service.getFrom(), service.getLocal(), null);
                }
            });
            row.addView(cell, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        }
        // Empty cells keep the last row's cells as wide as the others.
        while (row != null && row.getChildCount() < COLUMNS) {
            row.addView(new View(context), new LinearLayout.LayoutParams(0, 0, 1));
        }
    }

    /**
     * Shows a service's icon and name in a cell of layoutview.
     */
    static void bindService(View cell, PersonalServiceItemEntity service) {
        ImageView iconView = (ImageView) cell.findViewById(R.id.icon_1);
        ImageLoader.getInstance().displayImage(service.getIco(), iconView, ImageOptionsUtils.getListOptions(5));
        ((TextView) cell.findViewById(R.id.title1)).setText(service.getName());
    }
}
