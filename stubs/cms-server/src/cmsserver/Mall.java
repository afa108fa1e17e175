/*
 * Part of the content-server stand-in (see CmsServer): the points mall. Its goods, banners and
 * rules lie in data/mall.json; a member signs in once a day for points, and exchanges a good in
 * stock for its points (app/mall/index, detail, advdetail, checkgoods, addorder, sign, integral,
 * record). The member's points are those of Credits; orders and sign-ins are kept per member.
 */
package cmsserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.util.HashMap;
import java.util.Map;

class Mall {
    private final CmsServer server;
    private final Credits credits;

    Mall(CmsServer server, Credits credits) {
        this.server = server;
        this.credits = credits;
        server.module("app/mall/index", this::index);
        server.module("app/mall/detail", p -> new JSONObject(true).fluentPut("goods_detail", good(p.get("goods_id"))));
        server.module("app/mall/advdetail", this::advert);
        server.module("app/mall/checkgoods", p -> check(member(p), good(p.get("goods_id"))));
        server.module("app/mall/addorder", this::order);
        server.module("app/mall/sign", this::sign);
        server.module("app/mall/integral", this::rules);
        server.module("app/mall/record", this::record);
    }

    private JSONObject mall() {
        return server.data("mall");
    }

    /** The member that bind_id names. */
    private JSONObject member(Map<String, String> params) throws CmsServer.Failure {
        Map<String, String> named = new HashMap<>(params);
        named.put("memberid", params.get("bind_id"));
        return credits.member(named);
    }

    private JSONObject good(String goodsId) throws CmsServer.Failure {
        for (Object each : mall().getJSONArray("goods")) {
            if (((JSONObject) each).getString("goods_id").equals(goodsId)) {
                return (JSONObject) each;
            }
        }
        throw new CmsServer.Failure("商品不存在");
    }

    /** The points the good costs: its limited-time price while it is limited. */
    private static int price(JSONObject good) {
        return good.getIntValue(good.getIntValue("islimit") == 1 ? "limit_integral" : "integral");
    }

    /** The list row of a good. */
    private static JSONObject row(JSONObject good) {
        return new JSONObject(true).fluentPut("goods_id", good.getString("goods_id")).fluentPut("name", good.getString("name"))
                .fluentPut("thumb_url", good.getString("thumb_url")).fluentPut("integral", String.valueOf(price(good)));
    }

    private synchronized Object index(Map<String, String> params) throws CmsServer.Failure {
        JSONObject answer = new JSONObject(true);
        answer.put("setting", mall().getJSONObject("setting"));
        answer.put("adv", mall().getJSONArray("adv"));
        if (params.get("bind_id") != null) {
            answer.put("integral", String.valueOf(credits.credits(member(params))));
        }
        JSONArray limited = new JSONArray();
        JSONArray all = new JSONArray();
        for (Object each : mall().getJSONArray("goods")) {
            (((JSONObject) each).getIntValue("islimit") == 1 ? limited : all).add(row((JSONObject) each));
        }
        answer.put("limit", limited);
        answer.put("module_loop", new JSONArray().fluentAdd(new JSONObject(true).fluentPut("module_name", "全部商品")
                .fluentPut("module_data", all)));
        return answer;
    }

    private Object advert(Map<String, String> params) throws CmsServer.Failure {
        for (Object each : mall().getJSONArray("adv")) {
            if (((JSONObject) each).getString("flash_id").equals(params.get("flash_id"))) {
                return new JSONObject(true).fluentPut("detail", each);
            }
        }
        throw new CmsServer.Failure("活动不存在");
    }

    /** Whether the member can have the good: it is in stock and the member has its points. */
    private synchronized JSONObject check(JSONObject member, JSONObject good) throws CmsServer.Failure {
        if (good.getIntValue("inventory") <= 0) {
            throw new CmsServer.Failure("商品已兑完");
        }
        if (credits.credits(member) < price(good)) {
            throw new CmsServer.Failure("积分不足");
        }
        return new JSONObject(true).fluentPut("state", true).fluentPut("error", "");
    }

    private synchronized Object order(Map<String, String> params) throws CmsServer.Failure {
        JSONObject member = member(params);
        JSONObject good = good(params.get("goods_id"));
        for (String field : new String[]{"name", "phone", "address"}) {
            if (params.getOrDefault(field, "").trim().isEmpty()) {
                throw new CmsServer.Failure("请填写收货信息");
            }
        }
        JSONObject answer = check(member, good);
        credits.add(member, -price(good));
        good.put("inventory", good.getIntValue("inventory") - 1);
        JSONObject order = row(good).fluentPut("memberid", member.getString("memberid"))
                .fluentPut("receiver", params.get("name")).fluentPut("phone", params.get("phone")).fluentPut("address", params.get("address"))
                .fluentPut("created", LocalDateTime.now().withNano(0).toString().replace('T', ' ')).fluentPut("status", "待发货");
        mall().getJSONArray("orders").add(0, order);
        return answer;
    }

    /** The day the member last signed in, or null. */
    private String signedOn(JSONObject member) {
        return mall().getJSONObject("signed").getString(member.getString("memberid"));
    }

    private synchronized Object sign(Map<String, String> params) throws CmsServer.Failure {
        JSONObject member = member(params);
        String today = LocalDate.now().toString();
        if (today.equals(signedOn(member))) {
            throw new CmsServer.Failure("今天已签到");
        }
        mall().getJSONObject("signed").put(member.getString("memberid"), today);
        int points = mall().getIntValue("sign_integral");
        credits.add(member, points);
        return new JSONObject(true).fluentPut("add_integral", String.valueOf(points))
                .fluentPut("integral", String.valueOf(credits.credits(member)));
    }

    private synchronized Object rules(Map<String, String> params) throws CmsServer.Failure {
        JSONObject member = member(params);
        return new JSONObject(true).fluentPut("integral", String.valueOf(credits.credits(member)))
                .fluentPut("is_sign", LocalDate.now().toString().equals(signedOn(member)) ? 1 : 0)
                .fluentPut("rules", mall().getJSONArray("rules"));
    }

    private synchronized Object record(Map<String, String> params) throws CmsServer.Failure {
        String memberId = member(params).getString("memberid");
        JSONArray lists = new JSONArray();
        for (Object each : mall().getJSONArray("orders")) {
            if (((JSONObject) each).getString("memberid").equals(memberId)) {
                lists.add(each);
            }
        }
        return new JSONObject(true).fluentPut("lists", lists);
    }
}
