/*
 * Part of the content-server stand-in (see CmsServer): the collections (favourites). Each is kept
 * per owner: the member that memberid names, or else the device (device_id) of a reader who is
 * not signed in. An item is known by its app id and content id.
 */
package cmsserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.HashMap;
import java.util.Map;

class Collections {
    private final CmsServer server;
    private final Map<String, JSONArray> collections = new HashMap<>();

    Collections(CmsServer server) {
        this.server = server;
        server.module("member/collection", this::collect);
        server.module("member/cancelcollection", this::cancel);
        server.module("member/collected", this::collected);
        server.module("member/mycollection", this::list);
    }

    /** The owner's collection, newest first. */
    private JSONArray of(Map<String, String> params) throws CmsServer.Failure {
        String memberId = params.get("memberid");
        String owner;
        if (memberId != null && !memberId.isEmpty()) {
            owner = server.members.member(params).getString("memberid");
        } else if (params.get("device_id") != null && !params.get("device_id").isEmpty()) {
            owner = "device:" + params.get("device_id");
        } else {
            throw new CmsServer.Failure("请先登录");
        }
        return collections.computeIfAbsent(owner, k -> new JSONArray());
    }

    private static int indexOf(JSONArray collection, String appId, String contentId) {
        for (int i = 0; i < collection.size(); i++) {
            JSONObject item = collection.getJSONObject(i);
            if (item.getString("appid").equals(appId) && item.getString("contentid").equals(contentId)) {
                return i;
            }
        }
        return -1;
    }

    /** Adds the items of collections (a JSON list of list items), each once; answers the count. */
    private synchronized Object collect(Map<String, String> params) throws CmsServer.Failure {
        JSONArray collection = of(params);
        JSONArray items;
        try {
            items = JSON.parseArray(params.get("collections"));
        } catch (RuntimeException e) {
            items = null;
        }
        if (items == null || items.isEmpty()) {
            throw new CmsServer.Failure("缺少收藏内容");
        }
        for (Object each : items) {
            JSONObject item = (JSONObject) each;
            int at = indexOf(collection, item.getString("appid"), item.getString("contentid"));
            if (at >= 0) {
                collection.remove(at);
            }
            collection.add(0, item);
        }
        return collection.size();
    }

    private synchronized Object cancel(Map<String, String> params) throws CmsServer.Failure {
        JSONArray collection = of(params);
        int at = indexOf(collection, params.get("appid"), params.get("contentid"));
        if (at < 0) {
            throw new CmsServer.Failure("未收藏");
        }
        collection.remove(at);
        return collection.size();
    }

    private synchronized Object collected(Map<String, String> params) throws CmsServer.Failure {
        return new JSONObject().fluentPut("is_collected", indexOf(of(params), params.get("appid"), params.get("contentid")) >= 0);
    }

    /** One page of the owner's collection (page 1 is the first). */
    private synchronized Object list(Map<String, String> params) throws CmsServer.Failure {
        JSONArray collection = of(params);
        int pageSize = Math.max(1, CmsServer.intParam(params, "pagesize", 20));
        int from = Math.min(collection.size(), (Math.max(1, CmsServer.intParam(params, "page", 1)) - 1) * pageSize);
        int to = Math.min(collection.size(), from + pageSize);
        return new JSONObject(true).fluentPut("lists", new JSONArray(collection.subList(from, to)))
                .fluentPut("total", collection.size()).fluentPut("nextpage", to < collection.size());
    }
}
