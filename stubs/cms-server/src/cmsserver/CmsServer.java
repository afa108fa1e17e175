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
import java.net.HttpURLConnection;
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

    /** What the app adds to the menu id of a shared channel (see menuData). */
    private static final int SHARED_MENU_OFFSET = 10001;

    /** Modules whose answer the app reads under another key than the one it asked for. */
    private static final Map<String, String> ANSWER_KEYS = Map.of("member/agreeagreement", "agreement", "member/destroy", "resetpw");

    private final File dataDir;
    private final Map<String, java.util.List<Map<String, String>>> records = new HashMap<>();
    /** The agreement version each device agreed to. */
    private final Map<String, Integer> agreed = new HashMap<>();
    private final Map<String, JSONObject> files = new HashMap<>();
    /** Uploaded files by their stored name. */
    private final Map<String, byte[]> uploads = new HashMap<>();
    private final Map<String, Module> modules = new HashMap<>();
    private HttpServer server;
    public final Members members;

    public CmsServer(File dataDir) {
        this.dataDir = dataDir;
        modules.put("start/common", this::startData);
        modules.put("share/menu", this::shareMenu);
        modules.put("menudata/common", this::menuData);
        modules.put("share/lbs", this::localList);
        modules.put("share/arealist", this::areaList);
        modules.put("special/newcom", p -> special(p.get("contentid")));
        modules.put("stat/start", p -> record("stats", p));
        modules.put("stat/installation", p -> record("stats", p));
        modules.put("poster/common", p -> record("posters", p));
        modules.put("member/agreement", this::agreement);
        // Agreeing answers with the agreement state, under the key the app reads it from.
        modules.put("member/agreeagreement", this::agreeAgreement);
        modules.put("member/destroynotice", p -> data("start").getJSONObject("start").getJSONObject("about")
                .fluentPut("version", "1"));
        modules.put("pushlog/common", this::pushLog);
        modules.put("upload/common", this::uploadAnswer);
        modules.put("search/recommendwords", p -> new JSONObject().fluentPut("data", data("words").getJSONArray("hot")));
        // Each area's modules, in a class of its own.
        members = new Members(this);
        new Weather(this);
        new Radio(this);
        new Politicians(this);
        new Details(this);
        new Comments(this);
        new Collections(this);
        new RedEnvelopes(this);
        new Search(this);
        new Reports(this);
        new Services(this);
        new Live(this);
        new Consult(this);
        new Mall(this, new Credits(this));
        new Feedback(this);
        new Invites(this);
        new Contributions(this);
        new Accounts(this);
    }

    /** Serves the module (controller/key) with the handler. */
    void module(String name, Module handler) {
        modules.put(name, handler);
    }

    /** Serves the files under data on a free port of 127.0.0.1 when port is 0. */
    public CmsServer start(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext(API_PATH, this::handle);
        server.createContext("/files/", this::file);
        server.createContext("/tj/", exchange -> {
            record("tj", queryOf(exchange));
            exchange.sendResponseHeaders(HttpURLConnection.HTTP_NO_CONTENT, -1);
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

    /** Files the data point at (pictures), and the uploaded ones, under /files/. */
    private void file(HttpExchange exchange) throws IOException {
        File file = new File(new File(dataDir, "files"), new File(exchange.getRequestURI().getPath()).getName());
        byte[] body = upload(exchange.getRequestURI().getPath());
        if (body == null && !file.isFile()) {
            exchange.sendResponseHeaders(HttpURLConnection.HTTP_NOT_FOUND, -1);
            exchange.close();
            return;
        }
        body = body != null ? body : Files.readAllBytes(file.toPath());
        exchange.getResponseHeaders().set("Content-Type", file.getName().endsWith(".png") ? "image/png" : "application/octet-stream");
        exchange.sendResponseHeaders(HttpURLConnection.HTTP_OK, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private void handle(HttpExchange exchange) throws IOException {
        Map<String, String> params = queryOf(exchange);
        if ("POST".equals(exchange.getRequestMethod())) {
            String type = exchange.getRequestHeaders().getFirst("Content-Type");
            byte[] body = readAll(exchange.getRequestBody());
            if (type != null && type.startsWith("multipart/form-data")) {
                parseMultipart(body, type.substring(type.indexOf("boundary=") + "boundary=".length()), params);
            } else {
                parseQuery(new String(body, StandardCharsets.UTF_8), params);
            }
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
        exchange.sendResponseHeaders(HttpURLConnection.HTTP_OK, body.length);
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

    /**
     * A multipart body: each plain field joins the parameters, and each file is stored and its
     * part's name then holds the file's URL (the ${host} placeholder stands for this server).
     */
    private void parseMultipart(byte[] body, String boundary, Map<String, String> into) {
        // ISO-8859-1 keeps each byte as one char, so the files' bytes survive the split.
        String text = new String(body, StandardCharsets.ISO_8859_1);
        for (String part : text.split("--" + java.util.regex.Pattern.quote(boundary))) {
            int headerEnd = part.indexOf("\r\n\r\n");
            if (headerEnd < 0) {
                continue;
            }
            String headers = part.substring(0, headerEnd);
            String content = part.substring(headerEnd + 4, Math.max(headerEnd + 4, part.length() - 2));
            java.util.regex.Matcher name = java.util.regex.Pattern.compile("name=\"([^\"]*)\"").matcher(headers);
            java.util.regex.Matcher filename = java.util.regex.Pattern.compile("filename=\"([^\"]*)\"").matcher(headers);
            if (!name.find()) {
                continue;
            }
            if (filename.find()) {
                into.put(name.group(1), storeUpload(filename.group(1), content.getBytes(StandardCharsets.ISO_8859_1)));
            } else {
                into.put(name.group(1), new String(content.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
            }
        }
    }

    /** Keeps an uploaded file; answers the URL it is then served under. */
    synchronized String storeUpload(String name, byte[] content) {
        String stored = "upload" + (uploads.size() + 1) + "-" + new File(name).getName();
        uploads.put(stored, content);
        return "${host}/files/" + stored;
    }

    /** The file uploaded under the URL's name, or null. */
    public synchronized byte[] upload(String url) {
        return uploads.get(url.substring(url.lastIndexOf('/') + 1));
    }

    /** An uploaded file (the "file" part): its URL, and the id and path the app keeps of it. */
    private Object uploadAnswer(Map<String, String> params) throws Failure {
        String url = params.get("file");
        if (url == null) {
            throw new Failure("没有上传文件");
        }
        JSONObject answer = new JSONObject(true);
        answer.put("url", url);
        answer.put("path", url);
        answer.put("id", url.substring(url.lastIndexOf('/') + 1));
        answer.put("file_identifier", params.get("file_identifier"));
        return answer;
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

    /**
     * A channel's content: the personal page for an "individualization" channel, else its list.
     * The app asks for a shared channel (share/menu) under its menu id plus 10001, which keeps
     * those apart from the ids of its own menus.
     */
    private Object menuData(Map<String, String> params) throws Failure {
        int shifted = intParam(params, "menuid", 0) - SHARED_MENU_OFFSET;
        for (Object shared : sharedMenus()) {
            if (((JSONObject) shared).getIntValue("menuid") == shifted) {
                params.put("menuid", String.valueOf(shifted));
            }
        }
        JSONObject menu = menu(params.get("menuid"));
        return menu != null && "individualization".equals(menu.getString("type")) ? personal(params) : newsList(params);
    }

    /** The menu (or channel) with the id, among the start menus, their channels and the shared channels. */
    private JSONObject menu(String menuId) {
        JSONArray menus = new JSONArray();
        for (Object menu : data("start").getJSONArray("menu")) {
            menus.add(menu);
            JSONArray submenu = ((JSONObject) menu).getJSONArray("submenu");
            menus.addAll(submenu == null ? new JSONArray() : submenu);
        }
        menus.addAll(sharedMenus());
        for (Object menu : menus) {
            if (((JSONObject) menu).getString("menuid").equals(menuId)) {
                return (JSONObject) menu;
            }
        }
        return null;
    }

    /** The channels offered for subscription: the recommended ones and those of each group. */
    private JSONArray sharedMenus() {
        JSONArray menus = new JSONArray();
        menus.addAll(data("share").getJSONArray("recommend"));
        for (Object group : data("share").getJSONArray("list")) {
            menus.addAll(((JSONObject) group).getJSONArray("children"));
        }
        return menus;
    }

    private JSONObject channel(String menuId) throws Failure {
        JSONObject channel = data("articles").getJSONObject("channels").getJSONObject(String.valueOf(menuId));
        if (channel == null) {
            throw new Failure("栏目不存在");
        }
        return channel;
    }

    /** The articles of the channel, in stored order; of one area only when area is not null. */
    private JSONArray channelItems(String menuId, String area) {
        JSONArray items = new JSONArray();
        for (Object item : data("articles").getJSONArray("items")) {
            JSONObject article = (JSONObject) item;
            if (article.getJSONArray("menuids").contains(Integer.valueOf(menuId))
                    && (area == null || area.equals(article.getString("area")))) {
                items.add(item);
            }
        }
        return items;
    }

    /** The articles of one channel, newest first, a page at a time (page 1 is the first). */
    private Object newsList(Map<String, String> params) throws Failure {
        String menuId = params.get("menuid");
        JSONObject channel = channel(menuId);
        return listAnswer(channelItems(menuId, null), channel, null, params);
    }

    /** One page of the items with the channel's slides (of the area, when one is given). */
    private JSONObject listAnswer(JSONArray items, JSONObject channel, String area, Map<String, String> params)
            throws Failure {
        int pageSize = Math.max(1, intParam(params, "pagesize", 20));
        int page = Math.max(1, intParam(params, "page", 1));
        int from = Math.min(items.size(), (page - 1) * pageSize);
        int to = Math.min(items.size(), from + pageSize);
        JSONObject list = new JSONObject(true);
        list.put("lists", listItems(items.subList(from, to)));
        list.put("total", items.size());
        list.put("nextpage", to < items.size());
        JSONObject slide = new JSONObject(true);
        JSONArray slides = articles(channel.getJSONArray("slide"));
        slides.removeIf(article -> area != null && !area.equals(((JSONObject) article).getString("area")));
        slide.put("lists", listItems(slides));
        JSONObject answer = new JSONObject(true);
        answer.put("list", list);
        answer.put("slide", slide);
        return answer;
    }

    /**
     * The local channel for the area the reader picked (areaname) or, without one, for the area
     * nearest the reader's position (lng, lat): that area's articles and slides, and its weather.
     */
    private Object localList(Map<String, String> params) throws Failure {
        String menuId = params.get("menuid");
        JSONObject channel = channel(menuId);
        JSONObject area = null;
        String areaName = params.get("areaname");
        if (areaName != null && !areaName.isEmpty()) {
            for (Object each : data("areas").getJSONArray("areas")) {
                if (areaName.equals(((JSONObject) each).getString("areaname"))) {
                    area = (JSONObject) each;
                }
            }
            if (area == null) {
                throw new Failure("地区不存在");
            }
        } else {
            area = (JSONObject) areasByDistance(params).get(0);
        }
        String name = area.getString("areaname");
        JSONObject answer = listAnswer(channelItems(menuId, name), channel, name, params);
        JSONObject location = new JSONObject(true);
        for (String key : new String[]{"areaname", "weather", "degrees", "thumb"}) {
            location.put(key, area.get(key));
        }
        answer.put("location", location);
        return answer;
    }

    /** The areas, nearest to the reader's position (lng, lat) first, and the nearest as nowarea. */
    private Object areaList(Map<String, String> params) throws Failure {
        JSONArray areas = areasByDistance(params);
        JSONArray names = new JSONArray();
        for (Object area : areas) {
            names.add(((JSONObject) area).getString("areaname"));
        }
        return new JSONObject(true).fluentPut("areaname", names).fluentPut("nowarea", names.get(0));
    }

    private JSONArray areasByDistance(Map<String, String> params) throws Failure {
        double lng;
        double lat;
        try {
            lng = Double.parseDouble(params.get("lng"));
            lat = Double.parseDouble(params.get("lat"));
        } catch (NullPointerException | NumberFormatException e) {
            throw new Failure("无法获取位置");
        }
        JSONArray areas = new JSONArray(new java.util.ArrayList<>(data("areas").getJSONArray("areas")));
        areas.sort(java.util.Comparator.comparingDouble(area -> Math.hypot(
                ((JSONObject) area).getDoubleValue("lng") - lng, ((JSONObject) area).getDoubleValue("lat") - lat)));
        return areas;
    }

    /**
     * The personal channel: its slides, a part per source channel (the newest items of that
     * channel), and its services, split into the recommended ones and the rest.
     */
    private Object personal(Map<String, String> params) throws Failure {
        JSONObject channel = channel(params.get("menuid"));
        JSONObject menu = new JSONObject(true);
        JSONArray parts = new JSONArray();
        for (Object each : channel.getJSONArray("parts")) {
            JSONObject part = (JSONObject) each;
            JSONArray items = channelItems(part.getString("content_id"), null);
            JSONObject list = new JSONObject(true);
            list.put("content_id", part.getIntValue("content_id"));
            list.put("part_name", part.getString("part_name"));
            list.put("sort", part.getIntValue("sort"));
            list.put("lists", listItems(items.subList(0, Math.min(items.size(), part.getIntValue("size")))));
            parts.add(list);
        }
        menu.put("lists", parts);
        menu.put("slides", new JSONObject(true).fluentPut("lists", listItems(articles(channel.getJSONArray("slide")))));
        JSONObject service = channel.getJSONObject("service");
        JSONArray recommends = new JSONArray();
        JSONArray others = new JSONArray();
        for (Object item : service.getJSONArray("items")) {
            (((JSONObject) item).getIntValue("recommend") == 1 ? recommends : others).add(item);
        }
        menu.put("service", new JSONObject(true).fluentPut("sort", service.getIntValue("sort"))
                .fluentPut("number", service.getIntValue("number"))
                .fluentPut("services", new JSONObject(true).fluentPut("recommends", recommends).fluentPut("service", others)));
        return new JSONObject(true).fluentPut("menu", menu);
    }

    /** List rows carry the article's summary fields, not its body. */
    static JSONArray listItems(java.util.List<Object> items) {
        JSONArray rows = new JSONArray();
        for (Object item : items) {
            JSONObject row = new JSONObject(true);
            row.putAll((JSONObject) item);
            row.remove("content");
            row.remove("menuids");
            row.remove("special");
            row.remove("area");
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

    /** The articles with the ids, in their order. */
    private JSONArray articles(JSONArray contentIds) throws Failure {
        JSONArray articles = new JSONArray();
        for (Object id : contentIds) {
            articles.add(article(String.valueOf(id)));
        }
        return articles;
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
            sections.add(new JSONObject(true).fluentPut("tag", ((JSONObject) section).getString("tag"))
                    .fluentPut("lists", listItems(articles(((JSONObject) section).getJSONArray("contentids")))));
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

    /**
     * The important news: with return_no_view_count, how many were pushed since start_date
     * (seconds); else the pushed articles, newest first, a page at a time, in the sections today,
     * yesterday and past, with the next page's number.
     */
    private Object pushLog(Map<String, String> params) throws Failure {
        JSONArray pushes = new JSONArray(new java.util.ArrayList<>(data("pushes").getJSONArray("list")));
        pushes.sort(java.util.Comparator.comparingLong(push -> -((JSONObject) push).getLongValue("time")));
        if (params.containsKey("return_no_view_count")) {
            long since = Long.parseLong(params.getOrDefault("start_date", "0"));
            pushes.removeIf(push -> ((JSONObject) push).getLongValue("time") <= since);
            return new JSONObject().fluentPut("no_view_count", pushes.size());
        }
        int pageSize = Math.max(1, intParam(params, "pagesize", 20));
        int page = Math.max(1, intParam(params, "page", 1));
        int from = Math.min(pushes.size(), (page - 1) * pageSize);
        int to = Math.min(pushes.size(), from + pageSize);
        long today = java.time.LocalDate.now().atStartOfDay(java.time.ZoneId.systemDefault()).toEpochSecond();
        JSONObject answer = new JSONObject(true);
        for (String section : new String[]{"today", "yesterday", "past"}) {
            answer.put(section, new JSONArray());
        }
        for (Object each : pushes.subList(from, to)) {
            JSONObject push = (JSONObject) each;
            long time = push.getLongValue("time");
            JSONObject row = (JSONObject) listItems(java.util.List.of(article(push.getString("contentid")))).get(0);
            row.put("title", push.getString("title"));
            answer.getJSONArray(time >= today ? "today" : time >= today - 86400 ? "yesterday" : "past").add(row);
        }
        answer.put("hasMore", to < pushes.size());
        answer.put("page", to < pushes.size() ? page + 1 : page);
        return answer;
    }

    public static void main(String[] args) throws IOException {
        int port = Integer.parseInt(args.length > 0 ? args[0] : System.getProperty("cms.port", "8765"));
        File dir = new File(args.length > 1 ? args[1] : System.getProperty("cms.data", "stubs/cms-server/data"));
        CmsServer server = new CmsServer(dir).start(port);
        System.out.println("cms-server: " + server.baseUrl());
    }
}
