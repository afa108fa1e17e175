/*
 * Part of the content-server stand-in (see CmsServer): the red envelopes. Their settings, tasks,
 * prizes and each member's account lie in data/redenvelopes.json and are kept for real: tasks
 * count their progress and give credits and draw chances, a draw spends a chance or credits and
 * picks its prize from the prize list by weight, prizes raise the balance, withdrawals need a
 * bound account and lower it, and every change leaves a bill.
 */
package cmsserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;

class RedEnvelopes {
    /** How many of the newest wins the page shows. */
    private static final int SHOWN_WINS = 10;

    private final CmsServer server;
    private final Random random = new Random();

    RedEnvelopes(CmsServer server) {
        this.server = server;
        server.module("redenvelopes/common", this::page);
        server.module("redenvelopes/performtask", this::performTask);
        server.module("redenvelopes/draw", this::draw);
        server.module("redenvelopes/withdrawprev", this::accountInfo);
        server.module("redenvelopes/withdraw", this::withdraw);
        server.module("redenvelopes/balancelist", p -> bills(p, false));
        server.module("redenvelopes/withdrawlist", p -> bills(p, true));
        server.module("redenvelopes/withdrawdetail", this::withdrawDetail);
        server.module("redenvelopes/member", this::bindInfo);
        server.module("redenvelopes/bind", this::bind);
    }

    private JSONObject settings() {
        return server.data("redenvelopes");
    }

    /** The member that the request's memberId names; a failure when there is none. */
    private JSONObject member(Map<String, String> params) throws CmsServer.Failure {
        Map<String, String> byId = new HashMap<>();
        byId.put("memberid", params.get("memberId"));
        return server.members.member(byId);
    }

    /** The member's red-envelope account, opened empty on first use. */
    private JSONObject account(JSONObject member) {
        JSONObject accounts = settings().getJSONObject("accounts");
        JSONObject account = accounts.getJSONObject(member.getString("memberid"));
        if (account == null) {
            account = new JSONObject(true).fluentPut("credits", 0).fluentPut("opportunity", 0)
                    .fluentPut("balance", 0).fluentPut("progress", new JSONObject())
                    .fluentPut("alipay_name", "").fluentPut("alipay_identify", "")
                    .fluentPut("wechat_name", "").fluentPut("wechat_openid", "")
                    .fluentPut("bills", new JSONArray()).fluentPut("withdrawals", new JSONArray());
            accounts.put(member.getString("memberid"), account);
        }
        return account;
    }

    private static String now(String pattern) {
        return new SimpleDateFormat(pattern).format(new Date());
    }

    private static BigDecimal money(Object amount) {
        return new BigDecimal(String.valueOf(amount)).setScale(2, RoundingMode.HALF_UP);
    }

    private int nextId() {
        int id = settings().getIntValue("next_id");
        settings().put("next_id", id + 1);
        return id;
    }

    /** Adds a bill, newest first, with the balance after it. */
    private void bill(JSONObject account, String title, int type, int typeId, BigDecimal amount) {
        account.getJSONArray("bills").add(0, new JSONObject(true).fluentPut("title", title).fluentPut("type", type)
                .fluentPut("status", 0).fluentPut("type_id", typeId).fluentPut("amount", amount)
                .fluentPut("balance", account.getBigDecimal("balance")).fluentPut("created_at", now("yyyy-MM-dd HH:mm")));
    }

    /** The page: credits, chances, what a draw by credits costs, the newest wins and the tasks. */
    private synchronized Object page(Map<String, String> params) throws CmsServer.Failure {
        JSONObject account = account(member(params));
        JSONArray wins = settings().getJSONArray("wins");
        JSONArray progress = new JSONArray();
        for (Object each : settings().getJSONArray("tasks")) {
            JSONObject task = (JSONObject) each;
            int done = account.getJSONObject("progress").getIntValue(task.getString("engName"));
            progress.add(new JSONObject(true).fluentPutAll(task).fluentPut("progress", done)
                    .fluentPut("completed", done >= task.getIntValue("target") ? 1 : 0)
                    .fluentPut("taskStatus", done >= task.getIntValue("target") ? 1 : 0));
        }
        return new JSONObject(true).fluentPut("credits", account.getIntValue("credits"))
                .fluentPut("opportunity", account.getIntValue("opportunity"))
                .fluentPut("need_credit_num", settings().getIntValue("need_credit_num"))
                .fluentPut("newest_wins", new JSONArray(wins.subList(0, Math.min(SHOWN_WINS, wins.size()))))
                .fluentPut("progress", progress);
    }

