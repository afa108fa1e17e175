/*
 * Part of the content-server stand-in (see CmsServer): "ask the government" (app/politics). The
 * module's settings, areas, departments and questions lie in data/consult.json. Lists are filtered
 * and paged from the stored questions, a sent question is stored (after its phone number passed
 * the SMS check), follows and ratings are kept per member, and the ranking is counted from the
 * stored questions. The phone check sends and checks SMS codes as the members' codes are.
 */
package cmsserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

class Consult {
    /** Question states: 0 waiting, 1 accepted, 2 being handled, 3 replied, 7 finished. */
    private static final int FINISHED = 7;

    private final CmsServer server;
    private final Set<String> verified = new HashSet<>();

    Consult(CmsServer server) {
        this.server = server;
        server.module("app/politics/start", p -> data().getJSONObject("start"));
        server.module("app/politics/area", p -> new JSONObject().fluentPut("areas", data().getJSONArray("areas")));
        server.module("app/politics/index", this::index);
        server.module("app/politics/search", this::search);
        server.module("app/politics/content", this::content);
        server.module("app/politics/question", this::question);
        server.module("app/politics/follow", this::follow);
        server.module("app/politics/score", this::score);
        server.module("app/politics/mylist", this::myList);
        server.module("app/politics/myfollow", this::myFollow);
        server.module("app/politics/typelist", p -> data().getJSONArray("types"));
        server.module("app/politics/catelist", this::categories);
        server.module("app/politics/groupcate", this::departmentsOfCategory);
        server.module("app/politics/stat", this::rank);
        server.module("app/politics/sensitive", p -> new JSONObject().fluentPut("hasSensitive", sensitive(p.get("content")) ? 1 : 0));
        server.module("app/politics/mobileverify", p -> server.members.sendCode(p.get("mobile"), p));
        server.module("app/politics/mobileverifysms", this::checkCode);
        server.module("app/politics/create", this::create);
    }

    private JSONObject data() {
        return server.data("consult");
    }

    private JSONArray questions() {
        return data().getJSONArray("questions");
    }

    private JSONObject question(int id) throws CmsServer.Failure {
        for (Object each : questions()) {
            if (((JSONObject) each).getIntValue("id") == id) {
                return (JSONObject) each;
            }
        }
        throw new CmsServer.Failure("问政不存在");
    }

    private JSONObject department(int id) throws CmsServer.Failure {
        for (Object each : data().getJSONArray("groups")) {
            if (((JSONObject) each).getIntValue("id") == id) {
                return (JSONObject) each;
            }
        }
        throw new CmsServer.Failure("部门不存在");
    }

    /** The member's id when the request names a stored member, else "". */
    private String memberId(Map<String, String> params) {
        try {
            return server.members.member(params).getString("memberid");
        } catch (CmsServer.Failure e) {
            return "";
        }
    }

    /** Public questions are open and free of sensitive words; their asker sees them all. */
    private static boolean shownTo(JSONObject question, String memberId) {
        return question.getIntValue("isopen") == 1 && !question.getBooleanValue("sensitive")
                || question.getString("memberid").equals(memberId);
    }

    /** Public questions, top ones first, then newest first. */
    private List<JSONObject> publicQuestions() {
        List<JSONObject> list = new ArrayList<>();
        for (Object each : questions()) {
            if (shownTo((JSONObject) each, "") && ((JSONObject) each).getIntValue("parentid") == 0) {
                list.add((JSONObject) each);
            }
        }
        list.sort((a, b) -> a.getIntValue("istop") != b.getIntValue("istop")
                ? b.getIntValue("istop") - a.getIntValue("istop") : b.getString("created").compareTo(a.getString("created")));
        return list;
    }

    /** A list row, read as the app's consult list items. */
    private JSONObject row(JSONObject question) throws CmsServer.Failure {
        JSONObject row = new JSONObject(true);
        String id = question.getString("id");
        row.put("cid", id);
        row.put("reportid", id);
        row.put("piliticsid", question.getIntValue("id"));
        row.put("title", question.getString("title"));
        row.put("thumb", question.getJSONArray("images").isEmpty() ? "" : question.getJSONArray("images").getString(0));
        row.put("groupname", department(question.getIntValue("groupid")).getString("name"));
        row.put("created", question.getString("created"));
        row.put("pv", question.getString("pv"));
        row.put("status", question.getString("status"));
        row.put("type", "consult");
        row.put("istop", question.getIntValue("istop"));
        return row;
    }

