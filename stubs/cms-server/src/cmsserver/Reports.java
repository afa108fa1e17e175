/*
 * Part of the content-server stand-in (see CmsServer): citizen reports. They lie in
 * data/reports.json with the module's settings and categories (brands). The public list holds the
 * accepted reports (status 2 to 4), newest first, by category; a member's own list holds all of
 * theirs. A sent report is stored waiting for review (status 1) under the member who sent it.
 */
package cmsserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;

class Reports {
    private static final int STATUS_PENDING = 1;
    /** Media kinds, as the app draws them: 1 text, 2 picture, 3 audio, 4 video. */
    private static final int PICTURE = 2;
    private static final int AUDIO = 3;
    private static final int VIDEO = 4;

    private final CmsServer server;

    Reports(CmsServer server) {
        this.server = server;
        server.module("report/setting", p -> data().getJSONObject("setting"));
        server.module("report/brand", p -> new JSONObject(true).fluentPut("list", data().getJSONArray("brands")));
        server.module("report/datalist", this::publicList);
        server.module("report/mylist", this::myList);
        server.module("report/content", this::content);
        server.module("report/publish", this::publish);
    }

    private JSONObject data() {
        return server.data("reports");
    }

    /** The accepted reports of the category brand_id (all categories when it is empty). */
    private Object publicList(Map<String, String> params) {
        String brand = params.getOrDefault("brand_id", "");
        JSONArray matching = new JSONArray();
        for (Object each : data().getJSONArray("reports")) {
            JSONObject report = (JSONObject) each;
            if (report.getIntValue("status") > STATUS_PENDING && (brand.isEmpty() || brand.equals(report.getString("brand_id")))) {
                matching.add(report);
            }
        }
        return page(matching, params);
    }

    private Object myList(Map<String, String> params) throws CmsServer.Failure {
        String memberId = server.members.member(params).getString("memberid");
        JSONArray mine = new JSONArray();
        for (Object each : data().getJSONArray("reports")) {
            if (memberId.equals(((JSONObject) each).getString("memberid"))) {
                mine.add(each);
            }
        }
        return page(mine, params);
    }

    /** One page of rows, newest (last stored) first; page 1 is the first. */
    private JSONObject page(JSONArray reports, Map<String, String> params) {
        int pageSize = Math.max(1, CmsServer.intParam(params, "pagesize", 20));
        int page = Math.max(1, CmsServer.intParam(params, "page", 1));
        JSONArray rows = new JSONArray();
        for (int i = reports.size() - 1 - (page - 1) * pageSize; i >= 0 && rows.size() < pageSize; i--) {
            rows.add(row(reports.getJSONObject(i)));
        }
        return new JSONObject(true).fluentPut("data", rows).fluentPut("nextpage", reports.size() > page * pageSize);
    }

    /** A list row: the report's summary, with its pictures' and video's thumbnails. */
    private JSONObject row(JSONObject report) {
        JSONObject row = summary(report);
        JSONArray media = new JSONArray();
        boolean video = false;
        boolean audio = false;
        for (Object each : report.getJSONArray("media")) {
            JSONObject item = (JSONObject) each;
            int type = item.getIntValue("type");
            video |= type == VIDEO;
            audio |= type == AUDIO;
            if (type == PICTURE) {
                media.add(new JSONObject(true).fluentPut("type", type)
                        .fluentPut("data", new JSONObject(true).fluentPut("url", item.getString("url")).fluentPut("thumb_url", item.getString("url"))));
            } else if (type == VIDEO && item.getString("thumb") != null) {
                media.add(new JSONObject(true).fluentPut("type", type).fluentPut("data", new JSONObject(true)
                        .fluentPut("video", item.getString("url")).fluentPut("thumb", new JSONObject(true).fluentPut("thumb_url", item.getString("thumb")))));
            }
        }
        row.put("video", video);
        row.put("audio", audio);
        row.put("flag", report.getIntValue("flag"));
        row.put("datas", new JSONObject(true).fluentPut("media", media));
        return row;
    }