    /**
     * One step of a task: it gives its credits and chances when it reaches its target
     * (just_finished), and nothing more after that (already_completed).
     */
    private synchronized Object performTask(Map<String, String> params) throws CmsServer.Failure {
        JSONObject account = account(member(params));
        String type = params.get("taskType");
        JSONObject task = settings().getJSONArray("tasks").stream().map(t -> (JSONObject) t)
                .filter(t -> t.getString("engName").equals(type)).findFirst()
                .orElseThrow(() -> new CmsServer.Failure("没有这个任务"));
        JSONObject progress = account.getJSONObject("progress");
        int target = task.getIntValue("target");
        JSONObject credit = new JSONObject(true).fluentPut("already_completed", progress.getIntValue(type) >= target)
                .fluentPut("credit", 0).fluentPut("just_finished", false).fluentPut("opportunity", 0);
        if (progress.getIntValue(type) < target) {
            progress.put(type, progress.getIntValue(type) + 1);
            if (progress.getIntValue(type) == target) {
                account.put("credits", account.getIntValue("credits") + task.getIntValue("credit"));
                account.put("opportunity", account.getIntValue("opportunity") + task.getIntValue("opportunity"));
                credit.fluentPut("credit", task.getIntValue("credit")).fluentPut("just_finished", true)
                        .fluentPut("opportunity", task.getIntValue("opportunity"));
            }
        }
        return new JSONObject().fluentPut("task", credit);
    }

    /** A draw by a chance (mode 0) or by credits (mode 1); the prize is picked by weight. */
    private synchronized Object draw(Map<String, String> params) throws CmsServer.Failure {
        JSONObject member = member(params);
        JSONObject account = account(member);
        int mode = CmsServer.intParam(params, "mode", 0);
        if (mode == 0) {
            if (account.getIntValue("opportunity") <= 0) {
                throw new CmsServer.Failure("抽奖次数已用完");
            }
            account.put("opportunity", account.getIntValue("opportunity") - 1);
        } else {
            int cost = settings().getIntValue("need_credit_num");
            if (account.getIntValue("credits") < cost) {
                throw new CmsServer.Failure("积分不足");
            }
            account.put("credits", account.getIntValue("credits") - cost);
        }
        JSONArray prizes = settings().getJSONArray("prizes");
        int left = random.nextInt(prizes.stream().mapToInt(p -> ((JSONObject) p).getIntValue("weight")).sum());
        JSONObject prize = null;
        for (Object each : prizes) {
            prize = (JSONObject) each;
            left -= prize.getIntValue("weight");
            if (left < 0) {
                break;
            }
        }
        BigDecimal amount = money(prize.get("amount"));
        boolean win = amount.signum() > 0;
        if (win) {
            int id = nextId();
            account.put("balance", account.getBigDecimal("balance").add(amount));
            bill(account, "抽奖红包", 1, id, amount);
            settings().getJSONArray("wins").add(0, new JSONObject(true).fluentPut("id", String.valueOf(id))
                    .fluentPut("member_id", member.getString("memberid")).fluentPut("nickname", member.getString("nickname"))
                    .fluentPut("amount", amount.toPlainString()).fluentPut("created", now("MM-dd HH:mm"))
                    .fluentPut("mode", String.valueOf(mode)).fluentPut("win", "1"));
        }
        return new JSONObject(true).fluentPut("win", win).fluentPut("credits", account.getIntValue("credits"))
                .fluentPut("opportunity", account.getIntValue("opportunity")).fluentPut("amount", amount);
    }

    /** The balance, the limits of a withdrawal (at most the balance) and which accounts are bound. */
    private synchronized Object accountInfo(Map<String, String> params) throws CmsServer.Failure {
        JSONObject account = account(member(params));
        BigDecimal balance = account.getBigDecimal("balance");
        return new JSONObject(true).fluentPut("alipay_bind", !account.getString("alipay_identify").isEmpty())
                .fluentPut("balance", balance).fluentPut("max", balance.min(settings().getBigDecimal("max")))
                .fluentPut("min", settings().getBigDecimal("min"))
                .fluentPut("wechat_bind", !account.getString("wechat_openid").isEmpty());
    }

