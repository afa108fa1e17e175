/*
 * Part of the content-server stand-in (see CmsServer): the service hall. Its services lie in
 * data/services.json by group; the hall lists each group and, above them, the services marked
 * as recommended. Also all services of a personal page, in groups (menudata/service): the
 * file's "personal" part names each group's services, per menu id, by the ids of the services
 * that the channels of articles.json list.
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
        server.module("menudata/service", this::services);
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

    private Object services(Map<String, String> params) throws CmsServer.Failure {
        JSONArray groups = server.data("services").getJSONObject("personal").getJSONArray(params.getOrDefault("menuid", ""));
        if (groups == null) {
            throw new CmsServer.Failure("栏目不存在");
        }
        JSONArray answer = new JSONArray();
        for (Object each : groups) {
            JSONArray services = new JSONArray();
            for (Object id : ((JSONObject) each).getJSONArray("ids")) {
                services.add(service((Integer) id));
            }
            answer.add(new JSONObject(true).fluentPut("name", ((JSONObject) each).getString("name")).fluentPut("services", services));
        }
        return new JSONObject(true).fluentPut("service_type", answer);
    }

    private JSONObject service(int id) throws CmsServer.Failure {
        for (Object channel : server.data("articles").getJSONObject("channels").values()) {
            JSONObject service = ((JSONObject) channel).getJSONObject("service");
            for (Object item : service == null ? new JSONArray() : service.getJSONArray("items")) {
                if (((JSONObject) item).getIntValue("id") == id) {
                    return (JSONObject) item;
                }
            }
        }
        throw new CmsServer.Failure("服务不存在");
    }
}
