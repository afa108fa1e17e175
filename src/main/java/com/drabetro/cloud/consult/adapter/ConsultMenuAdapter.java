package com.drabetro.cloud.consult.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.drabetro.cloud.base.ImageOptionsUtils;
import com.drabetro.cloud.entities.ConsultPoliticsEntity;
import com.drabetro.jnxw.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * Menu entries of the consult home: each cell shows an entry's icon over its title. Built with a
 * page index and page size, it shows only that page of the menu and reports a tap with the
 * entry's index in the whole menu (OnMenuItemClickListener); built without, it shows the whole
 * menu and reports a tap with the entry's id, list id and title (OnMenuClickListener).
 */
public class ConsultMenuAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final Context context;
    private List<ConsultPoliticsEntity> menus = new ArrayList<ConsultPoliticsEntity>();
    private final int page;
    private final int pageSize;
    private OnMenuClickListener onMenuClickListener;
    private OnMenuItemClickListener onMenuItemClickListener;

    public ConsultMenuAdapter(Context context) {
        this(context, null, 0, Integer.MAX_VALUE);
    }

    public ConsultMenuAdapter(Context context, List<ConsultPoliticsEntity> menus, int page, int pageSize) {
        this.context = context;
        this.menus = menus == null ? new ArrayList<ConsultPoliticsEntity>() : menus;
        this.page = page;
        this.pageSize = pageSize;
    }

    /**
     * Told of a tap with the entry's id, list id and title.
     */
    public interface OnMenuClickListener {
        void onMenuClick(View view, int position, int listid, String title);
    }

    /**
     * Told of a tap with the entry's index in the whole menu.
     */
    public interface OnMenuItemClickListener {
        void onMenuItemClick(int position);
    }

    public void setOnMenuClickListener(OnMenuClickListener listener) {
        this.onMenuClickListener = listener;
    }

    public void setOnMenuItemClickListener(OnMenuItemClickListener listener) {
        this.onMenuItemClickListener = listener;
    }

    /**
     * Replaces the menu, kept as given, and redraws.
     */
    public void setMenuList(List<ConsultPoliticsEntity> menus) {
        this.menus = menus == null ? new ArrayList<ConsultPoliticsEntity>() : menus;
        notifyDataSetChanged();
    }

    private int firstIndex() {
        return (int) Math.min((long) page * pageSize, menus.size());
    }

    @Override
    public int getItemCount() {
        return (int) Math.min(menus.size() - firstIndex(), (long) pageSize);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new RecyclerView.ViewHolder(LayoutInflater.from(context).inflate(R.layout.layoutview, parent, false)) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final int index = firstIndex() + position;
        final ConsultPoliticsEntity menu = menus.get(index);
        ImageView iconView = (ImageView) holder.itemView.findViewById(R.id.icon_1);
        if (TextUtils.isEmpty(menu.getIcon())) {
            iconView.setVisibility(View.GONE);
        } else {
            iconView.setVisibility(View.VISIBLE);
            ImageLoader.getInstance().displayImage(menu.getIcon(), iconView, ImageOptionsUtils.getListOptions(5));
        }
        ((TextView) holder.itemView.findViewById(R.id.title1)).setText(menu.getTitle());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onMenuItemClickListener != null) {
                    onMenuItemClickListener.onMenuItemClick(index);
                }
                if (onMenuClickListener != null) {
                    onMenuClickListener.onMenuClick(v, menu.getId(), menu.getListid(), menu.getTitle());
                }
            }
        });
    }
}