    /** One page (page 1 first) of the questions as rows, under the key the caller reads. */
    private JSONObject page(List<JSONObject> list, String key, Map<String, String> params) throws CmsServer.Failure {
        int pageSize = Math.max(1, CmsServer.intParam(params, "pagesize", 15));
        int page = Math.max(1, CmsServer.intParam(params, "page", 1));
        int from = Math.min(list.size(), (page - 1) * pageSize);
        int to = Math.min(list.size(), from + pageSize);
        JSONArray rows = new JSONArray();
        for (JSONObject question : list.subList(from, to)) {
            rows.add(row(question));
        }
        return new JSONObject(true).fluentPut(key, rows).fluentPut("nextpage", to < list.size());
    }

    /**
     * The questions of an area (area_id: 1 the city's departments, 2 the counties, all without
     * one), a page at a time; the first page carries the slides.
     */
    private Object index(Map<String, String> params) throws CmsServer.Failure {
        int area = CmsServer.intParam(params, "area_id", 0);
        List<JSONObject> list = new ArrayList<>();
        for (JSONObject question : publicQuestions()) {
            if (area == 0 || department(question.getIntValue("groupid")).getIntValue("type") == area) {
                list.add(question);
            }
        }
        JSONObject answer = page(list, "data", params);
        JSONArray flash = new JSONArray();
        if (CmsServer.intParam(params, "page", 1) == 1) {
            for (Object id : data().getJSONArray("flash")) {
                JSONObject article = server.article(String.valueOf(id));
                flash.add(new JSONObject(true).fluentPut("contentid", article.getString("contentid"))
                        .fluentPut("appid", article.getIntValue("appid")).fluentPut("siteid", article.getString("siteid"))
                        .fluentPut("title", article.getString("title")).fluentPut("icon", article.getString("thumb")));
            }
        }
        answer.put("flash", flash);
        return answer;
    }

    /** Public questions whose title or text holds the keyword. */
    private Object search(Map<String, String> params) throws CmsServer.Failure {
        String keyword = params.getOrDefault("keyword", "").trim();
        if (keyword.isEmpty()) {
            throw new CmsServer.Failure("请输入关键字");
        }
        List<JSONObject> list = new ArrayList<>();
        for (JSONObject question : publicQuestions()) {
            if (question.getString("title").contains(keyword) || question.getString("content").contains(keyword)) {
                list.add(question);
            }
        }
        return page(list, "data", params);
    }

    /** A question as the member sees it: its reply, rating, follow state and follow-up question. */
    private JSONObject detail(JSONObject question, String memberId) throws CmsServer.Failure {
        JSONObject detail = new JSONObject(true);
        detail.put("id", question.getIntValue("id"));
        detail.put("cid", question.getIntValue("id"));
        detail.put("title", question.getString("title"));
        detail.put("tstatus", question.getIntValue("status"));
        detail.put("status", question.getIntValue("status"));
        detail.put("groupname", department(question.getIntValue("groupid")).getString("name"));
        detail.put("realname", question.getString("realname"));
        detail.put("created", question.getString("created"));
        JSONArray replies = question.getJSONArray("reply");
        detail.put("update_time", replies.isEmpty() ? question.getString("created")
                : replies.getJSONObject(replies.size() - 1).getString("created"));
        JSONArray images = new JSONArray();
        for (Object image : question.getJSONArray("images")) {
            images.add(new JSONObject().fluentPut("content", image));
        }
        detail.put("contents", new JSONObject(true).fluentPut("text", question.getString("content"))
                .fluentPut("image", images).fluentPut("video", new JSONArray()));
        detail.put("member", new JSONObject().fluentPut("memberid", question.getString("memberid")));
        detail.put("is_follow", question.getJSONArray("followers").contains(memberId) ? 1 : 0);
        JSONArray reply = new JSONArray();
        for (Object each : replies) {
            JSONObject item = new JSONObject(true);
            item.putAll((JSONObject) each);
            item.put("group", new JSONObject().fluentPut("name", detail.getString("groupname")));
            reply.add(item);
        }
        detail.put("reply", reply);
        detail.put("israted", question.containsKey("rate") ? 1 : 0);
        detail.put("rate", question.getIntValue("rate"));
        for (Object each : questions()) {
            if (((JSONObject) each).getIntValue("parentid") == question.getIntValue("id")) {
                detail.put("requesinfo", detail((JSONObject) each, memberId));
            }
        }
        JSONArray related = new JSONArray();
        for (Object id : question.getJSONArray("related") == null ? new JSONArray() : question.getJSONArray("related")) {
            JSONObject article = server.article(String.valueOf(id));
            related.add(new JSONObject(true).fluentPut("appid", article.getIntValue("appid"))
                    .fluentPut("contentid", article.getString("contentid")).fluentPut("title", article.getString("title"))
                    .fluentPut("thumb", article.getString("thumb")).fluentPut("publishd", article.getString("created"))
                    .fluentPut("url", article.getString("url")).fluentPut("thumbs", article.getJSONArray("thumbs")));
        }
        detail.put("related", related);
        return detail;
    }

