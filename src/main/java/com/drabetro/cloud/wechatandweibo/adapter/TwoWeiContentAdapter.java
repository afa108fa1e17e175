package com.drabetro.cloud.wechatandweibo.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.drabetro.cloud.adapters.BaseListAdapter;
import com.drabetro.cloud.base.ImageOptionsUtils;
import com.drabetro.cloud.utils.ImageLoader2;
import com.drabetro.jnxw.R;

import java.util.List;

/**
 * Rows of an account's posts or articles: text, time and, when there is one, a picture. The
 * screen says how to read a row's parts from its item.
 */
public class TwoWeiContentAdapter<T> extends BaseListAdapter<T> {

    /**
     * Reads the parts of a row from an item.
     */
    public interface RowReader<T> {
        String getText(T item);

        String getTime(T item);

        String getThumb(T item);
    }

    private final RowReader<T> reader;

    public TwoWeiContentAdapter(Context context, List<T> items, RowReader<T> reader) {
        init(context, items);
        this.reader = reader;
    }

    @Override
    protected View getItemView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.adapter_two_wei_content_item, parent, false);
        }
        T item = list.get(position);
        ((TextView) convertView.findViewById(R.id.two_wei_item_text)).setText(reader.getText(item));
        ((TextView) convertView.findViewById(R.id.two_wei_item_time)).setText(reader.getTime(item));
        ImageView thumbView = (ImageView) convertView.findViewById(R.id.two_wei_item_thumb);
        String thumb = reader.getThumb(item);
        if (TextUtils.isEmpty(thumb)) {
            thumbView.setVisibility(View.GONE);
        } else {
            thumbView.setVisibility(View.VISIBLE);
            ImageLoader2.displayImage(thumb, thumbView, ImageOptionsUtils.getListOptions(14));
        }
        return convertView;
    }
}
