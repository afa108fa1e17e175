package com.drabetro.cloud.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.drabetro.cloud.entities.NewItem;
import com.drabetro.cloud.entities.PersonalNewItem;
import com.drabetro.cloud.views.PersonalServicesView;
import com.drabetro.jnxw.R;
import com.cmstopcloud.librarys.views.refresh.RecyclerEvents;
import com.cmstopcloud.librarys.views.refresh.RecyclerViewWithHeaderFooter;

import java.util.ArrayList;
import java.util.List;

/**
 * Template-5 rows of the personal page: part headers (a tap goes to the click listener), service
 * strips (PersonalServicesView, reporting to the services listener) and news rows. A tap on a news
 * row is reported with its index (RecyclerEvents); indices are those of getNewItem/getNewItems.
 */
public class FivePersonalAdapter extends RecyclerEvents<PersonalNewItem> {

    private static final int TYPE_PART = 10;
    private static final int TYPE_SERVICE = 11;

    private RecyclerViewWithHeaderFooter recyclerView;
    private PersonalServicesView.PersonalServicesListener servicesListener;
    private View.OnClickListener partClickListener;

    public FivePersonalAdapter(Context context, RecyclerViewWithHeaderFooter recyclerView,
                               PersonalServicesView.PersonalServicesListener servicesListener,
                               View.OnClickListener partClickListener) {
        super(context);
        this.recyclerView = recyclerView;
        this.servicesListener = servicesListener;
        this.partClickListener = partClickListener;
    }

    public void appendList(List<PersonalNewItem> list) {
        if (list != null) {
            dataList.addAll(list);
        }
        notifyDataSetChanged();
    }

    public void clearList() {
        dataList.clear();
        notifyDataSetChanged();
    }

    public int getDataSize() {
        return dataList.size();
    }

    /**
     * The news item of the row at position; null for part and service rows.
     */
    public NewItem getNewItem(int position) {
        return dataList.get(position).newItem;
    }

    /**
     * One entry per row, in row order: the row's news item, or null for part and service rows.
     */
    public List<NewItem> getNewItems() {
        List<NewItem> newItems = new ArrayList<NewItem>();
        for (PersonalNewItem item : dataList) {
            newItems.add(item.newItem);
        }
        return newItems;
    }

    @Override
    public int getItemViewType(int position) {
        PersonalNewItem item = dataList.get(position);
        if (item.service != null) {
            return TYPE_SERVICE;
        }
        if (item.newItem == null) {
            return TYPE_PART;
        }
        return BrokeJoinInfoAdapter.NewsViewHolder.viewTypeOf(item.newItem);
    }

    @Override
    public RecyclerViewWithHeaderFooter.BaseViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_SERVICE) {
            PersonalServicesView servicesView = new PersonalServicesView(context);
            servicesView.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT));
            return new ServiceViewHolder(servicesView);
        }
        if (viewType == TYPE_PART) {
            return new PartViewHolder(LayoutInflater.from(context).inflate(R.layout.adapter_personal_list_item, parent, false));
        }
        return BrokeJoinInfoAdapter.NewsViewHolder.create(context, parent, viewType);
    }

    @Override
    public void onBindItemViewHolder(RecyclerViewWithHeaderFooter.BaseViewHolder holder, int position) {
        PersonalNewItem item = dataList.get(position);
        if (holder instanceof ServiceViewHolder) {
            PersonalServicesView servicesView = ((ServiceViewHolder) holder).servicesView;
            servicesView.setPersonalServicesListener(servicesListener);
            servicesView.setData(item.service);
            // The strip handles its own taps.
            holder.itemView.setOnClickListener(null);
        } else if (holder instanceof PartViewHolder) {
            ((PartViewHolder) holder).nameView.setText(item.part_name);
            // A part header's tap goes to the click listener instead of the item click listener.
            holder.itemView.setOnClickListener(partClickListener);
        } else {
            ((BrokeJoinInfoAdapter.NewsViewHolder) holder).bind(recyclerView, item.newItem);
        }
    }

    private static class ServiceViewHolder extends RecyclerViewWithHeaderFooter.BaseViewHolder {
        PersonalServicesView servicesView;

        ServiceViewHolder(PersonalServicesView servicesView) {
            super(servicesView);
            this.servicesView = servicesView;
        }
    }

    private static class PartViewHolder extends RecyclerViewWithHeaderFooter.BaseViewHolder {
        TextView nameView;

        PartViewHolder(View itemView) {
            super(itemView);
            nameView = (TextView) itemView.findViewById(R.id.adapter_personal_part_name);
        }
    }
}
