/*
 * Part of the content-server stand-in (see CmsServer): the members. They lie in data/members.json
 * and are kept for real: login checks the stored password, and other modules look the member up
 * by the memberid the app sends.
 */
package cmsserver;

import com.alibaba.fastjson.JSONObject;

import java.util.Map;

class Members {
    private final CmsServer server;

    Members(CmsServer server) {
        this.server = server;
        server.module("member/cloudlogin", this::login);
    }

    /** The stored member with this mobile number or email, or null. */
    JSONObject byAccount(String account) {
        for (Object each : server.data("members").getJSONArray("members")) {
            JSONObject member = (JSONObject) each;
            if (account != null && (account.equals(member.getString("mobile")) || account.equals(member.getString("email")))) {
                return member;
            }
        }
        return null;
    }

    /** The member that the request's memberid names; a failure when there is none. */
    JSONObject member(Map<String, String> params) throws CmsServer.Failure {
        for (Object each : server.data("members").getJSONArray("members")) {
            if (((JSONObject) each).getString("memberid").equals(params.get("memberid"))) {
                return (JSONObject) each;
            }
        }
        throw new CmsServer.Failure("请先登录");
    }

    /** What the app is told of a member: all but the password. */
    static JSONObject shown(JSONObject member) {
        JSONObject answer = new JSONObject(true);
        answer.putAll(member);
        answer.remove("password");
        return answer;
    }

    private Object login(Map<String, String> params) throws CmsServer.Failure {
        JSONObject member = byAccount(params.get("account"));
        if (member == null || !member.getString("password").equals(params.get("password"))) {
            throw new CmsServer.Failure("账号或密码错误");
        }
        return shown(member);
    }
}
