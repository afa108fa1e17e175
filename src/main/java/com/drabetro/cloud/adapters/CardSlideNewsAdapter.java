/*
 * Builds the cards of a card-style carousel from NewItem entries by overriding BaseItemAdapter's
 * createItemView to inflate a card and bindItemView to fill it with the item's thumbnail and
 * title.
 */
package com.drabetro.cloud.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.drabetro.cloud.base.ImageOptionsUtils;
import com.drabetro.cloud.entities.NewItem;
import com.drabetro.jnxw.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

/**
 * Cards of the card-style header carousel: each shows an item's picture and title. A tap reports
 * the card's pager position.
 */
public class CardSlideNewsAdapter extends BaseItemAdapter<NewItem> {

    public CardSlideNewsAdapter(Context context) {
        // Starts with an empty list of its own rather than taking one from the caller.
        super(context, new ArrayList<NewItem>());
    }

    @Override
    protected View createItemView(ViewGroup parent, int viewType) {
        // attachToRoot is false, so the parent's layout params apply to the card without the card
        // being added to the parent here.
        return LayoutInflater.from(context).inflate(R.layout.adapter_card_slide_news_item, parent, false);
    }

    @Override
    protected void bindItemView(View itemView, NewItem item, int position) {
        ImageView imageView = (ImageView) itemView.findViewById(R.id.adapter_card_slide_image);
        // Universal Image Loader's shared instance loads the thumbnail asynchronously. The display
        // options come from ImageOptionsUtils, whose handling of the argument is set there.
        ImageLoader.getInstance().displayImage(item.getThumb(), imageView, ImageOptionsUtils.getListOptions(6));
        ((TextView) itemView.findViewById(R.id.adapter_card_slide_title)).setText(item.getTitle());
    }
}
