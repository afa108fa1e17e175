package com.drabetro.cloud.helper;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import com.drabetro.ctmediacloud.util.XmlUtils;

import java.util.HashMap;

/**
 * Which comments of a topic this device has liked, for the comment floor list. The liked comment
 * ids of a topic are kept in the preferences under "comment_likes_" plus the topic id, as
 * a comma-separated list; the list's adapter adds an id there when a comment is liked.
 */
public class CommentUtils {
    /**
     * Preference key of a topic's liked comment ids, followed by the topic id.
     */
    private static final String LIKES_KEY_PREFIX = "comment_likes_";
    private static final int MSG_HOT_LIKES = 101;
    private static final int MSG_NEW_LIKES = 102;

    /**
     * Sends the like states for the hot comments: message 101 whose obj is a HashMap of comment id
     * to true for every liked comment of the topic.
     */
    public static void loadHotLikes(Context context, int appId, long topicId, String sourceId, Handler handler) {
        handler.obtainMessage(MSG_HOT_LIKES, likedComments(context, topicId)).sendToTarget();
    }

    /**
     * Sends the like states for the newest comments: message 102, with the same map as
     * {@link #loadHotLikes}.
     */
    public static void loadNewLikes(Context context, int appId, long topicId, String sourceId, Handler handler) {
        handler.obtainMessage(MSG_NEW_LIKES, likedComments(context, topicId)).sendToTarget();
    }

    private static HashMap<Long, Boolean> likedComments(Context context, long topicId) {
        HashMap<Long, Boolean> likes = new HashMap<>();
        String stored = XmlUtils.getInstance(context).getKeyStringValue(LIKES_KEY_PREFIX + topicId, "");
        if (TextUtils.isEmpty(stored)) {
            return likes;
        }
        for (String id : stored.split(",")) {
            try {
                likes.put(Long.parseLong(id.trim()), true);
            } catch (NumberFormatException e) {
                // Not an id: skipped.
            }
        }
        return likes;
    }
}