    /** A question's page: counts a read. */
    private Object content(Map<String, String> params) throws CmsServer.Failure {
        JSONObject question = question(CmsServer.intParam(params, "contentid", 0));
        String memberId = memberId(params);
        if (!shownTo(question, memberId)) {
            throw new CmsServer.Failure("问政不存在");
        }
        question.put("pv", question.getIntValue("pv") + 1);
        return detail(question, memberId);
    }

    /** The asker's own question, to fill the form when it is changed or asked on. */
    private Object question(Map<String, String> params) throws CmsServer.Failure {
        JSONObject question = question(CmsServer.intParam(params, "contentid", 0));
        if (!question.getString("memberid").equals(server.members.member(params).getString("memberid"))) {
            throw new CmsServer.Failure("只能修改自己的问政");
        }
        JSONObject department = department(question.getIntValue("groupid"));
        JSONObject form = new JSONObject(true);
        form.put("title", question.getString("title"));
        form.put("typeid", question.getIntValue("typeid"));
        form.put("type", named(data().getJSONArray("types"), question.getIntValue("typeid")));
        form.put("groupid", department.getIntValue("id"));
        form.put("groupname", department.getString("name"));
        form.put("isopen", question.getIntValue("isopen"));
        form.put("isflag", question.getIntValue("isflag"));
        form.put("contents", new JSONObject(true).fluentPut("text", question.getString("content"))
                .fluentPut("image", new JSONArray()).fluentPut("video", new JSONArray()).fluentPut("audio", new JSONArray()));
        form.put("parentdepartment", new JSONArray().fluentAdd(new JSONObject(true)
                .fluentPut("area", department.getIntValue("area"))
                .fluentPut("category", named(data().getJSONArray("categories"), department.getIntValue("categoryid")))
                .fluentPut("categoryid", department.getIntValue("categoryid")).fluentPut("type", department.getIntValue("type"))));
        return form;
    }

    private static String named(JSONArray items, int id) {
        for (Object each : items) {
            if (((JSONObject) each).getIntValue("id") == id) {
                return ((JSONObject) each).getString("name");
            }
        }
        return "";
    }

    /** Follows (action follow) or stops following (unfollow) a question (pid or contentid). */
    private Object follow(Map<String, String> params) throws CmsServer.Failure {
        String memberId = server.members.member(params).getString("memberid");
        JSONObject question = question(CmsServer.intParam(params, "pid", CmsServer.intParam(params, "contentid", 0)));
        JSONArray followers = question.getJSONArray("followers");
        if ("unfollow".equals(params.get("action"))) {
            followers.remove(memberId);
        } else if (!followers.contains(memberId)) {
            followers.add(memberId);
        }
        return new JSONObject().fluentPut("is_follow", followers.contains(memberId) ? 1 : 0);
    }

