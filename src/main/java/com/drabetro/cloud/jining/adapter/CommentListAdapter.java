package com.drabetro.cloud.jining.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import com.drabetro.cloud.entities.CommentEntity;
import com.drabetro.cloud.jining.view.CommentView;
import com.cmstopcloud.librarys.views.refresh.events.OnItemClickListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Comment rows of a detail page (CommentView: section titles with comment_id 0, and comments),
 * below header views the page puts on top (such as the "no comments yet" view). A tap on a
 * comment reports its position among the comments.
 */
public class CommentListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final int TYPE_COMMENT = 0;
    /**
     * A header view has view type TYPE_HEADER_BASE - i, where i is its index in headerTypeViews.
     */
    private static final int TYPE_HEADER_BASE = -1000;

    private final Context context;
    private final List<View> headerViews = new ArrayList<View>();
    private final List<View> headerTypeViews = new ArrayList<View>();
    private List<CommentEntity> comments = new ArrayList<CommentEntity>();
    private OnItemClickListener onItemClickListener;
    private int appId;

    public CommentListAdapter(Context context) {
        this.context = context;
    }

    /**
     * The app id of the commented content.
     */
    public void setAppId(int appId) {
        this.appId = appId;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    /**
     * Replaces the comments with a copy of data.
     */
    public void setData(List<CommentEntity> data) {
        comments = data == null ? new ArrayList<CommentEntity>() : new ArrayList<CommentEntity>(data);
        notifyDataSetChanged();
    }

    /**
     * Puts a newly posted comment first under the last section title (the newest comments), or
     * first when there is no title.
     */
    public void addComment(CommentEntity comment) {
        if (comment == null) {
            return;
        }
        int index = 0;
        for (int i = comments.size() - 1; i >= 0; i--) {
            if (comments.get(i).comment_id == 0) {
                index = i + 1;
                break;
            }
        }
        comments.add(index, comment);
        notifyDataSetChanged();
    }

    /**
     * Adds a view above the comments, sized by params.
     */
    public void addHeaderView(View view, RecyclerView.LayoutParams params) {
        if (view == null || headerViews.contains(view)) {
            return;
        }
        view.setLayoutParams(params);
        headerViews.add(view);
        if (!headerTypeViews.contains(view)) {
            headerTypeViews.add(view);
        }
        notifyDataSetChanged();
    }

    public void removeHeaderView(View view) {
        if (headerViews.remove(view)) {
            notifyDataSetChanged();
        }
    }

    @Override
    public int getItemCount() {
        return headerViews.size() + comments.size();
    }

    @Override
    public int getItemViewType(int position) {
        if (position < headerViews.size()) {
            return TYPE_HEADER_BASE - headerTypeViews.indexOf(headerViews.get(position));
        }
        return TYPE_COMMENT;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        if (viewType <= TYPE_HEADER_BASE) {
            view = headerTypeViews.get(TYPE_HEADER_BASE - viewType);
            ViewParent oldParent = view.getParent();
            if (oldParent instanceof ViewGroup) {
                ((ViewGroup) oldParent).removeView(view);
            }
        } else {
            view = new CommentView(context);
            view.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT,
                    RecyclerView.LayoutParams.WRAP_CONTENT));
        }
        return new RecyclerView.ViewHolder(view) {
        };
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        if (position < headerViews.size()) {
            return;
        }
        final int index = position - headerViews.size();
        CommentEntity comment = comments.get(index);
        ((CommentView) holder.itemView).bindData(comment);
        if (comment.comment_id == 0) {
            holder.itemView.setOnClickListener(null);
            holder.itemView.setClickable(false);
            return;
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(index, v);
                }
            }
        });
    }
}
