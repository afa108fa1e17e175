/*
 * Binds each CommentEntity of the list to a CommentView. For real comments it also sets the like
 * icon and a tap that opens ReplyCommentActivity. The constructor's identifiers and the topic id
 * travel unchanged into that activity's extras, along with the tapped comment's id and author
 * nickname. Like state comes from two maps, hot and new, filled by their setters; a comment counts
 * as liked when either map holds true for its id.
 */
package com.drabetro.cloud.adapters;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.drabetro.cloud.activities.ReplyCommentActivity;
import com.drabetro.cloud.entities.CommentEntity;
import com.drabetro.cloud.jining.view.CommentView;
import com.drabetro.jnxw.R;
import com.cmstopcloud.librarys.utils.BgTool;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Rows of an article's comments (CommentView): section titles (comment_id 0) and comments. A
 * comment the user has liked shows a checked like icon. Tapping a comment opens the reply screen
 * for it (request 500, so the list reloads after a reply).
 */
public class CommentFloorAdapter extends BaseListAdapter<CommentEntity> {

    private final String sourceId;
    private final int appId;
    private final String shareSiteId;
    /**
     * Read only when a comment is tapped, so setTopicId must run before any tap; until then it is
     * 0.
     */
    private long topicId;
    /**
     * Maps comment id to liked state. It is never null, because the setter replaces null with an
     * empty map.
     */
    private HashMap<Long, Boolean> hotLikes = new HashMap<Long, Boolean>();
    /**
     * Same rule as hotLikes, for the newest comments.
     */
    private HashMap<Long, Boolean> newLikes = new HashMap<Long, Boolean>();

    public CommentFloorAdapter(Context context, String sourceId, int appId, String shareSiteId) {
        this.context = context;
        this.sourceId = sourceId;
        this.appId = appId;
        this.shareSiteId = shareSiteId;
    }

    public void setTopicId(long topicId) {
        this.topicId = topicId;
    }

    /**
     * Like states of the hot comments, by comment id.
     */
    public void setHotLikes(HashMap<Long, Boolean> hotLikes) {
        this.hotLikes = hotLikes == null ? new HashMap<Long, Boolean>() : hotLikes;
        notifyDataSetChanged();
    }

    /**
     * Like states of the newest comments, by comment id.
     */
    public void setNewLikes(HashMap<Long, Boolean> newLikes) {
        this.newLikes = newLikes == null ? new HashMap<Long, Boolean>() : newLikes;
        notifyDataSetChanged();
    }

    /**
     * Replaces the rows with a copy of data.
     */
    @Override
    public void setData(List<CommentEntity> data) {
        // Copying keeps later changes to the caller's list away from the rows; null becomes an
        // empty list.
        super.setData(data == null ? new ArrayList<CommentEntity>() : new ArrayList<CommentEntity>(data));
    }

    private boolean isLiked(long commentId) {
        // Boolean.TRUE.equals treats a missing key or a null value as not liked. For example, hot
        // {5: false} and new {5: true} make comment 5 liked.
        return Boolean.TRUE.equals(hotLikes.get(commentId)) || Boolean.TRUE.equals(newLikes.get(commentId));
    }

    @Override
    protected View getItemView(int position, View convertView, ViewGroup parent) {
        // Reuses convertView only when it is already a CommentView; any other view is replaced by
        // a new one.
        CommentView commentView = convertView instanceof CommentView ? (CommentView) convertView : new CommentView(context);
        // Declared final so that the click listener below captures this row's comment.
        final CommentEntity entity = list.get(position);
        commentView.bindData(entity);
        // Title rows drop any tap listener left over from a recycled comment row, so tapping them
        // does nothing.
        if (entity.comment_id == 0) {
            commentView.setOnClickListener(null);
            commentView.setClickable(false);
            return commentView;
        }
        TextView likeIcon = (TextView) commentView.findViewById(R.id.comment_floor_item_like_icon);
        boolean liked = isLiked(entity.comment_id);
        // Liked comments get the checked icon in color_f04c4c, others the unchecked icon in
        // color_999999.
        BgTool.setTextColorAndIcon(context, likeIcon,
                liked ? R.string.text_icon_like_checked : R.string.text_icon_like_unchecked,
                liked ? R.color.color_f04c4c : R.color.color_999999, true);
        commentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, ReplyCommentActivity.class);
                intent.putExtra("topic_id", topicId);
                intent.putExtra("content_id", sourceId);
                intent.putExtra("app_id", appId);
                intent.putExtra("share_site_id", shareSiteId);
                intent.putExtra("reply_id", entity.comment_id);
                // The nickname extra is left out when the comment has no passport.
                if (entity.passport != null) {
                    intent.putExtra("reply_nick", entity.passport.nickname);
                }
                // Only an Activity can start for a result. From any other context the reply screen
                // opens through startActivity, and no result comes back.
                if (context instanceof Activity) {
                    ((Activity) context).startActivityForResult(intent, 500);
                } else {
                    context.startActivity(intent);
                }
            }
        });
        return commentView;
    }
}
