package com.drabetro.cloud.views;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.drabetro.cloud.entities.NewItem;
import com.drabetro.jnxw.R;

/**
 * Top bar of the older detail screens (newsdetail_top_layout): back, close and the comment count,
 * plus the back and more buttons of the navigation-type-3 bar. It finds these views in the
 * activity's layout, hands their taps to the screen's click listener and shows the comment count.
 * Screens without one of these views simply lack that button.
 */
public class LoadingPresenter {

    private final View topLayout;
    private final TextView commentNumView;

    /**
     * @param listener gets the taps of the bar's buttons, by their view ids
     * @param navType  the template's navigation type; type 3 has its own top bar inside the page,
     *                 so this bar is hidden for it
     * @param item     the article shown; the bar has no part that depends on it
     */
    public LoadingPresenter(Activity activity, View.OnClickListener listener, int navType, NewItem item) {
        topLayout = activity.findViewById(R.id.newsdetail_top_layout);
        commentNumView = (TextView) activity.findViewById(R.id.newsdetail_top_commentnum);
        int[] buttons = {R.id.newsdetail_top_back, R.id.newsdetail_top_close, R.id.newsdetail_top_commentnum,
                R.id.three_newsdetail_top_back, R.id.three_newsdetail_top_more};
        for (int id : buttons) {
            View button = activity.findViewById(id);
            if (button != null) {
                button.setOnClickListener(listener);
            }
        }
        if (commentNumView != null) {
            commentNumView.setVisibility(View.GONE);
        }
        if (topLayout != null && navType == 3) {
            topLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Counts of 0 or less hide the count.
     */
    public void setCommentNum(int num) {
        if (commentNumView == null) {
            return;
        }
        if (num <= 0) {
            commentNumView.setVisibility(View.GONE);
        } else {
            commentNumView.setVisibility(View.VISIBLE);
            commentNumView.setText(num > 999 ? "999+" : String.valueOf(num));
        }
    }

    /**
     * Shows or hides the whole bar (View.VISIBLE, INVISIBLE or GONE).
     */
    public void setVisibility(int visibility) {
        if (topLayout != null) {
            topLayout.setVisibility(visibility);
        }
    }
}
