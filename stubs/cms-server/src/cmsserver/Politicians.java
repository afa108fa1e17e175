/*
 * Part of the content-server stand-in (see CmsServer): the politicians. The areas (each with its
 * sub-areas) and the politicians with the area they serve lie in data/politicians.json. An area's
 * list holds the politicians of the area and of its sub-areas, a page at a time.
 */
package cmsserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

class Politicians {
    private final CmsServer server;

    Politicians(CmsServer server) {
        this.server = server;
        server.module("political/home", this::list);
        server.module("political/area", p -> new JSONObject(true).fluentPut("data", server.data("politicians").getJSONArray("areas")));
        server.module("political/content", this::detail);
    }

    /** The politicians of the area (all with areaid 0), as list rows, a page at a time. */
    private Object list(Map<String, String> params) throws CmsServer.Failure {
        int areaId = CmsServer.intParam(params, "areaid", 0);
        List<Integer> areas = new ArrayList<>();
        if (areaId != 0) {
            JSONObject area = find(server.data("politicians").getJSONArray("areas"), areaId);
            if (area == null) {
                throw new CmsServer.Failure("地区不存在");
            }
            collect(area, areas);
        }
        JSONArray rows = new JSONArray();
        for (Object each : server.data("politicians").getJSONArray("politicians")) {
            JSONObject politician = (JSONObject) each;
            if (areaId == 0 || areas.contains(politician.getIntValue("areaid"))) {
                JSONObject row = new JSONObject(true);
                row.putAll(politician);
                row.remove("content");
                row.remove("areaid");
                rows.add(row);
            }
        }
        int pageSize = Math.max(1, CmsServer.intParam(params, "pagesize", 20));
        int page = Math.max(1, CmsServer.intParam(params, "page", 1));
        int from = Math.min(rows.size(), (page - 1) * pageSize);
        int to = Math.min(rows.size(), from + pageSize);
        JSONObject list = new JSONObject(true).fluentPut("lists", new JSONArray(rows.subList(from, to)))
                .fluentPut("total", rows.size()).fluentPut("nextpage", to < rows.size());
        return new JSONObject(true).fluentPut("list", list).fluentPut("slide", new JSONObject(true).fluentPut("lists", new JSONArray()));
    }

    private static JSONObject find(JSONArray areas, int id) {
        for (Object each : areas) {
            JSONObject area = (JSONObject) each;
            JSONObject found = area.getIntValue("id") == id ? area
                    : area.getJSONArray("child") == null ? null : find(area.getJSONArray("child"), id);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static void collect(JSONObject area, List<Integer> into) {
        into.add(area.getIntValue("id"));
        if (area.getJSONArray("child") != null) {
            for (Object child : area.getJSONArray("child")) {
                collect((JSONObject) child, into);
            }
        }
    }

    /** A politician's page: the stored profile with its text. */
    private Object detail(Map<String, String> params) throws CmsServer.Failure {
        for (Object each : server.data("politicians").getJSONArray("politicians")) {
            if (((JSONObject) each).getString("contentid").equals(params.get("contentid"))) {
                return each;
            }
        }
        throw new CmsServer.Failure("内容不存在");
    }
}
