/*
 * Part of the content-server stand-in (see CmsServer): the media accounts (ctmedia), from
 * data/accounts.json, and the WeChat and Weibo accounts (app/twowei), from data/twowei.json.
 * Subscriptions are kept per member, and questions per account and member, answered or not.
 */
package cmsserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

class Accounts {
    private final CmsServer server;
    /** The accounts each member follows, by member id. */
    private final Map<String, Set<String>> subscriptions = new HashMap<>();
    private int lastFaqId = 1000;

    Accounts(CmsServer server) {
        this.server = server;
        server.module("ctmedia/common", this::home);
        server.module("ctmedia/arealist", p -> new JSONObject().fluentPut("list", data().getJSONArray("areas")));
        server.module("ctmedia/subscribelist", this::accountList);
        server.module("ctmedia/subscribe", p -> subscribe(p, true));
        server.module("ctmedia/unsubscribe", p -> subscribe(p, false));
        server.module("ctmedia/account", this::accountPage);
        server.module("ctmedia/detail", this::detail);
        server.module("ctmedia/faq", this::faqList);
        server.module("ctmedia/faqdetail", p -> new JSONObject().fluentPut("data", shownFaq(faq(p.get("faqid")))));
        server.module("ctmedia/faqpost", this::postFaq);
        server.module("app/twowei/wb", p -> twoWei("wb", p));
        server.module("app/twowei/wx", p -> twoWei("wx", p));
    }

    private JSONObject data() {
        return server.data("accounts");
    }

    /** One page of the rows ({"data": rows, "nextpage": …}); page 1 is the first. */
    private static JSONObject page(List<Object> rows, Map<String, String> params) {
        int pageSize = Math.max(1, CmsServer.intParam(params, "pagesize", 20));
        int from = Math.min(rows.size(), (Math.max(1, CmsServer.intParam(params, "page", 1)) - 1) * pageSize);
        int to = Math.min(rows.size(), from + pageSize);
        return new JSONObject(true).fluentPut("data", new JSONArray(rows.subList(from, to))).fluentPut("nextpage", to < rows.size());
    }

    private synchronized Set<String> followed(String memberId) {
        return subscriptions.computeIfAbsent(memberId, k -> new HashSet<>());
    }

    private JSONObject account(String accountId) throws CmsServer.Failure {
        for (Object each : data().getJSONArray("accounts")) {
            if (((JSONObject) each).getString("accountId").equals(accountId)) {
                return (JSONObject) each;
            }
        }
        throw new CmsServer.Failure("账号不存在");
    }

    /** What the app is told of an account, with whether the request's member follows it. */
    private JSONObject shownAccount(JSONObject account, Map<String, String> params) {
        JSONObject shown = new JSONObject(true);
        for (String key : new String[]{"accountId", "accountName", "avatar", "desc", "isFaq", "subscribeNum"}) {
            shown.put(key, account.get(key));
        }
        shown.put("issubscribed", followed(params.get("memberid")).contains(account.getString("accountId")) ? 1 : 0);
        return shown;
    }

    private JSONArray shownAccounts(List<Object> accounts, Map<String, String> params) {
        JSONArray shown = new JSONArray();
        for (Object account : accounts) {
            shown.add(shownAccount((JSONObject) account, params));
        }
        return shown;
    }

    /** The articles of one account (all when accountId is null), of one category when it is given. */
    private JSONArray articles(String accountId, String categoryId) throws CmsServer.Failure {
        JSONArray rows = new JSONArray();
        for (Object each : data().getJSONArray("articles")) {
            JSONObject article = (JSONObject) each;
            if ((accountId == null || accountId.equals(article.getString("accountId")))
                    && (categoryId == null || categoryId.isEmpty() || categoryId.equals(article.getString("category_id")))) {
                JSONObject row = new JSONObject(true);
                row.putAll(article);
                row.remove("content");
                row.put("account_name", account(article.getString("accountId")).getString("accountName"));
                rows.add(row);
            }
        }
        return rows;
    }

