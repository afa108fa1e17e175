/*
 * Shows an image advertisement over a paused video, built from the pause banner inside an
 * AdEntity. bindAd stores the entity and loads its image, and the player then calls setVisible so
 * the view shows only in full-window mode. Both methods go through hasPauseAd, so an entity
 * without an enabled pause ad that has an image keeps the view hidden. Tapping the image opens the
 * ad link with an ACTION_VIEW intent, and the close button hides the view.
 */
package com.drabetro.cloud.views;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.drabetro.cloud.base.ImageOptionsUtils;
import com.drabetro.cloud.base.ShapeUtils;
import com.drabetro.cloud.entities.AdEntity;
import com.drabetro.jnxw.R;
import com.cmstopcloud.librarys.utils.BgTool;
import com.cmstopcloud.librarys.utils.StringUtils;
import com.cmstopcloud.librarys.utils.ToastUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

public class VideoPauseAdView extends LinearLayout {

    /**
     * Kept so that setVisible can check the last bound ad again. It is stored even when that ad is
     * invalid, so later setVisible calls hide the view.
     */
    private AdEntity adEntity;
    private ImageView adImage;

    public VideoPauseAdView(Context context) {
        this(context, null);
    }

    public VideoPauseAdView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VideoPauseAdView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.video_pause_ad_layout, this);
        initViews(context);
    }

    private void initViews(Context context) {
        TextView ad_close = (TextView) findViewById(R.id.ad_close);
        int dimens = context.getResources().getDimensionPixelSize(R.dimen.DIMEN_20DP);
        int color = context.getResources().getColor(R.color.color_99000000);
        // Both gradient stops use the same color, so the round close button gets a solid
        // translucent fill, 20dp by 20dp.
        ad_close.setBackground(ShapeUtils.createCircleGradientDrawable(dimens, dimens,
                new int[]{color, color}, GradientDrawable.Orientation.LEFT_RIGHT));
        // Closing only hides the view, so a later setVisible(true) with a valid ad shows it again.
        ad_close.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                setVisibility(GONE);
            }
        });
        BgTool.setTextColorAndIcon(context, ad_close, R.string.text_icon_close);
        View ad_tag = findViewById(R.id.ad_tag);

        int radius = context.getResources().getDimensionPixelSize(R.dimen.DIMEN_2DP);
        ad_tag.setBackground(ShapeUtils.createRectangleGradientDrawable(radius, color));

        adImage = (ImageView) findViewById(R.id.ad_image);
    }

    public void setVisible(boolean isInFullWindow) {
        if (!hasPauseAd(adEntity)) {
            setVisibility(GONE);
            return;
        }
        // A valid ad shows only in full-window mode. For example, setVisible(false) hides the view
        // even after a successful bindAd.
        setVisibility(isInFullWindow ? VISIBLE : GONE);

    }

    /**
     * The whole chain from banner to pause must be non-null, the enable flag must equal exactly 1,
     * and the image resource must be non-empty. Any other flag value counts as disabled.
     */
    private boolean hasPauseAd(final AdEntity entity) {
        return entity != null
                && entity.getBanner() != null
                && entity.getBanner().getPause() != null
                && entity.getBanner().getPause().getEnable() == 1
                && !TextUtils.isEmpty(entity.getBanner().getPause().getRessource());
    }

    public void bindAd(final AdEntity entity) {
        adEntity = entity;
        if (!hasPauseAd(entity)) {
            setVisibility(GONE);
            return;
        }

        String ressource = entity.getBanner().getPause().getRessource();
        ImageLoader.getInstance().displayImage(ressource, adImage, ImageOptionsUtils.getListOptions(14));
        adImage.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the link from the entity captured at bind time. A link that
                // StringUtils.isHttp rejects shows an error toast instead of starting an activity.
                if (StringUtils.isHttp(entity.getBanner().getPause().getUrl())) {
                    Uri content_url = Uri.parse(entity.getBanner().getPause().getUrl());
                    Intent intent = new Intent(Intent.ACTION_VIEW, content_url);
                    getContext().startActivity(intent);
                } else {
                    ToastUtils.show(getContext(), R.string.errorurl);
                }
            }
        });
    }
}
