/*
 * Stand-in for the Sohu Changyan comment SDK's topic answer (see CyanSdk): the comment topic of an
 * article, its comment count, and one page of newest and of hot comments. The public fields are the
 * JSON keys.
 */
package com.sohu.cyan.android.sdk.http.response;

import com.sohu.cyan.android.sdk.entity.Comment;

import java.util.ArrayList;

public class TopicLoadResp {
    public long topic_id;
    public int cmt_sum;
    public ArrayList<Comment> comments;
    public ArrayList<Comment> hots;
}
