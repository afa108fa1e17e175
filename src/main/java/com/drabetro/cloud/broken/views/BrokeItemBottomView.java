/*
 * Fills the bottom strip of a news item from a BrokeItem: a top tag, a status tag, one info line
 * joining publish time, read count and author, and a brand label. setItem ignores a null item and
 * otherwise updates each part in turn. Grid style hides the top tag and is also passed on to the
 * status tag.
 */
package com.drabetro.cloud.broken.views;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.drabetro.cloud.base.ShapeUtils;
import com.drabetro.cloud.broken.BrokeStatusUtils;
import com.drabetro.cloud.broken.entities.BrokeItem;
import com.drabetro.cloud.broken.entities.NewsBrokeSettingItem;
import com.drabetro.jnxw.R;

import java.text.DecimalFormat;

public class BrokeItemBottomView extends LinearLayout {

    protected TextView topTagView;
    private TextView tagView;
    private TextView infoView;
    private TextView brandView;

    public BrokeItemBottomView(Context context) {
        this(context, null);
    }

    public BrokeItemBottomView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BrokeItemBottomView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    private void initViews(Context context) {
        inflate(context, R.layout.broke_view_news_item_style_bottom, this);
        topTagView = findView(R.id.news_item_top_tag);
        tagView = findView(R.id.news_item_tag);
        infoView = findView(R.id.news_item_info);
        brandView = findView(R.id.news_item_brand);
    }

    public void setItem(BrokeItem brokeItem, NewsBrokeSettingItem brokeSettingItem, boolean isGridStyle) {
        if (brokeItem == null) {
            return;
        }
        setTopTagView(brokeItem, isGridStyle);
        setInfoText(brokeItem, brokeSettingItem);
        setTagView(brokeItem, isGridStyle);
        setBrandViewStyle(brokeItem);
    }

    private void setTagView(BrokeItem brokeItem, boolean isGridStyle) {
        tagView.setVisibility(View.VISIBLE);
        // Always shown; BrokeStatusUtils fills it from the item's status and the grid style.
        BrokeStatusUtils.setStatusTag(getContext(), brokeItem.getStatus(), tagView, isGridStyle);
    }

    private void setBrandViewStyle(BrokeItem brokeItem) {
        if (TextUtils.isEmpty(brokeItem.getBrand())) {
            brandView.setVisibility(GONE);
        } else {
            brandView.setVisibility(View.VISIBLE);
            brandView.setText(brokeItem.getBrand());
        }
    }

    private void setInfoText(BrokeItem brokeItem, NewsBrokeSettingItem brokeSettingItem) {
        String time = TextUtils.isEmpty(brokeItem.getPublished()) ? "" : brokeItem.getPublished() + " ";
        // The read count is dropped when it is zero, and also unless a setting item exists with
        // is_show_pv equal to 1.
        String readText = brokeItem.getPv() == 0 ? "" : " " + getPvPrefixStr() + " " + formatPv(brokeItem.getPv()) + " ";
        if (brokeSettingItem == null || brokeSettingItem.getIs_show_pv() != 1) {
            readText = "";
        }
        String sourceText = TextUtils.isEmpty(brokeItem.getAuthor()) ? "" : " " + brokeItem.getAuthor();
        String sepEmptyStr = "  ";
        // The double space after the time appears only when a time exists and a read count or an
        // author follows it.
        if (TextUtils.isEmpty(time) || (TextUtils.isEmpty(readText) && TextUtils.isEmpty(sourceText))) {
            sepEmptyStr = "";
        }
        time = time + sepEmptyStr;
        sepEmptyStr = "  ";
        // Read count and author are separated only when both are present. For example, a time and
        // an author with no read count give the time, two spaces, then the author with its leading
        // space.
        if (TextUtils.isEmpty(readText) || TextUtils.isEmpty(sourceText)) {
            sepEmptyStr = "";
        }
        String infoStr = time + readText + sepEmptyStr + sourceText;
        if (!TextUtils.isEmpty(infoStr)) {
            infoView.setVisibility(View.VISIBLE);
            infoView.setText(infoStr);
        } else {
            // INVISIBLE rather than GONE, so the empty line keeps its space in the layout.
            infoView.setVisibility(View.INVISIBLE);
        }
    }

    private void setTopTagView(BrokeItem brokeItem, boolean isGridStyle) {
        // Shown only for flag 1 in list style, on a background with 1dp rounded corners.
        if (brokeItem.getFlag() == 1 && !isGridStyle) {
            int radius = getResources().getDimensionPixelSize(R.dimen.DIMEN_1DP);
            int color = getResources().getColor(R.color.color_26e84827);
            topTagView.setBackground(ShapeUtils.createRectangleGradientDrawable(radius, color));
            topTagView.setVisibility(View.VISIBLE);
        } else {
            topTagView.setVisibility(View.GONE);
        }
    }

    // 合理化显示阅读量
    private String formatPv(int pv) {
        // Below 10000 it returns the plain number; otherwise tens of thousands with one decimal.
        // 12345 gives "1.2w", 10000 gives "1.0w" and 99999 gives "10.0w".
        if (pv < 10000) {
            return pv + "";
        }
        DecimalFormat format = new DecimalFormat("#.0");
        return format.format(pv / 10000.0) + "w";
    }

    private String getPvPrefixStr() {
        return getResources().getString(R.string.read);
    }

    /**
     * Generic wrapper so each lookup takes the type of the field it is assigned to.
     */
    private <T extends View> T findView(int id) {
        return findViewById(id);
    }
}
