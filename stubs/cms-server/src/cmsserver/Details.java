/*
 * Part of the content-server stand-in (see CmsServer): the detail of an item of each kind, looked
 * up by its content id, and the likes counted per item.
 */
package cmsserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

class Details {
    private final CmsServer server;
    /** Per content id, who liked it (member id, or the request's device when signed out). */
    private final Map<String, Set<String>> diggs = new HashMap<>();

    Details(CmsServer server) {
        this.server = server;
        server.module("article/common", this::article);
        server.module("video/common", this::article);
        server.module("audio/common", this::article);
        server.module("link/common", this::article);
        server.module("player/setting", p -> server.data("player"));
        server.module("digg/common", this::digg);
        server.module("gallery/common", this::gallery);
        server.module("related/datalist", this::related);
        server.module("poster/page", this::detailAd);
    }

    /** A list row of the item: its summary fields, not its body. */
    private static JSONObject row(JSONObject item) {
        JSONObject row = new JSONObject(true);
        row.putAll(item);
        for (String key : new String[]{"content", "menuids", "special", "area", "gallery", "video", "live"}) {
            row.remove(key);
        }
        return row;
    }

    /** Up to three other items that share a channel with the item, in stored order. */
    private Object related(Map<String, String> params) throws CmsServer.Failure {
        JSONObject item = server.article(params.get("contentid"));
        JSONArray list = new JSONArray();
        for (Object each : server.data("articles").getJSONArray("items")) {
            JSONObject other = (JSONObject) each;
            if (list.size() < 3 && other != item
                    && !java.util.Collections.disjoint(other.getJSONArray("menuids"), item.getJSONArray("menuids"))) {
                list.add(row(other));
            }
        }
        return new JSONObject().fluentPut("list", list);
    }

    /** The ad shown in an article: the item that data/detailad.json names, unless it is this one. */
    private Object detailAd(Map<String, String> params) throws CmsServer.Failure {
        server.article(params.get("contentid"));
        String adId = server.data("detailad").getString("contentid");
        return new JSONObject().fluentPut("list", adId.equals(params.get("contentid")) ? null : row(server.article(adId)));
    }

    /**
     * A gallery: its pictures with their captions, its likes, and the other galleries as the
     * recommended ones (none when there are no others).
     */
    private Object gallery(Map<String, String> params) throws CmsServer.Failure {
        JSONObject item = server.article(params.get("contentid"));
        JSONArray images = item.getJSONArray("gallery");
        if (images == null) {
            throw new CmsServer.Failure("图集不存在");
        }
        JSONArray others = new JSONArray();
        for (Object each : server.data("articles").getJSONArray("items")) {
            JSONObject other = (JSONObject) each;
            if (other.containsKey("gallery") && other != item) {
                others.add(new JSONObject(true).fluentPut("contentid", other.getString("contentid"))
                        .fluentPut("appid", other.getIntValue("appid")).fluentPut("title", other.getString("title"))
                        .fluentPut("thumb", other.getString("thumb")));
            }
        }
        JSONObject answer = new JSONObject(true);
        for (String key : new String[]{"contentid", "title", "summary", "siteid"}) {
            answer.put(key, item.get(key));
        }
        answer.put("share_url", "${host}/wap/gallery/" + item.getString("contentid"));
        answer.put("share_image", item.getString("thumb"));
        answer.put("digg", diggs(item.getString("contentid")));
        answer.put("images", images);
        answer.put("commends", others.isEmpty() ? null : others);
        return answer;
    }

    /**
     * The article (or video or audio item) as the app shows it: the stored fields, comments open unless the item says
     * otherwise, and its body as a page with its title, source and time; the element content_size
     * holds the text that is read aloud.
     */
    private Object article(Map<String, String> params) throws CmsServer.Failure {
        JSONObject item = server.article(params.get("contentid"));
        JSONObject answer = new JSONObject(true);
        answer.putAll(item);
        answer.remove("menuids");
        answer.putIfAbsent("comment_on", true);
        answer.put("published", item.getString("created"));
        if (item.containsKey("video")) {
            // A video stored here ("upload") plays in the app's own player, in its two qualities.
            answer.put("type", "upload");
            answer.put("file", new JSONObject(true).fluentPut("sd", item.getString("video")).fluentPut("hd", item.getString("video")));
        }
        answer.put("share_url", "${host}/wap/article/" + item.getString("contentid"));
        // The app reports each opening to this address, which the server records ("tj").
        answer.put("stat_url", "${host}/tj/?cid=" + item.getString("contentid") + "&aid=" + item.getString("appid"));
        answer.put("content", "<html><body><h1>" + item.getString("title") + "</h1><p class=\"source\">"
                + item.getString("source") + " " + item.getString("created") + "</p><div id=\"content_size\">"
                + item.getString("content") + "</div></body></html>");
        return answer;
    }

    /** Counts a like of the item once per member (or device); answers the count. */
    private synchronized Object digg(Map<String, String> params) throws CmsServer.Failure {
        server.article(params.get("contentid"));
        Set<String> likers = diggs.computeIfAbsent(params.get("contentid"), k -> new HashSet<>());
        String memberId = params.get("memberid");
        likers.add(memberId == null || memberId.isEmpty() ? "device:" + params.get("device_id") : memberId);
        return new JSONObject().fluentPut("digg", likers.size());
    }

    /** How many have liked the item. */
    synchronized int diggs(String contentId) {
        return diggs.getOrDefault(contentId, new HashSet<>()).size();
    }
}
