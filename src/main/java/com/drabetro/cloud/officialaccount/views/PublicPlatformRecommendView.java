/*
 * Shows a horizontal row of platform entries, each with an avatar and a name, and hides itself
 * when given a null or empty list. init inflates the layout and looks up the container, scroll
 * view and label. showPlatforms then picks the visibility and, for a non-empty list, rebuilds the
 * row through addPlatformItems. That method keeps the list for getmPlatformList and sends item
 * taps to the listener set through setOnRecommendItemClick.
 */
package com.drabetro.cloud.officialaccount.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.drabetro.cloud.base.ImageOptionsUtils;
import com.drabetro.cloud.officialaccount.entity.PlatformDetailEntity;
import com.drabetro.cloud.utils.ImageLoader2;
import com.drabetro.cloud.utils.ScreenUtils;
import com.drabetro.jnxw.R;

import java.util.List;

/**
 * 公众平台推荐视图
 */
public class PublicPlatformRecommendView extends LinearLayout {
    protected Context context;
    protected HorizontalScrollView platformScrollView;
    protected LinearLayout platformContainer;
    protected TextView labelView;
    /**
     * Holds the last non-empty list passed to showPlatforms; an empty or null list hides the view
     * but leaves this value unchanged.
     */
    private List<PlatformDetailEntity> platformList;
    protected OnRecommendItemClickListener itemClickListener;
    
    public interface OnRecommendItemClickListener {
        /**
         * position is the item's index in the list last passed to showPlatforms.
         */
        void onItemClick(View view, int position);
    }
    
    public PublicPlatformRecommendView(Context context) {
        super(context);
        init(context);
    }
    
    public PublicPlatformRecommendView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }
    
    public PublicPlatformRecommendView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }
    
    /**
     * All three constructors call this; inflate attaches the layout as children of this view, so
     * the lookups that follow resolve against it.
     */
    protected void init(Context context) {
        this.context = context;
        inflate(context, R.layout.view_public_platform_recommend, this);
        platformContainer = (LinearLayout) findViewById(R.id.recommend_platform_ll);
        platformScrollView = (HorizontalScrollView) findViewById(R.id.recommend_platform_hs);
        labelView = (TextView) findViewById(R.id.recommend_platform_label);
    }
    
    public void showPlatforms(List<PlatformDetailEntity> list) {
        if (list == null || list.size() <= 0) {
            setVisibility(GONE);
        } else {
            setVisibility(VISIBLE);
            addPlatformItems(list);
        }
    }
    
    private void addPlatformItems(List<PlatformDetailEntity> list) {
        this.platformList = list;
        // Clearing first means a repeated call replaces the row instead of appending to it.
        platformContainer.removeAllViews();
        int screenWidth = ScreenUtils.getScreenWidth(context);
        int count = list.size();
        int margin = context.getResources().getDimensionPixelSize(R.dimen.DIMEN_10DP);
        
        for (int i = 0; i < count; i++) {
            // Copied into a final local so each click listener keeps its own index.
            final int position = i;
            View view = LayoutInflater.from(context).inflate(R.layout.platform_top_item, null);
            // Four items plus their side margins fill the screen width: with a 1080px screen and a
            // 30px margin, (1080 - 240) / 4 = 210, and 4 × 210 + 8 × 30 = 1080; integer division
            // can leave a few pixels over.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams((screenWidth - margin * 8) / 4, LayoutParams.WRAP_CONTENT);
            params.setMargins(margin, 0, margin, 0);
            view.setLayoutParams(params);
            
            ImageView icon = (ImageView) view.findViewById(R.id.platform_img);
            TextView name = (TextView) view.findViewById(R.id.platform_name);
            ImageLoader2.displayImage(list.get(i).getAvatar(), icon, ImageOptionsUtils.getListOptions(16));
            name.setText(list.get(i).getAccountName());
            
            view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener is read when the click happens, so a listener set after
                    // showPlatforms still receives the clicks.
                    if (itemClickListener != null) {
                        itemClickListener.onItemClick(v, position);
                    }
                }
            });
            platformContainer.addView(view);
        }
    }
    
    public List<PlatformDetailEntity> getmPlatformList() {
        return platformList;
    }
    
    public void setOnRecommendItemClick(OnRecommendItemClickListener listener) {
        this.itemClickListener = listener;
    }
}
