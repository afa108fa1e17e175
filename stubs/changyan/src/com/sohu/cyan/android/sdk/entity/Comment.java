/*
 * Stand-in for the Sohu Changyan comment SDK's Comment (see CyanSdk): one comment with its author,
 * counters, the comments it quotes (comments) and the replies below it (childComment). The public
 * fields are the JSON keys.
 */
package com.sohu.cyan.android.sdk.entity;

import java.util.ArrayList;

public class Comment {
    public long comment_id;
    /** The comment this one answers, 0 for a top-level comment. */
    public long reply_id;
    public String content;
    public long create_time;
    public int support_count;
    public int oppose_count;
    public int reply_count;
    /** 1 when pinned to the top of the list. */
    public int top;
    public String ip;
    public String ip_location;
    /** Where the comment was written from, e.g. the client name. */
    public String from;
    public Passport passport;
    public int score;
    public String metadata;
    public ArrayList<Comment> comments;
    public ArrayList<Comment> childComment;
    public ArrayList<Attachment> attachments;
}
