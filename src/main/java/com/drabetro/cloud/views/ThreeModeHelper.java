package com.drabetro.cloud.views;

import android.app.Activity;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.drabetro.cloud.base.ActivityUtils;
import com.drabetro.cloud.entities.GalleryDeailEntity;
import com.drabetro.cloud.listener.OnDetailOperationListener;
import com.drabetro.jnxw.R;

/**
 * Bars of a picture story in navigation type 3: it wires the top bar (back, more) and the bottom
 * bar (comments, WeChat, like, save) of the screen's layout to the screen's click listener, and
 * adds a caption above the bottom bar with the title, the page counter, the picture's note and the
 * like count. The caption scrolls when the screen drags it; tapping the like count likes the story.
 */
public class ThreeModeHelper {

    private final ScrollView captionScroll;
    private final TextView titleView;
    private final TextView noteView;
    private final TextView diggView;
    private final TextView commentView;
    private OnDetailOperationListener listener;

    public ThreeModeHelper(Activity activity, View.OnClickListener clickListener) {
        int[] buttons = {R.id.three_newsdetail_top_back, R.id.three_newsdetail_top_more, R.id.three_mode_iv,
                R.id.threemode_comments, R.id.three_wxfriends, R.id.three_zan, R.id.tv_imageload};
        for (int id : buttons) {
            View button = activity.findViewById(id);
            if (button != null) {
                button.setOnClickListener(clickListener);
            }
        }
        commentView = (TextView) activity.findViewById(R.id.threemode_comments);

        int padding = ActivityUtils.getDimensionPixelSize(activity, 12);
        captionScroll = new ScrollView(activity);
        captionScroll.setBackgroundColor(0xCC000000);
        captionScroll.setVerticalScrollBarEnabled(false);
        captionScroll.setVisibility(View.GONE);
        LinearLayout caption = new LinearLayout(activity);
        caption.setOrientation(LinearLayout.VERTICAL);
        caption.setPadding(padding, padding, padding, padding / 2);
        captionScroll.addView(caption);

        LinearLayout header = new LinearLayout(activity);
        header.setOrientation(LinearLayout.HORIZONTAL);
        titleView = text(activity, 16, 0xFFFFFFFF);
        header.addView(titleView, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        diggView = text(activity, 13, 0xFFFFFFFF);
        diggView.setPadding(padding, 0, 0, 0);
        diggView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onLike();
                }
            }
        });
        header.addView(diggView);
        caption.addView(header);
        noteView = text(activity, 14, 0xFFDDDDDD);
        noteView.setPadding(0, padding / 2, 0, 0);
        caption.addView(noteView);

        View bar = activity.findViewById(R.id.ll_threemode);
        if (bar != null && bar.getParent() instanceof ViewGroup) {
            ViewGroup parent = (ViewGroup) bar.getParent();
            int captionHeight = ActivityUtils.getDimensionPixelSize(activity, 140);
            parent.addView(captionScroll, parent.indexOfChild(bar),
                    new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, captionHeight));
        }
    }

    /**
     * Gets onLike when the like count is tapped.
     */
    public void setListener(OnDetailOperationListener listener) {
        this.listener = listener;
    }

    /**
     * The loaded story: its title and like count show in the caption.
     */
    public void setGalleryInfo(GalleryDeailEntity gallery) {
        if (gallery == null) {
            return;
        }
        titleView.setText(gallery.getTitle());
        setDiggCount(gallery.getDigg());
        captionScroll.setVisibility(View.VISIBLE);
    }

    /**
     * The page counter ("page/total") and the current picture's note.
     */
    public void updateIndicator(String note, int total, int page) {
        noteView.setText(page + "/" + total + (TextUtils.isEmpty(note) ? "" : "  " + note));
        captionScroll.scrollTo(0, 0);
    }

    public void setDiggCount(int count) {
        diggView.setText(count + " 赞");
    }

    public void setCommentCount(String count) {
        if (commentView != null) {
            commentView.setText(count);
        }
    }

    /**
     * Moves the caption with a drag: a drag up (negative distance) shows more of the note.
     */
    public void scrollTo(int distance) {
        captionScroll.scrollBy(0, -distance);
    }

    private static TextView text(Activity activity, int sp, int color) {
        TextView view = new TextView(activity);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
        view.setTextColor(color);
        return view;
    }
}