    private JSONObject summary(JSONObject report) {
        JSONObject summary = new JSONObject(true);
        for (String key : new String[]{"reportid", "title", "avatar", "brand_id", "published", "pv", "status"}) {
            summary.put(key, report.get(key));
        }
        summary.put("author", report.getIntValue("anonymity") == 1 ? "" : report.getString("author"));
        summary.put("brand", brandName(report.getString("brand_id")));
        return summary;
    }

    private String brandName(String brandId) {
        for (Object brand : data().getJSONArray("brands")) {
            if (((JSONObject) brand).getString("id").equals(brandId)) {
                return ((JSONObject) brand).getString("name");
            }
        }
        return "";
    }

    /** A report's page: its text and media in order, location, reply; each read counts once. */
    private Object content(Map<String, String> params) throws CmsServer.Failure {
        JSONObject report = null;
        for (Object each : data().getJSONArray("reports")) {
            if (((JSONObject) each).getString("reportid").equals(params.get("reportid"))) {
                report = (JSONObject) each;
            }
        }
        if (report == null) {
            throw new CmsServer.Failure("爆料不存在");
        }
        synchronized (this) {
            report.put("pv", report.getIntValue("pv") + 1);
        }
        JSONObject detail = summary(report);
        detail.put("pv", report.getString("pv"));
        detail.put("location", report.getString("location"));
        // The app names the author only when this is 1.
        detail.put("enable_anonymity", report.getIntValue("anonymity") == 1 ? 0 : 1);
        JSONArray datainfo = new JSONArray();
        datainfo.add(new JSONObject(true).fluentPut("type", 1).fluentPut("text", report.getString("content")));
        for (Object each : report.getJSONArray("media")) {
            JSONObject item = (JSONObject) each;
            JSONObject media = new JSONObject(true).fluentPut("type", item.getIntValue("type")).fluentPut("url", item.getString("url"));
            if (item.getIntValue("type") == VIDEO) {
                media.put("data", new JSONObject(true).fluentPut("video", item.getString("url")).fluentPut("transcode", 1)
                        .fluentPut("thumb", new JSONObject(true).fluentPut("url", item.getString("thumb"))));
            } else if (item.getIntValue("type") == AUDIO) {
                media.put("data", new JSONObject(true).fluentPut("audio", item.getString("url")).fluentPut("transcode", 1)
                        .fluentPut("playtime", item.getIntValue("playtime")));
            }
            datainfo.add(media);
        }
        detail.put("datainfo", datainfo);
        detail.put("reply", report.getJSONObject("reply"));
        detail.put("joininfo", new JSONArray());
        return detail;
    }

    /**
     * Stores a member's report, waiting for review. datainfo is the JSON list of its media (type,
     * url and, for a video, thumb), each file uploaded before.
     */
    private Object publish(Map<String, String> params) throws CmsServer.Failure {
        JSONObject member = server.members.member(params);
        String content = params.getOrDefault("content", "").trim();
        if (content.isEmpty()) {
            throw new CmsServer.Failure("爆料内容不能为空");
        }
        JSONArray media;
        try {
            String datainfo = params.get("datainfo");
            media = datainfo == null || datainfo.isEmpty() ? new JSONArray() : JSON.parseArray(datainfo);
        } catch (JSONException e) {
            throw new CmsServer.Failure("附件格式错误");
        }
        String title = params.getOrDefault("title", "").trim();
        JSONObject report = new JSONObject(true);
        synchronized (this) {
            JSONArray reports = data().getJSONArray("reports");
            report.put("reportid", String.valueOf(5001 + reports.size()));
            report.put("title", title.isEmpty() ? content.substring(0, Math.min(20, content.length())) : title);
            report.put("content", content);
            report.put("memberid", member.getString("memberid"));
            report.put("author", member.getString("nickname"));
            report.put("avatar", member.getString("thumb"));
            report.put("brand_id", params.getOrDefault("brand_id", ""));
            report.put("anonymity", CmsServer.intParam(params, "anonymity", 0));
            report.put("published", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date()));
            report.put("pv", 0);
            report.put("status", STATUS_PENDING);
            report.put("flag", 0);
            report.put("location", params.getOrDefault("location", ""));
            report.put("media", media);
            reports.add(report);
        }
        return summary(report);
    }
}
