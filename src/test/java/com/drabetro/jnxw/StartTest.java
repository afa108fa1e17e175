package com.drabetro.jnxw;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v4.view.ViewPager;

import com.alibaba.fastjson.JSONObject;
import com.drabetro.cloud.activities.FindNewsContainersActivity;
import com.drabetro.cloud.activities.HomeAppCardActivity;
import com.drabetro.cloud.activities.HomeAppFiveActivity;
import com.drabetro.cloud.activities.HomeAppGridActivity;
import com.drabetro.cloud.activities.HomeAppSlidingActivity;
import com.drabetro.cloud.activities.HomeAppTabActivity;
import com.drabetro.cloud.activities.SplashActivity;

import org.junit.Test;

/**
 * The start: splash, privacy and permission dialogs, poster with countdown, first-run guide, and
 * the home screen of each template with its menus and the first channel's articles.
 */
public class StartTest extends AppTest {

    /** Agrees, allows, skips the poster and pages through the guide into the home screen. */
    static AppDriver enterHome(AppDriver driver, Class<? extends Activity> home) {
        driver.launch().waitForText("同意", 10000).tapText("同意").waitForText("下一步", 10000).tapText("下一步")
                .waitForView("roundProgressBar", 10000).tapId("roundProgressBar").waitForView("vp_startslide", 5000);
        // A busy machine may leave a swipe of the guide half done: the guide is paged on until it
        // lets the reader in.
        for (int i = 0; i < 6 && driver.findById("vp_startslide") != null; i++) {
            driver.swipe("vp_startslide").pass(1000).tapId("vp_startslide").settle(500);
        }
        driver.waitForActivity(home, 10000).settle(1000);
        if (home == HomeAppFiveActivity.class) {
            // The Five home asks to agree to the server's terms once a countdown ends, and for a
            // rating: the two come in either order, and each is answered when it is on top.
            driver.waitForText("隐私策略", 15000).pass(10000);
            for (int i = 0; i < 4 && (driver.findByText("以后再说") != null || driver.findByText("同意") != null); i++) {
                for (String text : new String[]{"以后再说", "同意"}) {
                    try {
                        driver.tapText(text);
                    } catch (AssertionError covered) {
                        // The other dialog lies above this one: answered first.
                    }
                }
            }
        }
        return driver;
    }

    private void useTemplate(int template) {
        server.data("start").getJSONObject("start").getJSONObject("config").put("template", template);
    }

    @Test
    public void firstStartGoesThroughPrivacyPermissionsPosterAndGuide_secondSkipsTheGuide() {
        enterHome(driver, HomeAppFiveActivity.class);
        assertEquals(1, server.records("posters").size());

        // Second start: no dialogs; the poster counts down by itself and the guide is left out.
        driver.restart().waitForView("roundProgressBar", 5000);
        assertNull(driver.findByText("同意"));
        assertTrue(driver.current() instanceof SplashActivity);
        driver.waitForActivity(HomeAppFiveActivity.class, 6000);
    }

    @Test
    public void theGuideOpenedByTheSkipButtonStaysWhereItIsPagedWhenThePosterTimeEnds() {
        driver.launch().waitForText("同意", 10000).tapText("同意").waitForText("下一步", 10000).tapText("下一步")
                .waitForView("roundProgressBar", 10000).tapText("跳过").waitForView("vp_startslide", 5000)
                .swipe("vp_startslide").settle(4000);
        assertEquals(1, ((ViewPager) driver.findById("vp_startslide")).getCurrentItem());
    }

    @Test
    public void refusingPrivacyLeavesTheApp() {
        driver.launch().waitForText("不同意", 5000).tapText("不同意");
        assertTrue(driver.current() == null || driver.current().isFinishing());
    }

    private void checkMenus(Class<? extends Activity> home, String serviceMenuText) {
        enterHome(driver, home);
        driver.waitForText("市政府召开常务会议", 5000);
        driver.tapText("视频").waitForText("航拍城市新貌", 5000);
        assertNull(driver.findByText("市政府召开常务会议"));
        driver.tapText("服务").settle(1000);
        assertNotNull(driver.findByText(serviceMenuText));
        assertNull(driver.findByText("航拍城市新貌"));
        // The link menu's page stays on screen with its address.
        assertTrue(driver.webPages().toString(), driver.webPages().get(0).endsWith("/wap/service"));
    }

    @Test
    public void tabTemplateSwitchesMenusInItsTabBar() {
        useTemplate(2);
        checkMenus(HomeAppTabActivity.class, "写评论…");
    }

    @Test
    public void cardTemplateSwitchesMenusInItsTabBar() {
        useTemplate(4);
        checkMenus(HomeAppCardActivity.class, "写评论…");
    }

    @Test
    public void fiveTemplateSwitchesMenusInItsTabBar() {
        checkMenus(HomeAppFiveActivity.class, "写评论…");
    }

    @Test
    public void gridTemplateOpensEachMenuFromItsGrid() {
        useTemplate(3);
        enterHome(driver, HomeAppGridActivity.class);
        driver.tapText("视频").waitForActivity(FindNewsContainersActivity.class, 3000).waitForText("航拍城市新貌", 5000);
        driver.back().waitForActivity(HomeAppGridActivity.class, 3000);
        driver.tapText("新闻").waitForActivity(FindNewsContainersActivity.class, 3000).waitForText("市政府召开常务会议", 5000);
    }

    @Test
    public void slidingTemplateSwitchesMenusInItsDrawer() {
        useTemplate(1);
        enterHome(driver, HomeAppSlidingActivity.class);
        driver.waitForText("市政府召开常务会议", 5000);
        driver.tapText("菜单").tapText("服务").settle(1000);
        assertNotNull(driver.findByText("写评论…"));
        assertNull(driver.findByText("市政府召开常务会议"));
    }

    @Test
    public void firstChannelListsTheServersArticles() {
        enterHome(driver, HomeAppFiveActivity.class);
        int checked = 0;
        for (Object item : server.data("articles").getJSONArray("items")) {
            JSONObject article = (JSONObject) item;
            if (article.getJSONArray("menuids").contains(1) && checked++ < 2) {
                driver.waitForText(article.getString("title"), 5000);
            }
        }
        assertEquals(2, Math.min(checked, 2));
    }
}
