/*
 * Lists lower-level departments, one item_lower_level_department row per DepartmentBean. The
 * holder binds its views and registers the row click, while onBindViewHolder sets the name and
 * hands tvRight to BgTool. A click passes the row's adapter position to itemClickListener, which
 * is read at click time.
 */
package com.drabetro.cloud.consult.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.drabetro.cloud.consult.entity.DepartmentBean;
import com.drabetro.jnxw.R;
import com.cmstopcloud.librarys.utils.BgTool;

import java.util.List;

public class LowerLevelDepartmentAdapter extends RecyclerView.Adapter {
    private Activity activity;
    private List<DepartmentBean> departments;

    public LowerLevelDepartmentAdapter(Activity activity, List<DepartmentBean> departments) {
        this.activity = activity;
        this.departments = departments;

    }

    /**
     * Replaces the list by reference and rebinds all rows. A null list yields zero rows through
     * getItemCount.
     */
    public void setItems(List<DepartmentBean> items) {
        this.departments = items;
        notifyDataSetChanged();
    }

    public OnItemClickListener itemClickListener;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The cast requires the row layout's root to be a RelativeLayout, or it throws
        // ClassCastException.
        RelativeLayout itemView = (RelativeLayout) LayoutInflater.from(activity).inflate(R.layout.item_lower_level_department, parent, false);
        return new LowerLevelDepartmentViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        LowerLevelDepartmentViewHolder lowerLevelDepartmentViewHolder = (LowerLevelDepartmentViewHolder) holder;
        DepartmentBean departmentBean = departments.get(position);
        lowerLevelDepartmentViewHolder.tvDepartmentName.setText(departmentBean.name);
        // Runs on every bind even though it does not depend on the item. The same activity, view
        // and text_icon_scroll_right resource go to BgTool each time.
        BgTool.setTextColorAndIcon(activity, lowerLevelDepartmentViewHolder.tvRight, R.string.text_icon_scroll_right);


    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows.
        return departments == null ? 0 : departments.size();
    }




    class LowerLevelDepartmentViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.tv_department_name)
        TextView tvDepartmentName;
        @BindView(R.id.tv_right)
        TextView tvRight;


        LowerLevelDepartmentViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (itemClickListener != null) {
                        // The position is NO_POSITION (-1) if the row is being removed, and it is
                        // forwarded unchanged, so a listener that indexes departments with it
                        // would need to check it.
                        itemClickListener.onItemClick(getAdapterPosition());
                    }
                }
            });
        }
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    public void setItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

}
