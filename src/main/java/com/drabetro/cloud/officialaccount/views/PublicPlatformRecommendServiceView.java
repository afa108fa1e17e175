/*
 * Builds a horizontally scrolling row of rounded buttons, one per service name, inside a single
 * LinearLayout child made in the constructor. The row stays hidden until setServices gets a
 * non-empty list; each call replaces every button, and each button's tap reports its list index to
 * the listener set with setOnRecommendItemClick.
 */
package com.drabetro.cloud.officialaccount.views;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.drabetro.cloud.base.ShapeUtils;
import com.drabetro.cloud.officialaccount.entity.PlatformServiceEntity;
import com.drabetro.jnxw.R;

import java.util.List;

/**
 * A row of the services an account offers, one button per service name. A tap reports the
 * service's index in the list given to setServices.
 */
public class PublicPlatformRecommendServiceView extends HorizontalScrollView {

    /**
     * Told when a service is tapped.
     */
    public interface OnRecommendItemClickListener {
        void onRecommendItemClick(View view, int position);
    }

    /**
     * The scroll view's only child, since a HorizontalScrollView holds a single direct child; the
     * buttons go in here.
     */
    private LinearLayout container;
    private OnRecommendItemClickListener itemClickListener;

    public PublicPlatformRecommendServiceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        setBackgroundColor(getResources().getColor(R.color.color_ffffff));
        container = new LinearLayout(context);
        container.setOrientation(LinearLayout.HORIZONTAL);
        int padding = getResources().getDimensionPixelSize(R.dimen.DIMEN_10DP);
        container.setPadding(padding, padding, padding, padding);
        addView(container, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        // Hidden from the start, so an account without services takes no room.
        setVisibility(GONE);
    }

    public void setOnRecommendItemClick(OnRecommendItemClickListener listener) {
        this.itemClickListener = listener;
    }

    /**
     * Shows the services; a null or empty list hides the row.
     */
    public void setServices(List<PlatformServiceEntity.ServiceEntity> services) {
        // Old buttons are removed first, so repeated calls replace the row instead of appending,
        // and an empty list leaves it both empty and hidden.
        container.removeAllViews();
        if (services == null || services.isEmpty()) {
            setVisibility(GONE);
            return;
        }
        setVisibility(VISIBLE);
        int margin = getResources().getDimensionPixelSize(R.dimen.DIMEN_10DP);
        for (int i = 0; i < services.size(); i++) {
            // Each button's listener captures its own index.
            final int position = i;
            TextView item = new TextView(getContext());
            item.setText(services.get(i).getName());
            item.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            item.setTextColor(getResources().getColor(R.color.color_333333));
            item.setGravity(Gravity.CENTER);
            item.setSingleLine(true);
            // Padding derives from the 10dp dimension with integer division: if it resolves to 25
            // px, the sides get 37 px and top and bottom 12 px.
            item.setPadding(margin * 3 / 2, margin / 2, margin * 3 / 2, margin / 2);
            item.setBackground(ShapeUtils.createRectangleGradientDrawable(
                    getResources().getDimension(R.dimen.DIMEN_24DP), getResources().getColor(R.color.color_efefef)));
            item.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (itemClickListener != null) {
                        itemClickListener.onRecommendItemClick(v, position);
                    }
                }
            });
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            // Only buttons after the first get a left gap; the first sits on the container padding
            // alone.
            if (i > 0) {
                params.leftMargin = margin;
            }
            container.addView(item, params);
        }
    }
}
