/*
 * Shows one media thumbnail of a BrokeItem, chosen by the brokeLayoutType attribute as an index
 * into the item's media list, so separate instances can show slots 0, 1 and 2. The view hides
 * itself when that slot is missing, has no data, or is a video without a thumbnail. Otherwise it
 * sizes its box, loads the picture and marks videos with a centered icon. On slot 2 of a list with
 * three or more items, it shows the total count as a badge. Sizes come from dpToPx, which reads
 * named dimension resources.
 */
package com.drabetro.cloud.broken.views;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.drabetro.cloud.base.ImageOptionsUtils;
import com.drabetro.cloud.base.ShapeUtils;
import com.drabetro.cloud.broken.entities.BrokeItem;
import com.drabetro.cloud.broken.entities.BrokeItemMediaData;
import com.drabetro.cloud.broken.entities.BrokeMedia;
import com.drabetro.ctmediacloud.util.DeviceUtils;
import com.cmstopcloud.librarys.utils.BgTool;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.wondertek.cj_yun.R;

import java.util.List;

public class BrokeItemCenterView extends RelativeLayout {

    private ImageView picView;
    private TextView statusView;
    private View rightStatusLayout;
    private TextView rightStatusView;
    private TextView rightNumView;
    private int layoutType;

    public BrokeItemCenterView(Context context) {
        this(context, null);
    }

    public BrokeItemCenterView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BrokeItemCenterView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(attrs);
    }

    private void initViews(AttributeSet attrs) {
        TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.BrokeItemCenterView);
        // Index into the media list; 0 when the attribute is absent.
        layoutType = a.getInt(R.styleable.BrokeItemCenterView_brokeLayoutType, 0);
        a.recycle();
        LayoutInflater.from(getContext()).inflate(com.drabetro.jnxw.R.layout.broke_view_news_item_style_center, this);
        picView = (ImageView) findViewById(com.drabetro.jnxw.R.id.news_item_pic);
        statusView = (TextView) findViewById(com.drabetro.jnxw.R.id.news_item_status_center);
        rightStatusView = (TextView) findViewById(com.drabetro.jnxw.R.id.news_item_status_right);
        rightStatusLayout = findViewById(com.drabetro.jnxw.R.id.news_item_status_right_layout);
        rightNumView = (TextView) findViewById(com.drabetro.jnxw.R.id.news_item_status_right_num);
    }

    public void setItem(BrokeItem brokeItem) {
        // Reset first so a GONE left by an earlier call does not stick when the new item has
        // media.
        setVisibility(View.VISIBLE);
        if (brokeItem == null || brokeItem.getDatas() == null
                || brokeItem.getDatas().getMedia() == null
                || brokeItem.getDatas().getMedia().size() == 0) {
            setVisibility(View.GONE);
            return;
        }

        List<BrokeMedia> brokeMediaList = brokeItem.getDatas().getMedia();
        int medisSize = brokeMediaList.size();
        // A slot beyond the list hides the view, e.g. layoutType 2 with two media.
        if (layoutType >= medisSize) {
            setVisibility(View.GONE);
            return;
        }

        boolean isVideo = brokeItem.isVideo();
        BrokeMedia brokeMedia = brokeMediaList.get(layoutType);
        BrokeItemMediaData data = brokeMedia.getData();
        if (data == null) {
            setVisibility(View.GONE);
            return;
        }

        // 视频类型，不存在预览图，不显示
        if (isVideo && data.getThumb() == null) {
            setVisibility(View.GONE);
            return;
        }

        // Videos take their picture from the nested thumb object; other media use fields on the
        // data itself.
        String url = isVideo ? data.getThumb().getThumb_url() : data.getThumb_url();
        // The badge layout shows whenever there are three or more media, but its icon, count and
        // background are set below only for slot 2.
        rightStatusLayout.setVisibility(medisSize >= 3 ? View.VISIBLE : View.GONE);
        statusView.setVisibility(isVideo ? View.VISIBLE : View.GONE);
        if (isVideo) {
            setCenterIcon(com.drabetro.jnxw.R.string.text_icon_five_video);
        }

        float picWidth = isVideo ? data.getThumb().getThumb_width() : data.getThumb_width();
        float picHeight = isVideo ? data.getThumb().getThumb_height() : data.getThumb_height();
        // Height over width, falling back to 1, a square, when the width is 0.
        float imgScale = picWidth == 0 ? 1F : picHeight / picWidth;
        View centerBox = findViewById(com.drabetro.jnxw.R.id.news_item_center_root);
        LayoutParams boxLp = (LayoutParams) centerBox.getLayoutParams();
        if (medisSize == 1) {
            // A lone picture gets its longer side at 160dp. 600x900 gives scale 1.5, so the height
            // is 160dp and the width about 107dp. 800x600 gives 0.75, so the width is 160dp and
            // the height 120dp.
            if (imgScale >= 1) {
                boxLp.height = dpToPx(160);
                boxLp.width = (int) (boxLp.height / imgScale);
            } else {
                boxLp.width = dpToPx(160);
                boxLp.height = (int) (boxLp.width * imgScale);
            }
            picView.setScaleType(ImageView.ScaleType.FIT_XY);
        } else {
            // Three squares across the screen after 15dp margins on each side and two 2dp gaps. On
            // a 1080px screen at 3px per dp, this gives (1080 - 90 - 12) / 3 = 326px.
            boxLp.width = (DeviceUtils.getScreenWidth(getContext()) - dpToPx(15) * 2 - dpToPx(2) * 2) / 3;
            boxLp.height = boxLp.width;
            picView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        }
        centerBox.setLayoutParams(boxLp);
        ImageLoader.getInstance().displayImage(url, picView, ImageOptionsUtils.getListOptions(14));
        if (medisSize >= 3 && layoutType == 2) {
            BgTool.setTextColorAndIcon(getContext(), rightStatusView, com.drabetro.jnxw.R.color.color_ffffff, getResources().getString(com.drabetro.jnxw.R.string.text_icon_five_gallery), true);
            rightNumView.setVisibility(View.VISIBLE);
            rightNumView.setText(medisSize + "");
            rightStatusLayout.setBackground(ShapeUtils.createRectangleGradientDrawable(dpToPx(90), getResources().getColor(com.drabetro.jnxw.R.color.color_68000000)));
        }
    }

    private int dpToPx(int dp) {
        Context context = getContext();
        Resources res = context.getResources();
        // Looks up a dimension named DIMEN_<dp>DP in this app's package. If none exists, the id is
        // 0, getDimensionPixelSize throws, and the method returns 0 after the catch.
        int resId = res.getIdentifier("DIMEN_" + dp + "DP", "dimen", context.getPackageName());
        try {
            return res.getDimensionPixelSize(resId);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    private void setCenterIcon(int uniCode) {
        BgTool.setTextColorAndIcon(getContext(), statusView, uniCode, com.drabetro.jnxw.R.color.color_ffffff, true);
        int radius = dpToPx(50);
        int color = getResources().getColor(com.drabetro.jnxw.R.color.color_66000000);
        // The same color at both ends gives a solid dark circle behind the white icon.
        statusView.setBackground(ShapeUtils.createCircleGradientDrawable(radius, radius, new int[]{color,
                color}, GradientDrawable.Orientation.LEFT_RIGHT));
    }
}
