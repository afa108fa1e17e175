package com.drabetro.cloud.views;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.cmstopcloud.librarys.views.refresh.RecyclerViewWithHeaderFooter;
import com.drabetro.cloud.base.ActivityUtils;
import com.drabetro.cloud.entities.NewItem;

/**
 * "Not interested" on a feed item: tapping the row's close mark opens a small confirm bubble
 * beside the mark; confirming takes the item out of the list, through the list's adapter, which
 * must implement {@link ItemRemover}.
 */
public class NewsItemCloseHandler {

    private final Context context;
    private final RecyclerViewWithHeaderFooter listView;

    public NewsItemCloseHandler(Context context, RecyclerViewWithHeaderFooter listView) {
        this.context = context;
        this.listView = listView;
    }

    /**
     * Opens the confirm bubble at the close mark.
     */
    public void handle(final NewItem item, final RecyclerView.ViewHolder holder, View anchor) {
        TextView confirm = new TextView(context);
        confirm.setText("不感兴趣");
        confirm.setTextColor(Color.WHITE);
        confirm.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        confirm.setGravity(Gravity.CENTER);
        int padding = ActivityUtils.getDimensionPixelSize(context, 10);
        confirm.setPadding(padding * 2, padding, padding * 2, padding);
        GradientDrawable background = new GradientDrawable();
        background.setColor(0xE6333333);
        background.setCornerRadius(padding / 2f);
        confirm.setBackground(background);

        final PopupWindow popup = new PopupWindow(confirm, ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popup.setOutsideTouchable(true);
        popup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popup.dismiss();
                remove(item);
            }
        });
        confirm.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        popup.showAsDropDown(anchor, anchor.getWidth() - confirm.getMeasuredWidth(), 0);
    }

    /**
     * Takes the item out of the list's data through its adapter.
     */
    private void remove(NewItem item) {
        RecyclerView.Adapter<?> adapter = listView == null ? null : listView.getInnerAdapter();
        if (adapter instanceof ItemRemover && ((ItemRemover) adapter).removeItem(item)) {
            Toast.makeText(context, "将减少此类内容推荐", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * A list adapter that can drop one of its items (and redraw).
     */
    public interface ItemRemover {

        /**
         * @return false when the item is not in the list
         */
        boolean removeItem(NewItem item);
    }
}
