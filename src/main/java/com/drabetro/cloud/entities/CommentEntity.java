package com.drabetro.cloud.entities;

import com.sohu.cyan.android.sdk.entity.Attachment;
import com.sohu.cyan.android.sdk.entity.Comment;
import com.sohu.cyan.android.sdk.entity.Passport;

import java.util.ArrayList;

/**
 * One row of a comment list: a comment taken over from the comment service, or a section title
 * (comment_id 0, title in content).
 */
public class CommentEntity {
    public long comment_id;
    public long reply_id;
    public String content;
    public long create_time;
    public int support_count;
    public int oppose_count;
    public int reply_count;
    public int top;
    public String ip;
    public String ip_location;
    public String from;
    public Passport passport;
    public int score;
    public String metadata;
    public ArrayList<Comment> comments;
    public ArrayList<Comment> childComment;
    public ArrayList<Attachment> attachments;
    /** The long text is shown whole. */
    public boolean isShowAll;

    public void setCreate_time(long create_time) {
        this.create_time = create_time;
    }
}
