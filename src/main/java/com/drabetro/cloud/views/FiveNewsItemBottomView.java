/*
 * Binds the footer row of one news list item. The row holds a meta line joined from publish time,
 * read count and source, a hot icon, a pinned tag, a content-type or ad label, and a close button
 * that passes dismissal to NewsItemCloseHandler. bind first makes every child visible and then
 * hides what the item does not need, so a reused row starts from a known state. formatCount is
 * static and turns large counts into units of the ten_thousand string.
 */
package com.drabetro.cloud.views;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.drabetro.cloud.activities.FiveCollectsNewsActivity;
import com.drabetro.cloud.base.ShapeUtils;
import com.drabetro.cloud.entities.NewItem;
import com.drabetro.jnxw.R;
import com.cmstopcloud.librarys.utils.BgTool;
import com.cmstopcloud.librarys.views.refresh.RecyclerViewWithHeaderFooter;

import java.math.RoundingMode;
import java.text.DecimalFormat;

public class FiveNewsItemBottomView extends LinearLayout {
    protected TextView hotView;
    protected TextView topTagView;
    private TextView infoView;
    private TextView tagView;
    private TextView closeView;

    public FiveNewsItemBottomView(Context context) {
        this(context, null);
    }

    public FiveNewsItemBottomView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FiveNewsItemBottomView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }
    
    private void initViews(Context context) {
        inflate(context, R.layout.five_view_news_item_style_bottom, this);
        hotView = findView(R.id.news_item_hot);
        infoView = findView(R.id.news_item_info);
        tagView = findView(R.id.news_item_tag);
        closeView = findView(R.id.news_item_close);
        topTagView = findView(R.id.news_item_top_tag);
    }

    private <T extends View> T findView(int viewId) {
        return (T) findViewById(viewId);
    }
    
    public void bind(final RecyclerViewWithHeaderFooter footer, final NewItem item, final RecyclerView.ViewHolder holder) {
        if (item == null) {
            return;
        }

        // Reset before the per-item hides below, since a recycled row may still carry GONE or
        // INVISIBLE from an earlier item.
        infoView.setVisibility(VISIBLE);
        hotView.setVisibility(VISIBLE);
        topTagView.setVisibility(VISIBLE);
        tagView.setVisibility(VISIBLE);
        closeView.setVisibility(VISIBLE);

        String pubTime = TextUtils.isEmpty(item.getPublished()) ? "" : item.getPublished() + " ";
        String readCount = item.getPv() == 0 ? "" : " " + getReadLabel(item.getAppid()) + " " + formatCount(getContext(), item.getPv()) + " ";
        String source = TextUtils.isEmpty(item.getSource()) ? "" : " " + item.getSource();

        // Parts are joined with two spaces only between non-empty neighbours. With pv 0, time T
        // and source S give "T " + "  " + " S". An all-empty item sets the line INVISIBLE, which
        // keeps its layout space.
        String infoText = pubTime;
        if (!TextUtils.isEmpty(pubTime) && (!TextUtils.isEmpty(readCount) || !TextUtils.isEmpty(source))) {
            infoText += "  ";
        }
        infoText += readCount;
        if (!TextUtils.isEmpty(readCount) && !TextUtils.isEmpty(source)) {
            infoText += "  ";
        }
        infoText += source;

        if (!TextUtils.isEmpty(infoText)) {
            infoView.setText(infoText);
        } else {
            infoView.setVisibility(INVISIBLE);
        }
        infoView.setTypeface(Typeface.DEFAULT);
        BgTool.setTextColorAndIcon(getContext(), hotView, R.string.text_icon_five_hot_content);
        hotView.setVisibility(item.is_hot_content() ? VISIBLE : GONE);
        // The pinned tag stays visible for any non-zero ontop value.
        if (item.getOntop() == 0) {
            topTagView.setVisibility(GONE);
        }
        bindTag(item, tagView);
        bindClose(item, closeView, footer, holder);
    }

    private void bindClose(final NewItem item, TextView closeView, final RecyclerViewWithHeaderFooter footer, final RecyclerView.ViewHolder holder) {
        // The close button appears only for items that have an info id, are not pinned with ontop
        // 1, and are not shown inside FiveCollectsNewsActivity. Its click passes the list, the
        // holder and the clicked view to NewsItemCloseHandler.
        if (!TextUtils.isEmpty(item.getInfoid())
                && item.getOntop() != 1
                && !isInCollectsActivity()) {
            BgTool.setTextColorAndIcon(getContext(), closeView, R.string.text_icon_close, R.color.color_cccccc, true);
            closeView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    new NewsItemCloseHandler(getContext(), footer).handle(item, holder, v);
                }
            });
        } else {
            closeView.setVisibility(GONE);
        }
    }

    private void bindTag(NewItem item, TextView tv) {
        // Any non-zero poster id marks an ad. It gets the ad label on a shape background built
        // from the 1dp dimension and color_ededed, and skips the type switch.
        if (item.getPoster_id() != 0) {
            tv.setText(R.string.ad);
            tv.setBackground(ShapeUtils.createRectangleGradientDrawable(getResources().getDimensionPixelSize(R.dimen.DIMEN_1DP), getResources().getColor(R.color.color_ededed)));
            return;
        }

        // The background is cleared so a row that was earlier bound to an ad loses its shape. An
        // appid outside the listed cases hides the label.
        tv.setBackgroundColor(Color.TRANSPARENT);
        // 按内容类型 appid 显示标签
        switch (item.getAppid()) {
            case 2:
                tv.setText(R.string.gallery);
                break;
            case 3:
                tv.setText(R.string.link);
                break;
            case 4:
                tv.setText(R.string.video);
                break;
            case 5:
                tv.setText(R.string.audio);
                break;
            case 8:
                tv.setText(R.string.vote);
                break;
            case 10:
                tv.setText(R.string.special);
                break;
            case 11:
                tv.setText(R.string.live);
                break;
            case 12:
                tv.setText(R.string.activity);
                break;
            case 13:
                tv.setText(R.string.survey);
                break;
            case 308:
                tv.setText(R.string.platform_account);
                break;
            case 700:
                tv.setText(R.string.political_official_account);
                break;
            default:
                tv.setVisibility(GONE);
        }
    }

    private String getReadLabel(int appId) {
        return getResources().getString(R.string.read);
    }

    public static String formatCount(Context context, int count) {
        // Counts below 10000, negatives included, come back as plain digits. Larger counts are
        // divided by 10000 and shown to one decimal, rounding half up, with a trailing ".0"
        // dropped. For example, 12345 gives "1.2", 10000 gives "1", and 99999 rounds to "10.0" and
        // then "10", each followed by the ten_thousand string.
        if (count < 10000) {
            return count + "";
        }

        DecimalFormat df = new DecimalFormat("#.0");
        df.setRoundingMode(RoundingMode.HALF_UP);
        String formattedCount = df.format(count / 10000d);
        if (formattedCount.endsWith(".0")) {
            formattedCount = formattedCount.replace(".0", "");
        }
        return formattedCount + context.getString(R.string.ten_thousand);
    }

    private boolean isInCollectsActivity() {
        return getContext() instanceof FiveCollectsNewsActivity;
    }

    /**
     * Hides the hot icon and relabels the pinned tag, leaving its visibility as bind set it.
     */
    public void showRecommend() {
        hotView.setVisibility(GONE);
        topTagView.setText(R.string.recommed);
    }
}
