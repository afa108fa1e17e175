package com.drabetro.cloud.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * Vertical box of a comment row (adp_comment_floor_four) that holds the quoted earlier comments
 * ("floors") of a reply; CommentView shows it only for comments that have nested comments.
 */
public class CommentFloorItemFourView extends LinearLayout {

    public CommentFloorItemFourView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CommentFloorItemFourView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(VERTICAL);
    }
}
