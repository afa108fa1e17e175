/*
 * Part of the content-server stand-in (see CmsServer): the comments of each item, kept per topic
 * (the item's app id and content id) in data/comments.json, so that a posted comment or reply shows
 * in later reads.
 */
package cmsserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.Map;

class Comments {
    private final CmsServer server;

    Comments(CmsServer server) {
        this.server = server;
        server.module("comment/common", this::topic);
        server.module("comment/reply", this::reply);
        server.module("comment/mycomment", this::mine);
    }

    private JSONArray all() {
        return server.data("comments").getJSONArray("comments");
    }

    /** The topic id of an item: its content id, or 0 when that is not a number. */
    private static long topicId(String contentId) {
        try {
            return Long.parseLong(contentId);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * One page of the item's comments and replies, newest first, with their count and the liked
     * ones as hot comments (most liked first, three at most).
     */
    private synchronized Object topic(Map<String, String> params) throws CmsServer.Failure {
        String contentId = params.get("contentid");
        String appId = params.get("appid");
        JSONArray topic = new JSONArray();
        JSONArray hots = new JSONArray();
        for (Object each : all()) {
            JSONObject comment = (JSONObject) each;
            if (comment.getString("contentid").equals(contentId) && comment.getString("appid").equals(appId)) {
                topic.add(0, shown(comment));
                if (comment.getIntValue("support_count") > 0) {
                    hots.add(shown(comment));
                }
            }
        }
        hots.sort((a, b) -> ((JSONObject) b).getIntValue("support_count") - ((JSONObject) a).getIntValue("support_count"));
        int pageSize = Math.max(1, CmsServer.intParam(params, "pagesize", 10));
        int from = Math.min(topic.size(), (Math.max(1, CmsServer.intParam(params, "page", 1)) - 1) * pageSize);
        JSONObject answer = new JSONObject(true);
        answer.put("topic_id", topicId(contentId));
        answer.put("cmt_sum", topic.size());
        answer.put("comments", new JSONArray(topic.subList(from, Math.min(topic.size(), from + pageSize))));
        answer.put("hots", new JSONArray(hots.subList(0, Math.min(3, hots.size()))));
        return answer;
    }

    /** A comment as the app reads it: a reply quotes the comment it answers, as its floor. */
    private JSONObject shown(JSONObject comment) {
        JSONObject answer = new JSONObject(true);
        answer.putAll(comment);
        JSONArray quoted = new JSONArray();
        int replies = 0;
        for (Object each : all()) {
            if (((JSONObject) each).getLongValue("comment_id") == comment.getLongValue("reply_id")) {
                quoted.add(each);
            }
            if (((JSONObject) each).getLongValue("reply_id") == comment.getLongValue("comment_id")) {
                replies++;
            }
        }
        answer.put("reply_count", replies);
        answer.put("comments", quoted);
        return answer;
    }

    /**
     * Posts a comment on the item, or a reply to the comment reply_id, by the member member_id.
     * An empty one, or one by no known member, is refused.
     */
    private synchronized Object reply(Map<String, String> params) throws CmsServer.Failure {
        JSONObject member = server.members.member(Map.of("memberid", params.getOrDefault("member_id", "")));
        String content = params.getOrDefault("content", "").trim();
        if (content.isEmpty()) {
            throw new CmsServer.Failure("评论内容不能为空");
        }
        long replyId = CmsServer.intParam(params, "reply_id", 0);
        long commentId = 1;
        for (Object each : all()) {
            commentId = Math.max(commentId, ((JSONObject) each).getLongValue("comment_id") + 1);
            if (((JSONObject) each).getLongValue("comment_id") == replyId) {
                replyId = -replyId;
            }
        }
        if (replyId > 0) {
            throw new CmsServer.Failure("评论不存在");
        }
        JSONObject comment = new JSONObject(true);
        comment.put("comment_id", commentId);
        comment.put("reply_id", -replyId);
        comment.put("contentid", params.get("content_id"));
        comment.put("appid", params.get("appid"));
        comment.put("memberid", member.getString("memberid"));
        comment.put("content", content);
        comment.put("create_time", System.currentTimeMillis() / 1000);
        comment.put("support_count", 0);
        comment.put("passport", new JSONObject(true).fluentPut("nickname", member.getString("nickname"))
                .fluentPut("img_url", member.getString("thumb")));
        all().add(comment);
        return new JSONObject().fluentPut("error_code", 0).fluentPut("comment_id", commentId);
    }

    /** The member's own comments, newest first, a page at a time, each with its item's title. */
    private synchronized Object mine(Map<String, String> params) throws CmsServer.Failure {
        JSONObject member = server.members.member(Map.of("memberid", params.getOrDefault("member_id", "")));
        JSONArray list = new JSONArray();
        for (Object each : all()) {
            JSONObject comment = (JSONObject) each;
            if (member.getString("memberid").equals(comment.getString("memberid"))) {
                JSONObject row = new JSONObject(true);
                row.putAll(comment);
                JSONObject item = server.article(comment.getString("contentid"));
                row.put("title", item.getString("title"));
                row.put("siteid", item.getString("siteid"));
                row.put("created", new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm").format(new java.util.Date(comment.getLongValue("create_time") * 1000)));
                list.add(0, row);
            }
        }
        int pageSize = Math.max(1, CmsServer.intParam(params, "page_size", 10));
        int from = Math.min(list.size(), (Math.max(1, CmsServer.intParam(params, "page", 1)) - 1) * pageSize);
        return new JSONObject(true).fluentPut("lists", new JSONArray(list.subList(from, Math.min(list.size(), from + pageSize))))
                .fluentPut("total", list.size()).fluentPut("nextpage", from + pageSize < list.size());
    }
}
