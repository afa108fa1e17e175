/*
 * Part of the content-server stand-in (see CmsServer): live events. A live item of articles.json
 * carries its event in "live": its state and tabs, the studio's posts and the chat, to which a
 * published line is appended; likes and shares are counted.
 */
package cmsserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.Map;

class Live {
    private final CmsServer server;

    Live(CmsServer server) {
        this.server = server;
        server.module("live/common", this::detail);
        server.module("live/comment", p -> lines(p, "chat"));
        server.module("live/post", p -> lines(p, "posts"));
        server.module("live/publish", this::publish);
        server.module("live/digg", p -> count(p, "digg"));
        server.module("live/share", p -> count(p, "share"));
    }

    /** The event with the live id (liveid), or of the item (contentid). */
    private JSONObject event(Map<String, String> params) throws CmsServer.Failure {
        for (Object each : server.data("articles").getJSONArray("items")) {
            JSONObject live = ((JSONObject) each).getJSONObject("live");
            if (live != null && (live.getString("liveid").equals(params.get("liveid"))
                    || ((JSONObject) each).getString("contentid").equals(params.get("contentid")))) {
                return live;
            }
        }
        throw new CmsServer.Failure("直播不存在");
    }

    private synchronized Object detail(Map<String, String> params) throws CmsServer.Failure {
        JSONObject item = server.article(params.get("contentid"));
        JSONObject live = event(params);
        JSONObject answer = new JSONObject(true);
        answer.putAll(live);
        answer.remove("chat");
        answer.remove("posts");
        for (String key : new String[]{"contentid", "title", "thumb", "pv"}) {
            answer.put(key, item.get(key));
        }
        answer.put("shareurl", "${host}/wap/live/" + live.getString("liveid"));
        answer.put("staturl", "${host}/tj/?cid=" + item.getString("contentid") + "&aid=11");
        return answer;
    }

    /**
     * The lines (newest first) after lastid when backward is 0, or else the five before it (the
     * newest five when lastid is 0).
     */
    private synchronized Object lines(Map<String, String> params, String kind) throws CmsServer.Failure {
        JSONArray all = event(params).getJSONArray(kind);
        int lastId = CmsServer.intParam(params, "lastid", 0);
        boolean older = CmsServer.intParam(params, "backward", 0) == 1 || lastId == 0;
        JSONArray answer = new JSONArray();
        for (int i = all.size() - 1; i >= 0 && answer.size() < (older ? 5 : Integer.MAX_VALUE); i--) {
            int id = all.getJSONObject(i).getIntValue("id");
            if (older ? lastId == 0 || id < lastId : id > lastId) {
                answer.add(all.get(i));
            }
        }
        return new JSONObject().fluentPut("data", answer);
    }

    /** Appends the member's line to the chat. */
    private synchronized Object publish(Map<String, String> params) throws CmsServer.Failure {
        server.members.member(params);
        String content = params.getOrDefault("content", "").trim();
        if (content.isEmpty()) {
            throw new CmsServer.Failure("内容不能为空");
        }
        JSONArray chat = event(params).getJSONArray("chat");
        int id = chat.isEmpty() ? 1 : chat.getJSONObject(chat.size() - 1).getIntValue("id") + 1;
        chat.add(new JSONObject(true).fluentPut("id", id).fluentPut("text", content));
        return new JSONObject().fluentPut("hasSensitive", 0);
    }

    /** Counts a like or share of the event; answers the count and where to report it. */
    private synchronized Object count(Map<String, String> params, String kind) throws CmsServer.Failure {
        JSONObject live = event(params);
        live.put(kind, live.getIntValue(kind) + 1);
        return new JSONObject(true).fluentPut(kind, live.getIntValue(kind))
                .fluentPut("staturl", "${host}/tj/?live=" + live.getString("liveid") + "&action=" + kind);
    }
}
