/*
 * Stand-in for the content server (the CMS API behind CTMediaCloudRequest), which cannot be had
 * here. It is a small working replacement on com.sun.net.httpserver: its content lies in JSON
 * files under stubs/cms-server/data, and it answers in the API's envelope
 * {"state":true,"error":"","data":{"<module key>":...}}, one entry per key of the "modules"
 * parameter. Start it in-process with start(), or alone with main (port and data folder as arguments
 * or as the properties cms.port and cms.data).
 */
package cmsserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public class CmsServer {
    /** The API's path below the host: the base URL is http://127.0.0.1:port/m.api/v2/. */
    public static final String API_PATH = "/m.api/v2/";

    /** A module's answer, computed from the request's parameters. */
    interface Module {
        Object answer(Map<String, String> params) throws Failure;
    }

    /** Turns into a state:false answer with this message. */
    static class Failure extends Exception {
        Failure(String message) {
            super(message);
        }
    }

    /** Modules whose answer the app reads under another key than the one it asked for. */
    private static final Map<String, String> ANSWER_KEYS = Map.of("member/agreeagreement", "agreement");

    private final File dataDir;
    private final Map<String, java.util.List<Map<String, String>>> records = new HashMap<>();
    /** The agreement version each device agreed to. */
    private final Map<String, Integer> agreed = new HashMap<>();
    private final Map<String, JSONObject> files = new HashMap<>();
    private final Map<String, Module> modules = new HashMap<>();
    private HttpServer server;

    public CmsServer(File dataDir) {
        this.dataDir = dataDir;
        modules.put("start/common", this::startData);
        modules.put("share/menu", this::shareMenu);
        modules.put("menudata/common", this::newsList);
        modules.put("article/common", p -> article(p.get("contentid")));
        modules.put("special/newcom", p -> special(p.get("contentid")));
        modules.put("stat/start", p -> record("stats", p));
        modules.put("stat/installation", p -> record("stats", p));
        modules.put("poster/common", p -> record("posters", p));
        modules.put("member/agreement", this::agreement);
        // Agreeing answers with the agreement state, under the key the app reads it from.
        modules.put("member/agreeagreement", this::agreeAgreement);
        modules.put("member/destroynotice", p -> data("start").getJSONObject("start").getJSONObject("about")
                .fluentPut("version", "1"));
        modules.put("pushlog/common", this::pushCount);
        modules.put("search/recommendwords", p -> new JSONObject().fluentPut("data", data("words").getJSONArray("hot")));
    }

    /** Serves the files under data on a free port of 127.0.0.1 when port is 0. */
    public CmsServer start(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext(API_PATH, this::handle);
        server.createContext("/files/", this::file);
        server.createContext("/tj/", exchange -> {
            record("tj", queryOf(exchange));
            exchange.sendResponseHeaders(204, -1);
            exchange.close();
        });
        server.start();
        return this;
    }

    public void stop() {
        server.stop(0);
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + API_PATH;
    }

    /**
     * A data file, read once and then kept, so what is posted stays for later reads (and tests
     * can change what the server answers).
     */
    public synchronized JSONObject data(String name) {
        return files.computeIfAbsent(name, n -> {
            try {
                return JSON.parseObject(new String(Files.readAllBytes(new File(dataDir, n + ".json").toPath()),
                        StandardCharsets.UTF_8));
            } catch (IOException e) {
                throw new IllegalStateException("cms-server: no data file " + n, e);
            }
        });
    }

    private static Map<String, String> queryOf(HttpExchange exchange) {
        Map<String, String> params = new LinkedHashMap<>();
        parseQuery(exchange.getRequestURI().getRawQuery(), params);
        return params;
    }

    /** Files the data point at (pictures), under /files/. */
    private void file(HttpExchange exchange) throws IOException {
        File file = new File(new File(dataDir, "files"), new File(exchange.getRequestURI().getPath()).getName());
        if (!file.isFile()) {
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
            return;
        }
        byte[] body = Files.readAllBytes(file.toPath());
        exchange.getResponseHeaders().set("Content-Type", file.getName().endsWith(".png") ? "image/png" : "application/octet-stream");
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private void handle(HttpExchange exchange) throws IOException {
        Map<String, String> params = queryOf(exchange);
        if ("POST".equals(exchange.getRequestMethod())) {
            parseQuery(new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8), params);
        }
        String controller = exchange.getRequestURI().getPath().substring(API_PATH.length());
        JSONObject answer = new JSONObject(true);
        JSONObject data = new JSONObject(true);
        String error = "";
        try {
            String requested = params.get("modules");
            if (requested == null || requested.isEmpty()) {
                throw new Failure("缺少参数 modules");
            }
            // "common:4" or "comment:2,post:3": each key before its version gets its own entry.
            for (String module : requested.split(",")) {
                String key = module.split(":")[0];
                Module handler = modules.get(controller + "/" + key);
                if (handler == null) {
                    throw new Failure("未知的接口 " + controller + "/" + key);
                }
                data.put(ANSWER_KEYS.getOrDefault(controller + "/" + key, key), handler.answer(params));
            }
        } catch (Failure failure) {
            error = failure.getMessage();
        }
        answer.put("state", error.isEmpty());
        answer.put("error", error);
        answer.put("data", error.isEmpty() ? data : new JSONObject());
        String host = "http://127.0.0.1:" + server.getAddress().getPort();
        byte[] body = JSON.toJSONString(answer, SerializerFeature.DisableCircularReferenceDetect)
                .replace("${host}", host).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static void parseQuery(String query, Map<String, String> into) {
        if (query == null || query.isEmpty()) {
            return;
        }
        for (String pair : query.split("&")) {
            int eq = pair.indexOf('=');
            String name = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(URLDecoder.decode(name, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        in.transferTo(out);
        return out.toByteArray();
    }

    static int intParam(Map<String, String> params, String name, int fallback) {
        try {
            return Integer.parseInt(params.get(name));
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    /**
     * A cached block: when the client sends the block's own cachetime, it answers localdata so
     * the client keeps its copy; otherwise the whole block with its cachetime.
     */
    private JSONObject cached(JSONObject block, String clientTime) {
        JSONObject answer = new JSONObject(true);
        String cachetime = block.getString("cachetime");
        if (cachetime.equals(clientTime)) {
            answer.put("localdata", true);
            answer.put("cachetime", cachetime);
            return answer;
        }
        answer.putAll(block);
        answer.put("localdata", false);
        return answer;
    }

    private Object startData(Map<String, String> params) {
        return cached(data("start"), params.get("cachetime"));
    }

    private Object shareMenu(Map<String, String> params) {
        return cached(data("share"), params.get("cachetime"));
    }

    /** The articles of one channel, newest first, a page at a time (page 1 is the first). */
    private Object newsList(Map<String, String> params) throws Failure {
        String menuId = params.get("menuid");
        JSONObject channel = data("articles").getJSONObject("channels").getJSONObject(String.valueOf(menuId));
        if (channel == null) {
            throw new Failure("栏目不存在");
        }
        JSONArray items = new JSONArray();
        for (Object item : data("articles").getJSONArray("items")) {
            if (((JSONObject) item).getJSONArray("menuids").contains(Integer.valueOf(menuId))) {
                items.add(item);
            }
        }
        int pageSize = Math.max(1, intParam(params, "pagesize", 20));
        int page = Math.max(1, intParam(params, "page", 1));
        int from = Math.min(items.size(), (page - 1) * pageSize);
        int to = Math.min(items.size(), from + pageSize);
        JSONObject list = new JSONObject(true);
        list.put("lists", listItems(items.subList(from, to)));
        list.put("total", items.size());
        list.put("nextpage", to < items.size());
        JSONObject slide = new JSONObject(true);
        JSONArray slides = new JSONArray();
        for (Object id : channel.getJSONArray("slide")) {
            slides.add(article(String.valueOf(id)));
        }
        slide.put("lists", listItems(slides));
        JSONObject answer = new JSONObject(true);
        answer.put("list", list);
        answer.put("slide", slide);
        return answer;
    }

    /** List rows carry the article's summary fields, not its body. */
    private static JSONArray listItems(java.util.List<Object> items) {
        JSONArray rows = new JSONArray();
        for (Object item : items) {
            JSONObject row = new JSONObject(true);
            row.putAll((JSONObject) item);
            row.remove("content");
            row.remove("menuids");
            row.remove("special");
            rows.add(row);
        }
        return rows;
    }

    JSONObject article(String contentId) throws Failure {
        for (Object item : data("articles").getJSONArray("items")) {
            if (((JSONObject) item).getString("contentid").equals(contentId)) {
                return (JSONObject) item;
            }
        }
        throw new Failure("内容不存在");
    }

    /** A special topic: its head and, per section, the list rows of the section's articles. */
    private JSONObject special(String contentId) throws Failure {
        JSONObject item = article(contentId);
        JSONObject special = item.getJSONObject("special");
        if (special == null) {
            throw new Failure("专题不存在");
        }
        JSONObject answer = new JSONObject(true);
        answer.put("contentid", contentId);
        answer.put("title", item.getString("title"));
        answer.put("thumb", item.getString("thumb"));
        answer.put("desc", special.getString("desc"));
        answer.put("type", special.getIntValue("type"));
        answer.put("toparea", special.getJSONObject("toparea"));
        JSONArray sections = new JSONArray();
        for (Object section : special.getJSONArray("sections")) {
            JSONArray articles = new JSONArray();
            for (Object id : ((JSONObject) section).getJSONArray("contentids")) {
                articles.add(article(String.valueOf(id)));
            }
            sections.add(new JSONObject(true).fluentPut("tag", ((JSONObject) section).getString("tag"))
                    .fluentPut("lists", listItems(articles)));
        }
        answer.put("list", sections);
        return answer;
    }

    /** Keeps what the app reports (statistics, ad views); answers how many there are. */
    synchronized JSONObject record(String kind, Map<String, String> params) {
        java.util.List<Map<String, String>> list = records.computeIfAbsent(kind, k -> new java.util.ArrayList<>());
        list.add(params);
        return new JSONObject().fluentPut("count", list.size());
    }

    /** What the app has reported of one kind ("stats", "posters", "tj"). */
    public synchronized java.util.List<Map<String, String>> records(String kind) {
        return new java.util.ArrayList<>(records.getOrDefault(kind, java.util.Collections.emptyList()));
    }

    private JSONObject agreementState(String deviceId) {
        JSONObject about = data("start").getJSONObject("start").getJSONObject("about");
        int version = about.getIntValue("agreement_version");
        JSONObject answer = new JSONObject(true);
        answer.put("agreement", about.getString("agreement"));
        answer.put("privacy", about.getString("privacy_policy"));
        answer.put("agreement_version", version);
        synchronized (this) {
            answer.put("agree", agreed.getOrDefault(deviceId, 0) >= version);
        }
        return answer;
    }

    private Object agreement(Map<String, String> params) {
        return agreementState(params.get("device_id"));
    }

    private Object agreeAgreement(Map<String, String> params) throws Failure {
        int version = intParam(params, "agreement_version", -1);
        if (version < 0) {
            throw new Failure("缺少协议版本");
        }
        synchronized (this) {
            agreed.put(params.get("device_id"), version);
        }
        return agreementState(params.get("device_id"));
    }

    /** The important news pushed since start_date (seconds): how many the user has not seen. */
    private Object pushCount(Map<String, String> params) {
        long since = Long.parseLong(params.getOrDefault("start_date", "0"));
        int count = 0;
        for (Object push : data("pushes").getJSONArray("list")) {
            if (((JSONObject) push).getLongValue("time") > since) {
                count++;
            }
        }
        return new JSONObject().fluentPut("no_view_count", count);
    }

    public static void main(String[] args) throws IOException {
        int port = Integer.parseInt(args.length > 0 ? args[0] : System.getProperty("cms.port", "8765"));
        File dir = new File(args.length > 1 ? args[1] : System.getProperty("cms.data", "stubs/cms-server/data"));
        CmsServer server = new CmsServer(dir).start(port);
        System.out.println("cms-server: " + server.baseUrl());
    }
}
