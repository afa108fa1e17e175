package com.drabetro.jnxw;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.webkit.WebView;

import com.drabetro.cloud.activities.HomeAppFiveActivity;
import com.drabetro.cloud.activities.ServerActivity;
import com.drabetro.cloud.officialaccount.activity.PlatformMoreActivity;
import com.drabetro.cloud.officialaccount.activity.PlatformNewsDetailActivity;
import com.drabetro.cloud.officialaccount.activity.PlatformQaDetailActivity;
import com.drabetro.cloud.officialaccount.activity.PlatformQaEditActivity;
import com.drabetro.cloud.officialaccount.activity.PlatformQaHomeActivity;
import com.drabetro.cloud.officialaccount.activity.PublicPlatformDetailActivity;

import org.junit.Test;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

/**
 * Media accounts (app 308), reached from the home's "find" tab: the accounts' home, browsing and
 * searching accounts by area, subscribing.
 */
public class AccountsTest extends AppTest {

    /** Logs the stored member in from the "me" tab and comes back to the first tab. */
    static AppDriver logIn(AppDriver driver) {
        driver.tapText("我的").settle(500).tapId("my_user_icon");
        DetailTest.logIn(driver);
        driver.waitForActivity(HomeAppFiveActivity.class, 10000);
        return driver;
    }

    /** From the start to the media accounts' home. */
    private AppDriver openMediaAccounts() {
        return driver.tapText("发现").settle(500).tapText("媒体号").waitForActivity(ServerActivity.class, 10000);
    }

    @Test
    public void browseByAreaSearchAndSubscribe() {
        StartTest.enterHome(driver, HomeAppFiveActivity.class);
        logIn(driver);
        openMediaAccounts().waitForText("城市发布", 10000).waitForText("南湖区新建三座口袋公园", 10000);
        driver.tapText("订阅更多平台号").waitForActivity(PlatformMoreActivity.class, 10000).waitForText("文旅之声", 10000);
        assertNull(driver.findByText("南湖区融媒"));
        driver.tapText("县市区").waitForText("南湖区融媒", 10000);
        assertNull(driver.findByText("文旅之声"));

        // A search looks through every area and shows the accounts' descriptions.
        driver.tapText("推荐").waitForText("文旅之声", 10000);
        driver.type("search_edit", "南湖").submit("search_edit").waitForText("南湖区新闻中心", 10000);
        driver.tapNear("南湖区融媒", "adapter_platform_subscribe").settle(500);
        assertEquals("关注成功", ShadowToast.getTextOfLatestToast());
        assertNotNull(driver.findByText("\u2713"));
        // Cancelling the search brings the area's list back, with follower counts again.
        driver.tapId("search_cancel").waitForText("文旅之声", 10000);
        assertNull(driver.findByText("南湖区新闻中心"));
        assertNotNull(driver.findByText("120"));

        // The subscription is stored: the area's list shows it, and it can be undone.
        driver.tapText("县市区").waitForText("南湖区融媒", 10000);
        assertNotNull(driver.findByText("46"));
        driver.tapNear("南湖区融媒", "adapter_platform_subscribe").settle(500);
        assertEquals("已取消关注", ShadowToast.getTextOfLatestToast());
        assertNotNull(driver.findByText("45"));
    }

    @Test
    public void subscribingLoggedOutIsRefused() {
        StartTest.enterHome(driver, HomeAppFiveActivity.class);
        openMediaAccounts().waitForText("城市发布", 10000);
        driver.tapText("订阅更多平台号").waitForActivity(PlatformMoreActivity.class, 10000).waitForText("文旅之声", 10000);
        driver.tapNear("文旅之声", "adapter_platform_subscribe").settle(500);
        assertEquals("关注失败", ShadowToast.getTextOfLatestToast());
        assertNull(driver.findByText("\u2713"));
    }

