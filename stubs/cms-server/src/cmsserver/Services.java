/*
 * Part of the content-server stand-in (see CmsServer): the service hall. Its services lie in
 * data/services.json by group; the hall lists each group and, above them, the services marked
 * as recommended.
 */
package cmsserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.Map;

class Services {
    private final CmsServer server;

    Services(CmsServer server) {
        this.server = server;
        server.module("service/common", this::hall);
    }

    private Object hall(Map<String, String> params) {
        JSONArray groups = server.data("services").getJSONArray("groups");
        JSONArray recommends = new JSONArray();
        for (Object group : groups) {
            for (Object service : ((JSONObject) group).getJSONArray("services")) {
                if (((JSONObject) service).getIntValue("recommend") == 1) {
                    recommends.add(service);
                }
            }
        }
        return new JSONObject(true).fluentPut("recommends", recommends).fluentPut("service_type", groups);
    }
}
