/*
 * Tests the red envelope pages for member 1001, each starting logged out and logging in through
 * openAfterLogin. Server data for the member, read through account(), is sometimes changed before
 * the screen opens (task progress, extra bills) or midway (an Alipay binding), followed by
 * reopening a screen so the app loads it again. Toasts are read from ShadowToast after each tap,
 * and most amounts are checked both on screen and in the server data.
 */
package com.drabetro.jnxw;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.drabetro.cloud.activities.HomeAppFiveActivity;
import com.drabetro.cloud.redenvelopes.activity.BillDetailsListActivity;
import com.drabetro.cloud.redenvelopes.activity.BindAccountActivity;
import com.drabetro.cloud.redenvelopes.activity.BindInputActivity;
import com.drabetro.cloud.redenvelopes.activity.BindResultActivity;
import com.drabetro.cloud.redenvelopes.activity.IntegralActivity;
import com.drabetro.cloud.redenvelopes.activity.MyAccountActivity;
import com.drabetro.cloud.redenvelopes.activity.PrizeDetailedActivity;
import com.drabetro.cloud.redenvelopes.activity.RedEnvelopesDetailActivity;
import com.drabetro.cloud.redenvelopes.activity.RedEnvelopesWithdrawalActivity;
import com.drabetro.cloud.redenvelopes.activity.WithdrawDetailedActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/**
 * The red envelopes, reached from the "me" tab of the Five home after logging in: the page with
 * its tasks and winners, the draw, the account, withdrawals, bills and bound accounts.
 */
public class RedEnvelopesTest extends AppTest {

    /** From the start into the "me" tab, taps the row and logs in on the way. */
    private AppDriver openAfterLogin(String row) {
        // Tapping a row while logged out leads to the login screen; after login the tapped row's
        // screen follows. No wait is made here, so each caller waits for its own activity.
        StartTest.enterHome(driver, HomeAppFiveActivity.class).tapText("我的").settle(500).tapText(row)
                .waitForView("logincloud_account", 5000)
                .type("logincloud_account", "13800000001").type("logincloud_password", "secret1")
                .tapId("logincloud_login");
        return driver;
    }

    /** Scrolls the page down with a finger on its pictures until the text shows. */
    private AppDriver scrollPageTo(String text) {
        // At most two scrolls, one on each picture in page order, stopping as soon as the text
        // shows; the final wait fails after 2 seconds otherwise.
        for (String picture : new String[]{"imgRedEnvelopesTop", "imgLotteryDraw"}) {
            if (driver.findByText(text) == null) {
                driver.scroll(picture);
            }
        }
        return driver.waitForText(text, 2000);
    }

    /**
     * Returns the live server object, so put() calls change what the server serves next.
     */
    private JSONObject account() {
        return server.data("redenvelopes").getJSONObject("accounts").getJSONObject("1001");
    }

