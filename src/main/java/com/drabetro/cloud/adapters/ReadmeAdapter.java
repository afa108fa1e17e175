package com.drabetro.cloud.adapters;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.drabetro.cloud.activities.ReadmeVideoNewsActvity;
import com.drabetro.cloud.entities.NewItem;
import com.cmstopcloud.librarys.utils.AppUtil;
import com.cmstopcloud.librarys.views.refresh.RecyclerEvents;
import com.cmstopcloud.librarys.views.refresh.RecyclerViewWithHeaderFooter;

import java.util.ArrayList;
import java.util.List;

/**
 * Entries of a reading menu, shown as template-5 news rows. An entry already opened (its content
 * id among the menu's read ids) shows as read. Tapping an entry marks it read, saves the read ids
 * and opens the entry's video list (ReadmeVideoNewsActvity).
 */
public class ReadmeAdapter extends RecyclerEvents<NewItem> {

    private final String pageSource;
    private ArrayList<String> readIds = new ArrayList<String>();
    private int menuId;
    /**
     * The list this adapter is attached to, handed to the row views.
     */
    private RecyclerViewWithHeaderFooter recyclerView;

    public ReadmeAdapter(Context context, String pageSource) {
        super(context);
        this.pageSource = pageSource;
    }

    /**
     * The content ids already read in the menu, kept as given and extended as entries are opened.
     */
    public void setReadIds(ArrayList<String> readIds, int menuId) {
        this.readIds = readIds == null ? new ArrayList<String>() : readIds;
        this.menuId = menuId;
    }

    public void addData(List<NewItem> list) {
        if (list != null) {
            dataList.addAll(list);
        }
        notifyDataSetChanged();
    }

    public void clearData() {
        dataList.clear();
        notifyDataSetChanged();
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView view) {
        super.onAttachedToRecyclerView(view);
        if (view instanceof RecyclerViewWithHeaderFooter) {
            recyclerView = (RecyclerViewWithHeaderFooter) view;
        }
    }

    @Override
    public int getItemViewType(int position) {
        return BrokeJoinInfoAdapter.NewsViewHolder.viewTypeOf(dataList.get(position));
    }

    @Override
    public RecyclerViewWithHeaderFooter.BaseViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        return BrokeJoinInfoAdapter.NewsViewHolder.create(context, parent, viewType);
    }

    @Override
    public void onBindItemViewHolder(RecyclerViewWithHeaderFooter.BaseViewHolder holder, int position) {
        final NewItem item = dataList.get(position);
        if (readIds.contains(item.getContentid())) {
            item.setIsReaded(1);
        }
        ((BrokeJoinInfoAdapter.NewsViewHolder) holder).bind(recyclerView, item);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                markRead(context, readIds, menuId, item);
                notifyDataSetChanged();
                Intent intent = new Intent(context, ReadmeVideoNewsActvity.class);
                intent.putExtra("module_menu_id", String.valueOf(item.getMenuId()));
                intent.putExtra("content_id", item.getContentid());
                intent.putExtra("title", item.getTitle());
                intent.putStringArrayListExtra("readIdList", readIds);
                intent.putExtra("menu_id", menuId);
                intent.putExtra("pageSource", pageSource);
                context.startActivity(intent);
            }
        });
    }

    /**
     * Marks item read and, when its content id is new, adds it to readIds and saves the list as
     * the menu's read ids (off the main thread).
     */
    static void markRead(final Context context, final ArrayList<String> readIds, final int menuId, NewItem item) {
        item.setIsReaded(1);
        if (item.getContentid() == null || readIds.contains(item.getContentid())) {
            return;
        }
        readIds.add(item.getContentid());
        final ArrayList<String> copy = new ArrayList<String>(readIds);
        new Thread(new Runnable() {
            @Override
            public void run() {
                AppUtil.saveDataToLocate(context, "readme_readid_list_" + menuId, copy);
            }
        }).start();
    }
}
