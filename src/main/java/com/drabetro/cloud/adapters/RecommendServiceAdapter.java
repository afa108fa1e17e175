/*
 * Binds each chosen service to a cell with its icon and name. Only services whose recommend value
 * isn't 1 get a remove control. Removing one deletes it from the adapter's list and redraws, then
 * tells the listener which service went and that the set changed.
 */
package com.drabetro.cloud.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.drabetro.cloud.base.ImageOptionsUtils;
import com.drabetro.cloud.entities.PersonalServiceItemEntity;
import com.drabetro.cloud.listener.ServiceChangeListener;
import com.drabetro.jnxw.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * Grid of the services chosen for the personal page (icon over name). Recommended services
 * (recommend 1) stay; the others carry a remove mark, and removing one is reported to the
 * listener.
 */
public class RecommendServiceAdapter extends BaseListAdapter<PersonalServiceItemEntity> {

    /**
     * Optional; while it is null, a removal only changes the grid.
     */
    private ServiceChangeListener serviceChangeListener;

    public RecommendServiceAdapter(Context context, List<PersonalServiceItemEntity> services) {
        init(context, services);
    }

    public void setServiceChangeListener(ServiceChangeListener listener) {
        this.serviceChangeListener = listener;
    }

    @Override
    protected View getItemView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.adapter_recommend_service_item, parent, false);
        }
        final PersonalServiceItemEntity service = list.get(position);
        ImageView iconView = (ImageView) convertView.findViewById(R.id.adapter_service_icon);
        ImageLoader.getInstance().displayImage(service.getIco(), iconView, ImageOptionsUtils.getListOptions(5));
        ((TextView) convertView.findViewById(R.id.adapter_service_name)).setText(service.getName());
        View removeView = convertView.findViewById(R.id.adapter_service_remove);
        // Only the exact value 1 hides the mark, so any other value, such as 0 or 2, shows it.
        if (service.getRecommend() == 1) {
            removeView.setVisibility(View.GONE);
            // Cells are reused, so the handler must be cleared; otherwise a view that once held a
            // removable service would keep that service's click handler.
            removeView.setOnClickListener(null);
        } else {
            removeView.setVisibility(View.VISIBLE);
            removeView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Removes the captured service object, not a position, so the right entry goes
                    // even if positions have shifted since binding.
                    list.remove(service);
                    notifyDataSetChanged();
                    // The listener is told only after the grid has already redrawn without the
                    // service.
                    if (serviceChangeListener != null) {
                        serviceChangeListener.onServiceRemoved(service);
                        // true is passed after every removal.
                        serviceChangeListener.onServiceStateChanged(true);
                    }
                }
            });
        }
        return convertView;
    }
}
