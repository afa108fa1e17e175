package com.drabetro.jnxw;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import com.drabetro.cloud.activities.HomeAppFiveActivity;
import com.drabetro.cloud.activities.ServerActivity;
import com.drabetro.cloud.officialaccount.activity.PlatformMoreActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/**
 * Media accounts (app 308), reached from the home's "find" tab: the accounts' home, browsing and
 * searching accounts by area, subscribing.
 */
public class AccountsTest extends AppTest {

    /** Logs the stored member in from the "me" tab and comes back to the first tab. */
    static AppDriver logIn(AppDriver driver) {
        driver.tapText("我的").settle(500).tapId("my_user_icon").waitForView("logincloud_account", 3000)
                .type("logincloud_account", "13800000001").type("logincloud_password", "secret1")
                .tapId("iv_sel").tapId("logincloud_login").waitForActivity(HomeAppFiveActivity.class, 5000);
        return driver;
    }

    /** From the start to the media accounts' home. */
    private AppDriver openMediaAccounts() {
        return driver.tapText("发现").settle(500).tapText("媒体号").waitForActivity(ServerActivity.class, 3000);
    }

    @Test
    public void browseByAreaSearchAndSubscribe() {
        StartTest.enterHome(driver, HomeAppFiveActivity.class);
        logIn(driver);
        openMediaAccounts().waitForText("城市发布", 5000).waitForText("春运交通保障方案出台", 3000);
        driver.tapText("订阅更多平台号").waitForActivity(PlatformMoreActivity.class, 3000).waitForText("文旅之声", 5000);
        assertNull(driver.findByText("南湖区融媒"));
        driver.tapText("县市区").waitForText("南湖区融媒", 3000);
        assertNull(driver.findByText("文旅之声"));

        // A search looks through every area and shows the accounts' descriptions.
        driver.tapText("推荐").waitForText("文旅之声", 3000);
        driver.type("search_edit", "南湖").submit("search_edit").waitForText("南湖区新闻中心", 3000);
        driver.tapNear("南湖区融媒", "adapter_platform_subscribe").settle(500);
        assertEquals("关注成功", ShadowToast.getTextOfLatestToast());
        assertNotNull(driver.findByText("\u2713"));
        // Cancelling the search brings the area's list back, with follower counts again.
        driver.tapId("search_cancel").waitForText("文旅之声", 3000);
        assertNull(driver.findByText("南湖区新闻中心"));
        assertNotNull(driver.findByText("120"));

        // The subscription is stored: the area's list shows it, and it can be undone.
        driver.tapText("县市区").waitForText("南湖区融媒", 3000);
        assertNotNull(driver.findByText("46"));
        driver.tapNear("南湖区融媒", "adapter_platform_subscribe").settle(500);
        assertEquals("已取消关注", ShadowToast.getTextOfLatestToast());
        assertNotNull(driver.findByText("45"));
    }

    @Test
    public void subscribingLoggedOutIsRefused() {
        StartTest.enterHome(driver, HomeAppFiveActivity.class);
        openMediaAccounts().waitForText("城市发布", 5000);
        driver.tapText("订阅更多平台号").waitForActivity(PlatformMoreActivity.class, 3000).waitForText("文旅之声", 5000);
        driver.tapNear("文旅之声", "adapter_platform_subscribe").settle(500);
        assertEquals("关注失败", ShadowToast.getTextOfLatestToast());
        assertNull(driver.findByText("\u2713"));
    }
}