    /** The recommended accounts and a page of the newest articles of all accounts. */
    private Object home(Map<String, String> params) throws CmsServer.Failure {
        JSONArray recommended = new JSONArray();
        for (Object account : data().getJSONArray("accounts")) {
            if (((JSONObject) account).getIntValue("recommend") == 1) {
                recommended.add(account);
            }
        }
        return new JSONObject(true).fluentPut("ctmedia", shownAccounts(recommended, params))
                .fluentPut("content", page(articles(null, null), params));
    }

    /**
     * The accounts to subscribe to: the recommended ones (isrecommend 1) or those of the area,
     * and of them those whose name or description holds the keyword.
     */
    private Object accountList(Map<String, String> params) {
        String areaId = params.getOrDefault("areaid", "");
        String keyword = params.getOrDefault("keyword", "");
        boolean recommended = "1".equals(params.get("isrecommend"));
        JSONArray found = new JSONArray();
        for (Object each : data().getJSONArray("accounts")) {
            JSONObject account = (JSONObject) each;
            boolean inArea = keyword.isEmpty() ? (recommended ? account.getIntValue("recommend") == 1
                    : areaId.equals(account.getString("area_id"))) : areaId.isEmpty() || areaId.equals(account.getString("area_id"));
            if (inArea && (account.getString("accountName").contains(keyword) || account.getString("desc").contains(keyword))) {
                found.add(account);
            }
        }
        return page(shownAccounts(found, params), params);
    }

    private synchronized Object subscribe(Map<String, String> params, boolean subscribe) throws CmsServer.Failure {
        server.members.member(params);
        JSONObject account = account(params.get("accountid"));
        Set<String> followed = followed(params.get("memberid"));
        if (subscribe ? !followed.add(account.getString("accountId")) : !followed.remove(account.getString("accountId"))) {
            throw new CmsServer.Failure(subscribe ? "已关注" : "未关注");
        }
        account.put("subscribeNum", account.getIntValue("subscribeNum") + (subscribe ? 1 : -1));
        return new JSONObject().fluentPut("data", 1);
    }

    /** An account's home: the account, its categories, a page of its articles (of a category), services and share. */
    private Object accountPage(Map<String, String> params) throws CmsServer.Failure {
        JSONObject account = account(params.get("accountid"));
        JSONObject share = new JSONObject(true).fluentPut("title", account.getString("accountName"))
                .fluentPut("desc", account.getString("desc")).fluentPut("url", "${host}/ctmedia/" + account.getString("accountId"))
                .fluentPut("avater", account.getString("avatar"));
        return new JSONObject(true).fluentPut("account", shownAccount(account, params))
                .fluentPut("category", account.getJSONArray("categories"))
                .fluentPut("content", page(articles(account.getString("accountId"), params.get("categoryid")), params))
                .fluentPut("service", new JSONObject().fluentPut("list", account.getJSONArray("services")))
                .fluentPut("share", share);
    }

    private Object detail(Map<String, String> params) throws CmsServer.Failure {
        for (Object each : data().getJSONArray("articles")) {
            JSONObject article = (JSONObject) each;
            if (article.getString("contentId").equals(params.get("contentid"))) {
                JSONObject content = new JSONObject(true);
                content.putAll(article);
                content.put("shareurl", "${host}/ctmedia/content/" + article.getString("contentId"));
                return new JSONObject(true).fluentPut("account", shownAccount(account(article.getString("accountId")), params))
                        .fluentPut("content", content);
            }
        }
        throw new CmsServer.Failure("内容不存在");
    }

    private JSONObject faq(String faqId) throws CmsServer.Failure {
        for (Object each : data().getJSONArray("faqs")) {
            if (((JSONObject) each).getString("faqid").equals(faqId)) {
                return (JSONObject) each;
            }
        }
        throw new CmsServer.Failure("问题不存在");
    }

    /** A question as the app reads it: answered or not, its follow-up questions below it. */
    private JSONObject shownFaq(JSONObject faq) {
        JSONObject shown = new JSONObject(true);
        shown.putAll(faq);
        shown.put("hasAnswer", faq.getString("answer") != null && !faq.getString("answer").isEmpty());
        JSONArray children = new JSONArray();
        for (Object each : data().getJSONArray("faqs")) {
            if (faq.getString("faqid").equals(((JSONObject) each).getString("parentid"))) {
                children.add(shownFaq((JSONObject) each));
            }
        }
        shown.put("children", children);
        return shown;
    }

