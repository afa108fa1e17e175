/*
 * Part of the content-server stand-in (see CmsServer): each member's contributions, kept in
 * data/contributions.json. contribute/common does what its "op" names: stat (counts by status:
 * 0 draft, 1 in review, 2 published, 3 returned), list (of one status, or all), content, add
 * (a new one, or a draft or returned one saved again) and delete.
 */
package cmsserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.Map;

class Contributions {
    private final CmsServer server;

    Contributions(CmsServer server) {
        this.server = server;
        server.module("contribute/common", this::contribute);
    }

    private synchronized Object contribute(Map<String, String> params) throws CmsServer.Failure {
        String memberId = server.members.member(params).getString("memberid");
        JSONArray mine = new JSONArray();
        for (Object each : server.data("contributions").getJSONArray("lists")) {
            if (((JSONObject) each).getString("memberid").equals(memberId)) {
                mine.add(each);
            }
        }
        String op = params.getOrDefault("op", "");
        switch (op) {
            case "stat":
                JSONObject counts = new JSONObject(true).fluentPut("total", mine.size());
                for (int status = 0; status <= 3; status++) {
                    int count = 0;
                    for (Object each : mine) {
                        count += ((JSONObject) each).getIntValue("status") == status ? 1 : 0;
                    }
                    counts.put("item_" + status, count);
                }
                return new JSONObject(true).fluentPut("data", counts);
            case "list":
                String status = params.getOrDefault("status", "");
                mine.removeIf(each -> !status.isEmpty() && !status.equals(((JSONObject) each).getString("status")));
                int pageSize = Math.max(1, CmsServer.intParam(params, "pagesize", 20));
                int page = Math.max(1, CmsServer.intParam(params, "page", 1));
                int from = Math.min(mine.size(), (page - 1) * pageSize);
                int to = Math.min(mine.size(), from + pageSize);
                return new JSONObject(true).fluentPut("lists", new JSONArray(mine.subList(from, to))).fluentPut("nextpage", to < mine.size());
            case "content":
                return find(mine, params.get("contributeid"));
            case "delete":
                server.data("contributions").getJSONArray("lists").remove(find(mine, params.get("contributeid")));
                return new JSONObject(true).fluentPut("state", true).fluentPut("error", "");
            case "add":
                return add(mine, memberId, params);
            default:
                throw new CmsServer.Failure("未知的操作 " + op);
        }
    }

    private static JSONObject find(JSONArray mine, String contributeId) throws CmsServer.Failure {
        for (Object each : mine) {
            if (((JSONObject) each).getString("contributeid").equals(contributeId)) {
                return (JSONObject) each;
            }
        }
        throw new CmsServer.Failure("稿件不存在");
    }

    private Object add(JSONArray mine, String memberId, Map<String, String> params) throws CmsServer.Failure {
        String title = params.getOrDefault("title", "").trim();
        String content = params.getOrDefault("content", "").trim();
        if (title.isEmpty() || content.isEmpty()) {
            throw new CmsServer.Failure("标题和内容不能为空");
        }
        String status = params.getOrDefault("status", "");
        if (!status.equals("0") && !status.equals("1")) {
            throw new CmsServer.Failure("稿件状态不正确");
        }
        String id = params.getOrDefault("contributeid", "");
        JSONObject item;
        if (id.isEmpty()) {
            JSONArray all = server.data("contributions").getJSONArray("lists");
            int next = 1;
            for (Object each : all) {
                next = Math.max(next, ((JSONObject) each).getIntValue("contributeid") + 1);
            }
            item = new JSONObject(true).fluentPut("contributeid", String.valueOf(next)).fluentPut("memberid", memberId);
            all.add(0, item);
        } else {
            item = find(mine, id);
            if (item.getIntValue("status") == 1 || item.getIntValue("status") == 2) {
                throw new CmsServer.Failure("稿件已提交，不能修改");
            }
        }
        item.put("title", title);
        item.put("content", content);
        item.put("thumb", params.getOrDefault("thumb", ""));
        item.put("thumb_ratio", params.getOrDefault("thumb_ratio", ""));
        item.put("status", Integer.parseInt(status));
        item.put("created", java.time.LocalDateTime.now().withNano(0).toString().replace('T', ' '));
        return new JSONObject(true).fluentPut("state", true).fluentPut("error", "");
    }
}