    @Test
    public void switchingAreaWhileTheAnswerIsSlow() {
        StartTest.enterHome(driver, HomeAppFiveActivity.class);
        openMediaAccounts().waitForText("城市发布", 10000);
        driver.tapText("订阅更多平台号").waitForActivity(PlatformMoreActivity.class, 10000).waitForText("文旅之声", 10000);
        // Holding the stand-in's lock holds its answers, as a slow network does, while frames are drawn.
        synchronized (server) {
            driver.tapText("县市区").settle(300);
            assertNull(driver.findByText("文旅之声"));
        }
        driver.waitForText("南湖区融媒", 10000);
    }

    /** From the start to the home of the recommended account "城市发布". */
    private void openAccount() {
        openMediaAccounts().waitForText("城市发布", 10000);
        driver.tapTextIn("recommend_platform_ll", "城市发布").waitForActivity(PublicPlatformDetailActivity.class, 10000)
                .waitForText("市政府新闻办官方账号", 10000);
    }

    @Test
    public void accountHomeByCategory_anArticle_followingNeedsLogin() {
        StartTest.enterHome(driver, HomeAppFiveActivity.class);
        openAccount();
        driver.waitForText("政务服务热线新增夜间时段", 10000);
        assertNotNull(driver.findByText("办事指南"));
        driver.tapText("政务动态").waitForText("春运交通保障方案出台", 10000);
        assertNull(driver.findByText("政务服务热线新增夜间时段"));

        // Following while logged out leads to the login; logged in, it counts.
        driver.tapId("account_attention");
        DetailTest.logIn(driver);
        driver.waitForActivity(PublicPlatformDetailActivity.class, 10000).tapId("account_attention").settle(500);
        assertEquals("关注成功", ShadowToast.getTextOfLatestToast());
        driver.waitForText("121人关注", 10000).waitForText("已关注", 10000);

        // The article shows its text and that the account is followed; it unfollows from there.
        driver.tapText("春运交通保障方案出台").waitForActivity(PlatformNewsDetailActivity.class, 10000).waitForText("已关注", 10000);
        assertTrue(Shadows.shadowOf(driver.find(WebView.class)).getLastLoadDataWithBaseURL().data.contains("全市增开公交线路十二条"));
        driver.tapId("tv_attention").settle(500);
        assertEquals("已取消关注", ShadowToast.getTextOfLatestToast());
        driver.waitForText("关注", 10000);
        assertNull(driver.findByText("已关注"));
    }

    @Test
    public void askNeedsLoginAndText_myAnsweredQuestionsOpenTheirThread() {
        StartTest.enterHome(driver, HomeAppFiveActivity.class);
        openAccount();
        driver.tapText("问答").waitForActivity(PlatformQaHomeActivity.class, 10000).waitForText("公交卡在哪里办理？", 10000);
        // Asking while logged out leads to the login, then straight on to the question.
        driver.tapText("提问").tapText("登录");
        DetailTest.logIn(driver);
        driver.waitForActivity(PlatformQaEditActivity.class, 10000).tapText("发送").settle(300);
        assertEquals("问题不能为空", ShadowToast.getTextOfLatestToast());
        driver.type("qa_edit_content", "办证大厅几点下班？").tapText("发送").waitForActivity(PlatformQaHomeActivity.class, 10000);
        assertEquals("提问成功，请等待回复", ShadowToast.getTextOfLatestToast());

        // The member's answered questions; one opens its thread.
        driver.tapText("与我相关").waitForText("图书馆周末开放吗？", 10000);
        driver.tapText("图书馆周末开放吗？").waitForActivity(PlatformQaDetailActivity.class, 10000).waitForText("周末正常开放。", 10000);
        // The new question waits for its answer among the account's questions.
        driver.back().back().waitForActivity(PublicPlatformDetailActivity.class, 10000).tapText("问答")
                .waitForActivity(PlatformQaHomeActivity.class, 10000).waitForText("办证大厅几点下班？", 10000);
    }
}