    /**
     * Questions (not follow-ups), newest first: flag 0 those of the account that are answered or
     * that the member (userid) asked; flag 1 the member's answered ones (of the account when given);
     * flag 2 the member's unanswered ones.
     */
    private Object faqList(Map<String, String> params) throws CmsServer.Failure {
        int flag = CmsServer.intParam(params, "flag", 0);
        String accountId = params.get("accountid");
        String memberId = params.get("memberid");
        if (flag != 0) {
            server.members.member(params);
        }
        JSONArray found = new JSONArray();
        for (Object each : data().getJSONArray("faqs")) {
            JSONObject faq = shownFaq((JSONObject) each);
            boolean answered = faq.getBooleanValue("hasAnswer");
            boolean ofAccount = accountId == null || accountId.equals(faq.getString("accountId"));
            boolean own = faq.getString("memberId").equals(flag == 0 ? params.get("userid") : memberId);
            if (faq.getString("parentid") == null && ofAccount
                    && (flag == 0 ? answered || own : own && answered == (flag == 1))) {
                found.add(0, faq);
            }
        }
        JSONObject answer = page(found, params);
        if (accountId != null) {
            answer.put("account", shownAccount(account(accountId), params));
        }
        return answer;
    }

    private synchronized Object postFaq(Map<String, String> params) throws CmsServer.Failure {
        JSONObject member = server.members.member(params);
        account(params.get("accountid"));
        String question = params.getOrDefault("question", "").trim();
        if (question.isEmpty()) {
            throw new CmsServer.Failure("问题不能为空");
        }
        if (params.get("parentid") != null) {
            faq(params.get("parentid"));
        }
        JSONObject faq = new JSONObject(true);
        faq.put("faqid", String.valueOf(++lastFaqId));
        faq.put("accountId", params.get("accountid"));
        faq.put("memberId", member.getString("memberid"));
        faq.put("nickname", member.getString("nickname"));
        faq.put("question", question);
        faq.put("createdStr", "刚刚");
        faq.put("answer", "");
        faq.put("parentid", params.get("parentid"));
        data().getJSONArray("faqs").add(faq);
        return new JSONObject().fluentPut("data", 1);
    }

    /**
     * The WeChat (wx) and Weibo (wb) accounts: by flag the recommended accounts, an account's
     * articles or posts a page at a time, a WeChat article's text, or a Weibo post's video.
     */
    private Object twoWei(String type, Map<String, String> params) throws CmsServer.Failure {
        JSONObject part = server.data("twowei").getJSONObject(type);
        String flag = params.getOrDefault("flag", "");
        if (flag.endsWith("List")) {
            return new JSONObject().fluentPut("list", part.getJSONArray("accounts"));
        }
        if (flag.equals("OfficialContent") || flag.equals("WbContent")) {
            String accountId = params.get("wx".equals(type) ? "wechatid" : "weiboid");
            JSONArray rows = new JSONArray();
            for (Object each : part.getJSONArray("contents")) {
                if (((JSONObject) each).getString("account").equals(accountId)) {
                    JSONObject row = new JSONObject(true);
                    row.putAll((JSONObject) each);
                    row.remove("content");
                    row.remove("url");
                    row.put("video", ((JSONObject) each).containsKey("url"));
                    rows.add(row);
                }
            }
            JSONObject page = page(rows, params);
            return new JSONObject(true).fluentPut("list", page.get("data")).fluentPut("nextpage", page.get("nextpage"));
        }
        for (Object each : part.getJSONArray("contents")) {
            JSONObject content = (JSONObject) each;
            if (content.getString("contentid").equals(params.get("contentid"))) {
                return flag.equals("ArticleContent") ? new JSONObject().fluentPut("content", content.getString("content"))
                        : new JSONObject().fluentPut("url", content.getString("url"));
            }
        }
        throw new CmsServer.Failure("内容不存在");
    }
}
