/*
 * Binds one click listener to every button id in the list that exists in the activity's layout,
 * and keeps the collect and comment text views, either of which may be null. For navType 4 it also
 * builds a hidden caption and puts it into the bar's parent just before the bar. setGalleryInfo
 * reveals that caption, and updateIndicator fills its note line. With any other navType the
 * caption fields stay null, and those two methods change nothing.
 */
package com.drabetro.cloud.views;

import android.app.Activity;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.drabetro.cloud.base.ActivityUtils;
import com.drabetro.cloud.entities.GalleryDeailEntity;
import com.drabetro.jnxw.R;

/**
 * Bottom bar of a picture story in navigation type 4: it wires the bar's buttons (back, write,
 * comments, share, collect) of the screen's layout to the screen's click listener, shows the
 * collect state and the comment count, and in type 4 adds a caption above the bar with the title,
 * the page counter and the picture's note.
 */
public class FourModeHelper {

    private final TextView collectView;
    private final TextView commentView;
    private LinearLayout caption;
    private TextView titleView;
    private TextView noteView;

    public FourModeHelper(Activity activity, int navType, View.OnClickListener clickListener) {
        // Ids missing from a layout are skipped below, so a screen may lack some of these buttons.
        int[] buttons = {R.id.bottom_fourmode_back, R.id.newsdetail_bottom_operation_write_layout, R.id.fourmode_write,
                R.id.fourmode_comments_click, R.id.fourmode_comments, R.id.four_mode_share, R.id.four_mode_operation_collect};
        for (int id : buttons) {
            View button = activity.findViewById(id);
            if (button != null) {
                button.setOnClickListener(clickListener);
            }
        }
        // Null if the layout has no such id; the setters check for that.
        collectView = (TextView) activity.findViewById(R.id.four_mode_operation_collect);
        commentView = (TextView) activity.findViewById(R.id.fourmode_comments);
        if (navType != 4) {
            return;
        }
        int padding = ActivityUtils.getDimensionPixelSize(activity, 12);
        caption = new LinearLayout(activity);
        caption.setOrientation(LinearLayout.VERTICAL);
        caption.setBackgroundColor(0xCC000000);
        caption.setPadding(padding, padding, padding, padding / 2);
        // Stays hidden until setGalleryInfo gets a gallery.
        caption.setVisibility(View.GONE);
        titleView = new TextView(activity);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        titleView.setTextColor(0xFFFFFFFF);
        caption.addView(titleView);
        noteView = new TextView(activity);
        noteView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        noteView.setTextColor(0xFFDDDDDD);
        // At most four lines of counter and note.
        noteView.setMaxLines(4);
        noteView.setPadding(0, padding / 2, 0, 0);
        caption.addView(noteView);
        View bar = activity.findViewById(R.id.ll_fourmode);
        if (bar != null && bar.getParent() instanceof ViewGroup) {
            ViewGroup parent = (ViewGroup) bar.getParent();
            // Inserting at the bar's index puts the caption just before it and moves the bar one
            // place later. Without the bar the caption is never attached, though its texts are
            // still set.
            parent.addView(caption, parent.indexOfChild(bar),
                    new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
    }

    public void setCollected(boolean collected) {
        if (collectView != null) {
            collectView.setText(collected ? "已收藏" : "收藏");
        }
    }

    public void setGalleryInfo(GalleryDeailEntity gallery) {
        if (caption == null || gallery == null) {
            return;
        }
        titleView.setText(gallery.getTitle());
        caption.setVisibility(View.VISIBLE);
    }

    /**
     * The page counter ("page/total") and the current picture's note.
     */
    public void updateIndicator(String note, int total, int page) {
        if (noteView != null) {
            // Page 3 of 10 with the note "Sunset" shows "3/10  Sunset"; an empty note shows just
            // "3/10".
            noteView.setText(page + "/" + total + (TextUtils.isEmpty(note) ? "" : "  " + note));
        }
    }

    public void setCommentCount(String count) {
        if (commentView != null) {
            commentView.setText(count);
        }
    }
}
