/*
 * Part of the content-server stand-in (see CmsServer): feedback. Its types lie in
 * data/feedback.json; what a member sends (feedback/common) is kept there and listed, newest
 * first, under "my feedback" (feedback/get).
 */
package cmsserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.Map;

class Feedback {
    private final CmsServer server;

    Feedback(CmsServer server) {
        this.server = server;
        server.module("feedback/type", p -> new JSONObject(true).fluentPut("infos", server.data("feedback").getJSONArray("types")));
        server.module("feedback/common", this::send);
        server.module("feedback/get", this::mine);
    }

    private synchronized Object send(Map<String, String> params) throws CmsServer.Failure {
        String memberId = server.members.member(params).getString("memberid");
        String content = params.getOrDefault("content", "").trim();
        JSONArray images = new JSONArray();
        String sent = params.get("images");
        for (Object image : sent == null || sent.isEmpty() ? new JSONArray() : JSON.parseArray(sent)) {
            images.add(((JSONObject) image).getString("url"));
        }
        if (content.isEmpty() && images.isEmpty()) {
            throw new CmsServer.Failure("反馈内容不能为空");
        }
        String typeName = null;
        for (Object type : server.data("feedback").getJSONArray("types")) {
            if (((JSONObject) type).getString("key").equals(params.get("feedback_type"))) {
                typeName = ((JSONObject) type).getString("name");
            }
        }
        if (typeName == null) {
            throw new CmsServer.Failure("反馈类型不存在");
        }
        JSONObject item = new JSONObject(true);
        item.put("memberid", memberId);
        item.put("type_name", typeName);
        item.put("content", content);
        item.put("createdDate", java.time.LocalDateTime.now().withNano(0).toString().replace('T', ' '));
        item.put("images", images);
        item.put("email", params.getOrDefault("email", ""));
        item.put("mobile", params.getOrDefault("mobile", ""));
        server.data("feedback").getJSONArray("sent").add(0, item);
        return "success";
    }

    private synchronized Object mine(Map<String, String> params) throws CmsServer.Failure {
        String memberId = server.members.member(params).getString("memberid");
        JSONArray infos = new JSONArray();
        for (Object item : server.data("feedback").getJSONArray("sent")) {
            if (memberId.equals(((JSONObject) item).getString("memberid"))) {
                infos.add(item);
            }
        }
        int pageSize = Math.max(1, CmsServer.intParam(params, "pagesize", 20));
        int page = Math.max(1, CmsServer.intParam(params, "page", 1));
        int from = Math.min(infos.size(), (page - 1) * pageSize);
        int to = Math.min(infos.size(), from + pageSize);
        return new JSONObject(true).fluentPut("infos", new JSONArray(infos.subList(from, to)))
                .fluentPut("total", infos.size()).fluentPut("nextpage", to < infos.size());
    }
}
