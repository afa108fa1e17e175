/*
 * Part of the content-server stand-in (see CmsServer): each member's points, kept in
 * data/credits.json (credit/detail); the points mall adds and spends them.
 */
package cmsserver;

import com.alibaba.fastjson.JSONObject;

import java.util.HashMap;
import java.util.Map;

class Credits {
    private final CmsServer server;

    Credits(CmsServer server) {
        this.server = server;
        server.module("credit/detail", p -> new JSONObject(true).fluentPut("credits", String.valueOf(credits(member(p)))));
    }

    /** The member that the request names, under memberid or memberId. */
    JSONObject member(Map<String, String> params) throws CmsServer.Failure {
        Map<String, String> named = new HashMap<>(params);
        named.putIfAbsent("memberid", params.get("memberId"));
        return server.members.member(named);
    }

    /** The member's points. */
    synchronized int credits(JSONObject member) {
        return server.data("credits").getJSONObject("credits").getIntValue(member.getString("memberid"));
    }

    /** Adds the points (fewer when negative) to the member's. */
    synchronized void add(JSONObject member, int points) {
        server.data("credits").getJSONObject("credits").put(member.getString("memberid"), credits(member) + points);
    }
}