    private void tapAndExpectToast(String text, String toast) {
        driver.tapText(text).settle(500);
        assertEquals(toast, ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void pageShowsTasksWithProgressAndWinners() {
        openAfterLogin("红包").waitForActivity(RedEnvelopesDetailActivity.class, 5000).waitForText("立即抽奖", 5000);
        assertNotNull(driver.findByText("12-14 09:30 \"小王\"抽中了5.00元"));
        scrollPageTo("剩余抽奖次数：1");
        assertNotNull(driver.findByText("我的积分：15"));
        scrollPageTo("分享1篇新闻");
        // textsIn yields name, description and progress for each task in order; reading shows 1/3
        // from the stored progress.
        assertEquals(java.util.Arrays.asList("打开客户端", "打开一次客户端", "0/1", "阅读新闻", "阅读3篇新闻", "1/3",
                "分享新闻", "分享1篇新闻", "0/1"), driver.textsIn("rlTaskList"));
    }

    @Test
    public void drawUsesTheChanceThenCreditsAndIsRefusedWithoutEither() {
        // One prize in the list, so the server's pick is known.
        server.data("redenvelopes").put("prizes", JSONArray.parseArray("[{\"amount\": 1, \"weight\": 1}]"));
        openAfterLogin("红包").waitForActivity(RedEnvelopesDetailActivity.class, 5000).waitForText("立即抽奖", 5000);
        // pass(3000) lets the draw play out before the result dialog is expected.
        driver.tapText("立即抽奖").pass(3000).waitForText("恭喜你抽中了1元", 3000).tapText("知道了");
        scrollPageTo("剩余抽奖次数：0").waitForText("10积分抽一次", 2000);
        // With no chances left, a draw costs 10 credits: 15 becomes 5.
        driver.tapText("10积分抽一次").pass(3000).waitForText("恭喜你抽中了1元", 3000).tapText("知道了");
        driver.waitForText("我的积分：5", 2000);
        // The starting balance of 3.50 plus two 1元 prizes gives 5.50.
        assertEquals("5.50", account().getBigDecimal("balance").toPlainString());
        assertEquals("读者一号", server.data("redenvelopes").getJSONArray("wins").getJSONObject(0).getString("nickname"));

        // 5 credits are fewer than the 10 a draw costs, so it is refused and the credits stay at
        // 5.
        tapAndExpectToast("10积分抽一次", "积分不足，请先完成任务");
        assertEquals(5, account().getIntValue("credits"));
    }

    @Test
    public void bindAlipayThroughTheInputScreen_wechatSignInFails() {
        openAfterLogin("我的账户").waitForActivity(MyAccountActivity.class, 5000).waitForText("3.50", 5000)
                .tapText("绑定提现账户").waitForActivity(BindAccountActivity.class, 3000).settle(500);
        // WeChat sign-in fails in the test run, which shows the 授权失败 toast and leaves the screen
        // for the Alipay step.
        driver.tapId("tvWeChatUserName").pass(500);
        assertEquals("授权失败", ShadowToast.getTextOfLatestToast());
        driver.tapId("tvAliPayUserName").waitForActivity(BindInputActivity.class, 3000)
                .type("etInputAccountName", "张三").type("etInputAccount", "zhangsan@example.com").tapText("确认绑定")
                .waitForActivity(BindResultActivity.class, 3000).waitForText("支付账户绑定成功", 2000);
        assertEquals("zhangsan@example.com", account().getString("alipay_identify"));
        driver.back().waitForActivity(MyAccountActivity.class, 3000);
        // Reopening the binding screen must show the bound name loaded from the server.
        driver.tapText("绑定提现账户").waitForActivity(BindAccountActivity.class, 3000).waitForText("张三", 3000);
    }

    @Test
    public void withdrawWithinTheLimitsLowersTheBalance() {
        openAfterLogin("我的账户").waitForActivity(MyAccountActivity.class, 5000).waitForText("3.50", 5000);
        // No account bound: the hint shows and the card does not open the withdrawal.
        assertNotNull(driver.findByText("未绑定"));
        // With no account bound, tapping the card leaves the account screen in front.
        driver.tapId("llAccountInfo").settle(500);
        assertTrue(driver.current() instanceof MyAccountActivity);

        // The binding is written straight into the server data; going back and reopening the
        // account screen makes the app load it.
        account().put("alipay_name", "张三");
        account().put("alipay_identify", "zhangsan@example.com");
        driver.back().tapText("我的账户").waitForActivity(MyAccountActivity.class, 5000).waitForText("3.50", 5000)
                .tapId("llAccountInfo").waitForActivity(RedEnvelopesWithdrawalActivity.class, 3000)
                .waitForText("可提现余额：3.5元", 2000);
        // A lone dot is cleared and leaves nothing to confirm.
        driver.type("etWithdrawalInput", ".").tapText("确认提现").settle(500);
        // The cleared dot leaves the withdrawal screen in front.
        assertTrue(driver.current() instanceof RedEnvelopesWithdrawalActivity);
        driver.type("etWithdrawalInput", "0.5");
        // 0.5 is below the single minimum, 4 is above the single maximum, and 2 passes: 3.50 - 2 =
        // 1.50.
        tapAndExpectToast("确认提现", "低于单次最低提现金额");
        driver.type("etWithdrawalInput", "4");
        tapAndExpectToast("确认提现", "超出单次最高提现金额");
        driver.type("etWithdrawalInput", "2");
        tapAndExpectToast("确认提现", "提现成功");
        driver.waitForActivity(MyAccountActivity.class, 3000).waitForText("1.50", 3000);
        assertEquals("1.50", account().getBigDecimal("balance").toPlainString());
    }

    @Test
    public void billsListPagesAndOpenTheirDetails() {
        // Twenty bills are appended with times from 08:10 to 08:29 (10 + i) and type_ids 100 to
        // 119, so the list has more than one page.
        JSONArray bills = account().getJSONArray("bills");
        for (int i = 0; i < 20; i++) {
            bills.add(JSONObject.parseObject("{\"title\": \"抽奖红包\", \"type\": 1, \"status\": 1, \"type_id\": " + (100 + i)
                    + ", \"amount\": 0.5, \"balance\": 5, \"created_at\": \"2026-12-01 08:" + (10 + i) + "\"}"));
        }
        openAfterLogin("我的账户").waitForActivity(MyAccountActivity.class, 5000).waitForText("3.50", 5000)
                .tapText("余额明细").waitForActivity(BillDetailsListActivity.class, 3000).waitForText("-1.50", 3000);
        // Scrolls at most 10 times, stopping once the last appended bill at 08:29 shows, which
        // needs the later pages to load.
        for (int i = 0; i < 10 && driver.findByText("2026-12-01 08:29") == null; i++) {
            driver.scroll("rvBillDetailList");
        }
        driver.waitForText("2026-12-01 08:29", 3000);
        // The +5.00 prize bill opens the prize detail; after going back twice, the 提现 entry opens
        // the withdrawal bills, whose -1.50 opens its withdrawal detail.
        driver.back().tapText("余额明细").waitForActivity(BillDetailsListActivity.class, 3000).waitForText("+5.00", 3000)
                .tapText("+5.00").waitForActivity(PrizeDetailedActivity.class, 3000).waitForText("2026-12-13 09:30", 2000);
        driver.back().back().tapText("提现").waitForActivity(BillDetailsListActivity.class, 3000).waitForText("提现成功", 3000)
                .tapText("-1.50").waitForActivity(WithdrawDetailedActivity.class, 3000).waitForText("W202612140002", 3000);
        assertNotNull(driver.findByText("2026-12-14 12:00"));
    }

    @Test
    public void aTaskLeadsToTheNews_readingFinishesItWithItsCredit_openingTheAppIsATaskToo() {
        // Reading progress is set to 2 of 3, so reading one more article completes the task.
        account().getJSONObject("progress").put("READ", 2);
        openAfterLogin("红包").waitForActivity(RedEnvelopesDetailActivity.class, 5000).waitForText("立即抽奖", 5000);
        // The task leads back to the home screen's first tab.
        scrollPageTo("阅读新闻").tapText("阅读新闻").waitForActivity(HomeAppFiveActivity.class, 3000)
                .waitForText("市政府召开常务会议", 5000).tapText("市政府召开常务会议")
                .waitForActivity(IntegralActivity.class, 5000).waitForText("获得10积分", 2000);
        assertNotNull(driver.findByText("完成任务，获得1次抽奖机会"));
        // Completing the task adds 10 credits (15 to 25) and one chance (to 2).
        assertEquals(25, account().getIntValue("credits"));
        assertEquals(2, account().getIntValue("opportunity"));

        // The next start reports the "open" task for the logged-in member.
        assertEquals(0, account().getJSONObject("progress").getIntValue("OPEN"));
        // The restart must raise the OPEN progress from 0 to 1.
        driver.restart().waitForView("roundProgressBar", 5000).settle(1000);
        assertEquals(1, account().getJSONObject("progress").getIntValue("OPEN"));
    }
}
