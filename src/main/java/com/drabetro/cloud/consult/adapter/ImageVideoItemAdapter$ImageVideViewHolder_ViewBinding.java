/*
 * Binds the two views of an ImageVideViewHolder cell, the picture and its delete button, through
 * ButterKnife's required lookups. These throw, naming the field, if either id is missing or has
 * another type. unbind nulls both fields and the target, and a second call throws
 * IllegalStateException.
 */
package com.drabetro.cloud.consult.adapter;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.drabetro.jnxw.R;

public class ImageVideoItemAdapter$ImageVideViewHolder_ViewBinding<T extends ImageVideoItemAdapter.ImageVideViewHolder> implements Unbinder {
    protected T target;

    public ImageVideoItemAdapter$ImageVideViewHolder_ViewBinding(T target, View source) {
        this.target = target;

        target.ivPic = Utils.findRequiredViewAsType(source, R.id.iv_pic, "field 'ivPic'", ImageView.class);
        target.ivDelete = Utils.findRequiredViewAsType(source, R.id.iv_delete, "field 'ivDelete'", ImageView.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.ivPic = null;
        target.ivDelete = null;

        this.target = null;
    }
}
