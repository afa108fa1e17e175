/*
 * Part of the content-server stand-in (see CmsServer): each member's points, kept in
 * data/credits.json (credit/detail).
 */
package cmsserver;

import com.alibaba.fastjson.JSONObject;

import java.util.HashMap;
import java.util.Map;

class Credits {
    private final CmsServer server;

    Credits(CmsServer server) {
        this.server = server;
        server.module("credit/detail", p -> new JSONObject(true).fluentPut("credits", String.valueOf(credits(p))));
    }

    /** The member that the request names, under memberid or memberId. */
    JSONObject member(Map<String, String> params) throws CmsServer.Failure {
        Map<String, String> named = new HashMap<>(params);
        named.putIfAbsent("memberid", params.get("memberId"));
        return server.members.member(named);
    }

    /** The points of the member that the request names. */
    synchronized int credits(Map<String, String> params) throws CmsServer.Failure {
        return server.data("credits").getJSONObject("credits").getIntValue(member(params).getString("memberid"));
    }
}