    /** A withdrawal to a bound account, within the limits and the balance; it waits for review. */
    private synchronized Object withdraw(Map<String, String> params) throws CmsServer.Failure {
        JSONObject member = member(params);
        JSONObject account = account(member);
        String channel = params.get("transfer_type");
        if (!"alipay".equals(channel) && !"wechat".equals(channel)
                || account.getString("alipay".equals(channel) ? "alipay_identify" : "wechat_openid").isEmpty()) {
            throw new CmsServer.Failure("请先绑定提现账户");
        }
        BigDecimal amount;
        try {
            amount = money(params.get("amount"));
        } catch (NumberFormatException e) {
            throw new CmsServer.Failure("提现金额有误");
        }
        if (amount.compareTo(settings().getBigDecimal("min")) < 0) {
            throw new CmsServer.Failure("低于最低提现金额");
        }
        if (amount.compareTo(settings().getBigDecimal("max")) > 0 || amount.compareTo(account.getBigDecimal("balance")) > 0) {
            throw new CmsServer.Failure("超出可提现金额");
        }
        int id = nextId();
        String created = now("yyyy-MM-dd HH:mm");
        account.put("balance", account.getBigDecimal("balance").subtract(amount));
        account.getJSONArray("withdrawals").add(new JSONObject(true).fluentPut("id", id)
                .fluentPut("member_id", member.getString("memberid")).fluentPut("amount", amount).fluentPut("type", "withdraw")
                .fluentPut("status", 0).fluentPut("transfer_type", channel).fluentPut("return_msg", "")
                .fluentPut("out_order_id", "W" + now("yyyyMMdd") + String.format("%04d", id)).fluentPut("order_title", "红包提现")
                .fluentPut("transfered_at", "").fluentPut("returned_at", "").fluentPut("created_at", created)
                .fluentPut("updated_at", created).fluentPut("nickname", member.getString("nickname")));
        bill(account, "提现", 2, id, amount);
        return new JSONObject(true).fluentPut("balance", account.getBigDecimal("balance").toPlainString());
    }

    /** The bills (or the withdrawals alone), newest first, a page at a time. */
    private synchronized Object bills(Map<String, String> params, boolean withdrawals) throws CmsServer.Failure {
        java.util.List<Object> bills = new java.util.ArrayList<>();
        for (Object each : account(member(params)).getJSONArray("bills")) {
            if (!withdrawals || ((JSONObject) each).getIntValue("type") == 2) {
                bills.add(each);
            }
        }
        int pageSize = Math.max(1, CmsServer.intParam(params, "pagesize", 20));
        int page = Math.max(1, CmsServer.intParam(params, "page", 1));
        int from = Math.min(bills.size(), (page - 1) * pageSize);
        return new JSONObject(true).fluentPut("list", new JSONArray(bills.subList(from, Math.min(bills.size(), from + pageSize))))
                .fluentPut("paginate", new JSONObject(true).fluentPut("page", page)
                        .fluentPut("total_page", Math.max(1, (bills.size() + pageSize - 1) / pageSize))
                        .fluentPut("total_record", bills.size()).fluentPut("page_size", pageSize));
    }

    private synchronized Object withdrawDetail(Map<String, String> params) throws CmsServer.Failure {
        int id = CmsServer.intParam(params, "draw_id", 0);
        return account(member(params)).getJSONArray("withdrawals").stream().map(w -> (JSONObject) w)
                .filter(w -> w.getIntValue("id") == id).findFirst()
                .orElseThrow(() -> new CmsServer.Failure("没有这笔提现"));
    }

    private synchronized Object bindInfo(Map<String, String> params) throws CmsServer.Failure {
        JSONObject account = account(member(params));
        JSONObject info = new JSONObject(true);
        for (String key : new String[]{"alipay_identify", "alipay_name", "wechat_name", "wechat_openid"}) {
            info.put(key, account.getString(key));
        }
        return info;
    }

    /** Binds (or rebinds) the member's Alipay or WeChat account for withdrawals. */
    private synchronized Object bind(Map<String, String> params) throws CmsServer.Failure {
        JSONObject account = account(member(params));
        String channel = "wechat".equals(params.get("channel")) ? "wechat" : "alipay";
        String name = params.get(channel + "_name");
        String id = params.get("wechat".equals(channel) ? "wechat_openid" : "alipay_identify");
        if (name == null || name.trim().isEmpty() || id == null || id.trim().isEmpty()) {
            throw new CmsServer.Failure("请填写账户信息");
        }
        account.put(channel + "_name", name.trim());
        account.put("wechat".equals(channel) ? "wechat_openid" : "alipay_identify", id.trim());
        return "ok";
    }
}
