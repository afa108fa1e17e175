/*
 * Shows recommended accounts as a horizontally scrolling row of tiles, each with an avatar and a
 * name. setData hides the whole view for a null or empty list; otherwise fillPlatforms keeps the
 * list and rebuilds the row. A tile tap reports the tile's index to the registered listener, and
 * getPoaDetailEntities returns the list that this index points into.
 */
package com.drabetro.cloud.politicalofficialaccount.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.drabetro.cloud.base.ImageOptionsUtils;
import com.drabetro.cloud.politicalofficialaccount.entity.POADetailEntity;
import com.drabetro.cloud.utils.ImageLoader2;
import com.drabetro.cloud.utils.ScreenUtils;
import com.drabetro.jnxw.R;

import java.util.List;

public class POARecommendView extends LinearLayout {

    protected HorizontalScrollView scrollView;
    protected LinearLayout platformLayout;
    protected TextView labelText;

    protected Context context;
    /**
     * Can be set before or after setData, because each tile's listener reads this field at click
     * time.
     */
    protected OnRecommendItemClickListener itemClickListener;

    public POARecommendView(Context context) {
        super(context);
        initView(context);
    }

    public POARecommendView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public POARecommendView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    protected void initView(Context context) {
        this.context = context;
        inflate(this.context, R.layout.view_public_platform_recommend, this);
        platformLayout = (LinearLayout) findViewById(R.id.recommend_platform_ll);
        scrollView = (HorizontalScrollView) findViewById(R.id.recommend_platform_hs);
        labelText = (TextView) findViewById(R.id.recommend_platform_label);
    }

    public void setData(List<POADetailEntity> accounts) {
        if (accounts != null && accounts.size() > 0) {
            setVisibility(VISIBLE);
            fillPlatforms(accounts);
        } else {
            setVisibility(GONE);
        }
    }

    private void fillPlatforms(List<POADetailEntity> entities) {
        // Kept so a listener can map a clicked index back to an entity. A null or empty setData
        // skips this method, so the previous list stays here.
        this.entities=entities;
        platformLayout.removeAllViews();
        int screenWidth = ScreenUtils.getScreenWidth(context);
        int itemSize = entities.size();
        int margin=context.getResources().getDimensionPixelSize(R.dimen.DIMEN_10DP);
        for (int i = 0; i < itemSize; i++) {
            LinearLayout view = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.platform_top_item, null);
            // The tile width fits four tiles per screen, with the margin on both sides of each: w
            // = (screen - 8m) / 4, so 4 * (w + 2m) equals the screen width. For example, with a
            // 1080px screen and m = 30px, w = 210 and 4 * 270 = 1080. From the fifth tile on,
            // tiles lie past the screen edge.
            LinearLayout.LayoutParams layoutParams = new LayoutParams((screenWidth - margin * 8) / 4, LayoutParams.WRAP_CONTENT);
            layoutParams.setMargins(margin, 0, margin, 0);
            view.setLayoutParams(layoutParams);

            ImageView platformImage = (ImageView) view.findViewById(R.id.platform_img);
            TextView platformName = (TextView) view.findViewById(R.id.platform_name);
            ImageLoader2.displayImage(entities.get(i).getAvatar(), platformImage, ImageOptionsUtils.getListOptions(16));
            platformName.setText(entities.get(i).getAccountName());
            // This captured index is the value the listener receives.
            final int index = i;
            view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (itemClickListener != null) {
                        itemClickListener.onItemClick(v, index);
                    }
                }
            });

            platformLayout.addView(view);
        }

    }

    /**
     * Null until the first setData with a non-empty list.
     */
    private List<POADetailEntity> entities;

    /**
     * Returns the stored list itself, not a copy.
     */
    public List<POADetailEntity> getPoaDetailEntities() {
        return entities;
    }

    public void setOnRecommendItemClick(OnRecommendItemClickListener listener) {
        itemClickListener = listener;
    }

    public interface OnRecommendItemClickListener {
        void onItemClick(View view, int index);
    }
}
