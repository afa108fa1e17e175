package com.drabetro.cloud.feedback;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.drabetro.cloud.base.ImageOptionsUtils;
import com.drabetro.jnxw.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * The pictures of a feedback in a grid: local files while the feedback is written, web
 * addresses when it is read back. While writing, a last "add" cell asks the listener for another
 * picture, until the limit of nine is reached.
 */
public class ImageGridAdapter extends RecyclerView.Adapter<ImageGridAdapter.ImageHolder> {
    private static final int MAX_IMAGES = 9;
    private static final int TYPE_IMAGE = 0;
    private static final int TYPE_ADD = 1;

    private final Context context;
    private final List<String> images;
    private final boolean editable;
    private OnAddImageListener onAddImageListener;

    /**
     * @param images   the list shown; the adapter reads it as the caller changes it
     * @param editable true adds the "add" cell
     */
    public ImageGridAdapter(Context context, List<String> images, boolean editable) {
        this.context = context;
        this.images = images == null ? new ArrayList<String>() : images;
        this.editable = editable;
    }

    public void setOnAddImageListener(OnAddImageListener listener) {
        this.onAddImageListener = listener;
    }

    @Override
    public int getItemCount() {
        return images.size() + (hasAddCell() ? 1 : 0);
    }

    @Override
    public int getItemViewType(int position) {
        return position < images.size() ? TYPE_IMAGE : TYPE_ADD;
    }

    private boolean hasAddCell() {
        return editable && images.size() < MAX_IMAGES;
    }

    @Override
    public ImageHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ImageHolder(LayoutInflater.from(context).inflate(R.layout.adapter_feedback_image_item, parent, false));
    }

    @Override
    public void onBindViewHolder(ImageHolder holder, int position) {
        if (getItemViewType(position) == TYPE_ADD) {
            holder.imageView.setVisibility(View.GONE);
            holder.addView.setVisibility(View.VISIBLE);
            holder.addView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onAddImageListener != null) {
                        onAddImageListener.onAddImageRequested();
                    }
                }
            });
            return;
        }
        holder.addView.setVisibility(View.GONE);
        holder.imageView.setVisibility(View.VISIBLE);
        String image = images.get(position);
        // Pictures being written are files on the device; read-back ones are web addresses.
        String uri = image.startsWith("http") || image.contains("://") ? image : "file://" + image;
        ImageLoader.getInstance().displayImage(uri, holder.imageView, ImageOptionsUtils.getListOptions(5));
    }

    static class ImageHolder extends RecyclerView.ViewHolder {
        final ImageView imageView;
        final View addView;

        ImageHolder(View itemView) {
            super(itemView);
            imageView = (ImageView) itemView.findViewById(R.id.adapter_feedback_image);
            addView = itemView.findViewById(R.id.adapter_feedback_image_add);
        }
    }

    /**
     * Hears a tap on the "add" cell.
     */
    public interface OnAddImageListener {
        void onAddImageRequested();
    }
}
