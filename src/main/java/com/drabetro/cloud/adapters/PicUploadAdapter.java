package com.drabetro.cloud.adapters;

import android.content.Context;

import com.drabetro.jnxw.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Strip of the pictures picked on the image upload sheet, each with its selection mark; tapping
 * the mark asks the listener to toggle it.
 */
public class PicUploadAdapter extends PicItemAdapter {

    public PicUploadAdapter() {
    }

    /**
     * Shows photoPaths with none selected and no listener.
     */
    public void setData(Context context, List<String> photoPaths) {
        setData(context, photoPaths, new ArrayList<String>(), null);
    }

    @Override
    protected int getCellLayout() {
        return R.layout.adapter_pic_upload_item;
    }
}