    /** The asker rates a reply once: rate1 1 satisfied, 2 not. */
    private Object score(Map<String, String> params) throws CmsServer.Failure {
        String memberId = server.members.member(params).getString("memberid");
        int replyId = CmsServer.intParam(params, "replyid", 0);
        for (Object each : questions()) {
            JSONObject question = (JSONObject) each;
            for (Object reply : question.getJSONArray("reply")) {
                if (((JSONObject) reply).getIntValue("replyid") == replyId) {
                    if (!question.getString("memberid").equals(memberId)) {
                        throw new CmsServer.Failure("只有提问人可以评价");
                    }
                    if (question.containsKey("rate")) {
                        throw new CmsServer.Failure("已评价");
                    }
                    int rate = CmsServer.intParam(params, "rate1", 0);
                    if (rate != 1 && rate != 2) {
                        throw new CmsServer.Failure("请选择评价");
                    }
                    question.put("rate", rate);
                    return "ok";
                }
            }
        }
        throw new CmsServer.Failure("回复不存在");
    }

    /** The member's questions, newest first. */
    private Object myList(Map<String, String> params) throws CmsServer.Failure {
        String memberId = server.members.member(params).getString("memberid");
        List<JSONObject> list = new ArrayList<>();
        for (Object each : questions()) {
            if (((JSONObject) each).getString("memberid").equals(memberId)) {
                list.add((JSONObject) each);
            }
        }
        list.sort((a, b) -> b.getString("created").compareTo(a.getString("created")));
        return page(list, "data", params);
    }

    /** The questions the member follows. */
    private Object myFollow(Map<String, String> params) throws CmsServer.Failure {
        String memberId = server.members.member(params).getString("memberid");
        List<JSONObject> list = new ArrayList<>();
        for (Object each : questions()) {
            if (((JSONObject) each).getJSONArray("followers").contains(memberId)) {
                list.add((JSONObject) each);
            }
        }
        return page(list, "items", params);
    }

    /** The department categories of a unit type (group_type 1 the city's, 2 the counties'). */
    private Object categories(Map<String, String> params) {
        int type = CmsServer.intParam(params, "group_type", 1);
        JSONArray list = new JSONArray();
        for (Object each : data().getJSONArray("categories")) {
            if (((JSONObject) each).getIntValue("group_type") == type) {
                list.add(each);
            }
        }
        return list;
    }

    /** The departments of a category and unit type, in an area (area_id, all when missing). */
    private Object departmentsOfCategory(Map<String, String> params) {
        int area = CmsServer.intParam(params, "area_id", 0);
        JSONArray list = new JSONArray();
        for (Object each : data().getJSONArray("groups")) {
            JSONObject department = (JSONObject) each;
            if (department.getIntValue("categoryid") == CmsServer.intParam(params, "categoryid", 0)
                    && department.getIntValue("type") == CmsServer.intParam(params, "group_type", 1)
                    && (area == 0 || department.getIntValue("area") == area)) {
                list.add(department);
            }
        }
        return list;
    }

    /** Percent of the questions that pass the test, "0%" for none. */
    private static String percent(List<JSONObject> list, java.util.function.Predicate<JSONObject> test) {
        long passed = list.stream().filter(test).count();
        return (list.isEmpty() ? 0 : Math.round(100.0 * passed / list.size())) + "%";
    }

    /** The month ("yyyy-MM") of the newest question: the stored questions' present. */
    private String currentMonth() {
        String newest = "";
        for (Object each : questions()) {
            String created = ((JSONObject) each).getString("created");
            newest = created.compareTo(newest) > 0 ? created : newest;
        }
        return newest.substring(0, 7);
    }

    /**
     * The ranking of the departments asked in the time range (stattime 0 this month, 1 this year),
     * by the share of their questions replied to (stattype 0) or finished (1), best first.
     */
    private Object rank(Map<String, String> params) {
        String period = CmsServer.intParam(params, "stattime", 0) == 0 ? currentMonth() : currentMonth().substring(0, 4);
        List<JSONObject> rows = new ArrayList<>();
        for (Object each : data().getJSONArray("groups")) {
            List<JSONObject> list = new ArrayList<>();
            for (Object question : questions()) {
                if (((JSONObject) question).getIntValue("groupid") == ((JSONObject) each).getIntValue("id")
                        && ((JSONObject) question).getString("created").startsWith(period)) {
                    list.add((JSONObject) question);
                }
            }
            if (!list.isEmpty()) {
                rows.add(new JSONObject(true).fluentPut("name", ((JSONObject) each).getString("name"))
                        .fluentPut("reply_rate", percent(list, q -> !q.getJSONArray("reply").isEmpty()))
                        .fluentPut("finish_rate", percent(list, q -> q.getIntValue("status") == FINISHED)));
            }
        }
        String key = CmsServer.intParam(params, "stattype", 0) == 0 ? "reply_rate" : "finish_rate";
        rows.sort((a, b) -> Integer.parseInt(b.getString(key).replace("%", "")) - Integer.parseInt(a.getString(key).replace("%", "")));
        return new JSONObject(true).fluentPut("data", rows).fluentPut("nextpage", false);
    }

