/*
 * Part of the content-server stand-in (see CmsServer): inviting friends. Each member's invite code
 * and who accepted whose code lie in data/invites.json; a member accepts one code, not their
 * own, once (app/invited/setting, mycode, incode, incheck, mylist).
 */
package cmsserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.Map;

class Invites {
    private final CmsServer server;

    Invites(CmsServer server) {
        this.server = server;
        server.module("app/invited/setting", p -> server.data("invites").getJSONObject("setting"));
        server.module("app/invited/mycode", this::myCode);
        server.module("app/invited/incode", this::accept);
        server.module("app/invited/incheck", this::check);
        server.module("app/invited/mylist", this::myList);
    }

    /** The code entry with the field's value (memberid or code), or null. */
    private JSONObject code(String field, String value) {
        for (Object each : server.data("invites").getJSONArray("codes")) {
            if (((JSONObject) each).getString(field).equals(value)) {
                return (JSONObject) each;
            }
        }
        return null;
    }

    /** The acceptance by the member, or null. */
    private JSONObject acceptance(String memberId) {
        for (Object each : server.data("invites").getJSONArray("accepted")) {
            if (((JSONObject) each).getString("memberid").equals(memberId)) {
                return (JSONObject) each;
            }
        }
        return null;
    }

    private synchronized Object myCode(Map<String, String> params) throws CmsServer.Failure {
        String memberId = server.members.member(params).getString("memberid");
        JSONObject code = code("memberid", memberId);
        if (code == null) {
            throw new CmsServer.Failure("没有邀请码");
        }
        return new JSONObject(true).fluentPut("code", code.getString("code"))
                .fluentPut("qrcode", "${host}/files/logo.png")
                .fluentPut("inviteurl", "${host}/wap/invite?code=" + code.getString("code"))
                .fluentPut("invitetitle", "邀请你一起看新闻").fluentPut("invitedesc", "填写我的邀请码 " + code.getString("code"));
    }

    private synchronized Object accept(Map<String, String> params) throws CmsServer.Failure {
        String memberId = server.members.member(params).getString("memberid");
        JSONObject code = code("code", params.getOrDefault("code", "").trim());
        if (code == null) {
            throw new CmsServer.Failure("邀请码不存在");
        }
        if (code.getString("memberid").equals(memberId)) {
            throw new CmsServer.Failure("不能填写自己的邀请码");
        }
        if (acceptance(memberId) != null) {
            throw new CmsServer.Failure("您已接受过邀请");
        }
        JSONObject accepted = new JSONObject(true).fluentPut("memberid", memberId)
                .fluentPut("membername", params.getOrDefault("membername", ""))
                .fluentPut("inviter", code.getString("memberid"))
                .fluentPut("created", java.time.LocalDateTime.now().withNano(0).toString().replace('T', ' '));
        server.data("invites").getJSONArray("accepted").add(accepted);
        return new JSONObject(true).fluentPut("membername", code.getString("membername")).fluentPut("created", accepted.getString("created"));
    }

    private synchronized Object check(Map<String, String> params) throws CmsServer.Failure {
        JSONObject accepted = acceptance(server.members.member(params).getString("memberid"));
        if (accepted == null) {
            return new JSONObject(true).fluentPut("invited", false);
        }
        return new JSONObject(true).fluentPut("invited", true)
                .fluentPut("membername", code("memberid", accepted.getString("inviter")).getString("membername"))
                .fluentPut("created", accepted.getString("created"));
    }

    /** Who accepted the member's code, a page at a time, with their count. */
    private synchronized Object myList(Map<String, String> params) throws CmsServer.Failure {
        String memberId = server.members.member(params).getString("memberid");
        JSONArray list = new JSONArray();
        for (Object each : server.data("invites").getJSONArray("accepted")) {
            if (((JSONObject) each).getString("inviter").equals(memberId)) {
                list.add(new JSONObject(true).fluentPut("membername", ((JSONObject) each).getString("membername"))
                        .fluentPut("created", ((JSONObject) each).getString("created")));
            }
        }
        int pageSize = Math.max(1, CmsServer.intParam(params, "pagesize", 15));
        int page = Math.max(1, CmsServer.intParam(params, "page", 1));
        int from = Math.min(list.size(), (page - 1) * pageSize);
        return new JSONObject(true).fluentPut("count", list.size())
                .fluentPut("list", new JSONArray(list.subList(from, Math.min(list.size(), from + pageSize))));
    }
}
