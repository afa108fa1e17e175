/*
 * Keeps its own copy of the task list and binds each Progress to a row showing its name, an
 * optional description and a progress text. Whether a task is done is worked out from progress and
 * target when the row is bound. Only rows that are not done get a click listener, which passes the
 * task on.
 */
package com.drabetro.cloud.redenvelopes.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.drabetro.cloud.redenvelopes.bean.Progress;
import com.drabetro.jnxw.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The tasks of the red-envelope page: each task's name and description, and its progress
 * towards the target, or that it is done.
 */
public class RedEnvelopeTaskAdapter extends RecyclerView.Adapter<RedEnvelopeTaskAdapter.TaskHolder> {
    private final Context context;
    /**
     * Starts empty so that getItemCount works before setData is called.
     */
    private List<Progress> tasks = new ArrayList<>();
    private OnTaskClickListener listener;

    /** Told of a tap on a task that is not done yet. */
    public interface OnTaskClickListener {
        void onTaskClick(Progress task);
    }

    public RedEnvelopeTaskAdapter(Context context) {
        this.context = context;
    }

    public void setOnTaskClickListener(OnTaskClickListener listener) {
        this.listener = listener;
    }

    public void setData(List<Progress> tasks) {
        // A null list shows no rows. Otherwise the list is copied, so later changes to the
        // caller's list appear only after another setData.
        this.tasks = tasks == null ? new ArrayList<Progress>() : new ArrayList<>(tasks);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return tasks.size();
    }

    @Override
    public TaskHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new TaskHolder(LayoutInflater.from(context).inflate(R.layout.adapter_red_envelope_task_item, parent, false));
    }

    @Override
    public void onBindViewHolder(TaskHolder holder, int position) {
        Progress task = tasks.get(position);
        holder.name.setText(task.getName());
        holder.description.setText(task.getDescription());
        holder.description.setVisibility(task.getDescription().isEmpty() ? View.GONE : View.VISIBLE);
        // Done needs a positive target: progress 3 of 3 or 4 of 3 is done and 2 of 3 shows "2/3".
        // A target of 0 never counts as done and shows "0/0".
        boolean done = task.getTarget() > 0 && task.getProgress() >= task.getTarget();
        if (done) {
            holder.progress.setText(R.string.task_completed);
        } else {
            holder.progress.setText(task.getProgress() + "/" + task.getTarget());
        }
        // Set on every bind, and null when the task is done or there is no listener, so a recycled
        // row never keeps the click of the task it showed before.
        holder.itemView.setOnClickListener(done || listener == null ? null : v -> listener.onTaskClick(task));
    }

    static class TaskHolder extends RecyclerView.ViewHolder {
        final TextView name;
        final TextView description;
        final TextView progress;

        /**
         * Looks up the three text views once per holder rather than on every bind.
         */
        TaskHolder(View itemView) {
            super(itemView);
            name = (TextView) itemView.findViewById(R.id.adapter_task_name);
            description = (TextView) itemView.findViewById(R.id.adapter_task_description);
            progress = (TextView) itemView.findViewById(R.id.adapter_task_progress);
        }
    }
}
