/*
 * Part of the content-server stand-in (see CmsServer): search over the stored articles
 * (search/common).
 */
package cmsserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.Map;

class Search {
    private final CmsServer server;

    Search(CmsServer server) {
        this.server = server;
        server.module("search/common", this::search);
    }

    /** The articles whose title or summary holds the keyword, in stored order, a page at a time. */
    private Object search(Map<String, String> params) throws CmsServer.Failure {
        String keyword = params.getOrDefault("keyword", "").trim();
        if (keyword.isEmpty()) {
            throw new CmsServer.Failure("请输入搜索内容");
        }
        JSONArray found = new JSONArray();
        for (Object item : server.data("articles").getJSONArray("items")) {
            JSONObject article = (JSONObject) item;
            if (article.getString("title").contains(keyword) || article.getString("summary").contains(keyword)) {
                found.add(article);
            }
        }
        int pageSize = Math.max(1, CmsServer.intParam(params, "pagesize", 15));
        int page = Math.max(1, CmsServer.intParam(params, "page", 1));
        int from = Math.min(found.size(), (page - 1) * pageSize);
        return new JSONObject(true).fluentPut("total", found.size())
                .fluentPut("lists", CmsServer.listItems(found.subList(from, Math.min(found.size(), from + pageSize))));
    }
}