    private boolean sensitive(String text) {
        for (Object word : data().getJSONArray("sensitive")) {
            if (text != null && text.contains((String) word)) {
                return true;
            }
        }
        return false;
    }

    /** The number passes the phone check with the last SMS code sent to it (see Members). */
    private synchronized Object checkCode(Map<String, String> params) throws CmsServer.Failure {
        verified.add(server.members.checkCode(params.get("mobile"), params.get("code")));
        return "ok";
    }

    /**
     * Stores a question of the member: a new one, a follow-up of an answered one of theirs
     * (parentid), or a change of their waiting one (id). The phone number must have passed the SMS
     * check. A question with a sensitive word is kept, but only its asker sees it.
     */
    private Object create(Map<String, String> params) throws CmsServer.Failure {
        JSONObject member = server.members.member(params);
        String title = params.getOrDefault("title", "").trim();
        String content = params.getOrDefault("content", "").trim();
        if (title.isEmpty() || content.isEmpty()) {
            throw new CmsServer.Failure("标题和正文不能为空");
        }
        String mobile = params.getOrDefault("mobile", "");
        synchronized (this) {
            if (!verified.remove(mobile)) {
                throw new CmsServer.Failure("请先验证手机号码");
            }
        }
        JSONObject department = department(CmsServer.intParam(params, "groupid", 0));
        int typeId = CmsServer.intParam(params, "typeid", 0);
        if (named(data().getJSONArray("types"), typeId).isEmpty()) {
            throw new CmsServer.Failure("请选择问题类型");
        }
        JSONObject question;
        int changed = CmsServer.intParam(params, "id", 0);
        if (changed != 0) {
            question = question(changed);
            if (!question.getString("memberid").equals(member.getString("memberid")) || question.getIntValue("status") != 0) {
                throw new CmsServer.Failure("该问政不能修改");
            }
        } else {
            question = new JSONObject(true);
            int parent = CmsServer.intParam(params, "parentid", 0);
            if (parent != 0) {
                JSONObject asked = question(parent);
                if (!asked.getString("memberid").equals(member.getString("memberid")) || asked.getJSONArray("reply").isEmpty()) {
                    throw new CmsServer.Failure("只能对自己已回复的问政继续提问");
                }
                question.put("parentid", parent);
            }
            int id = 0;
            for (Object each : questions()) {
                id = Math.max(id, ((JSONObject) each).getIntValue("id"));
            }
            question.put("id", id + 1);
            question.put("memberid", member.getString("memberid"));
            question.put("realname", member.getString("nickname"));
            question.put("created", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date()));
            question.put("status", 0);
            question.put("istop", 0);
            question.put("pv", 0);
            question.put("followers", new JSONArray());
            question.put("reply", new JSONArray());
            questions().add(question);
        }
        question.put("title", title);
        question.put("content", content);
        question.put("typeid", typeId);
        question.put("groupid", department.getIntValue("id"));
        question.put("mobile", mobile);
        question.put("isopen", CmsServer.intParam(params, "isopen", 1));
        question.put("isflag", CmsServer.intParam(params, "isflag", 0));
        question.put("sensitive", sensitive(title + content));
        JSONArray images = new JSONArray();
        String files = params.get("files");
        // Uploaded pictures are served under /files/ by the id the upload gave them.
        for (Object file : files == null || files.isEmpty() ? new JSONArray() : JSON.parseArray(files)) {
            if ("image".equals(((JSONObject) file).getString("type"))) {
                images.add("${host}/files/" + ((JSONObject) file).getString("id"));
            }
        }
        question.put("images", images);
        return new JSONObject(true).fluentPut("id", question.getIntValue("id"))
                .fluentPut("hasSensitive", question.getBooleanValue("sensitive") ? 1 : 0);
    }
}
