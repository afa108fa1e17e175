/*
 * Reaches the pushed important news from two home layouts, waits for a known headline, taps
 * another item and checks that the foreground activity's class name contains "Detail". The Tab
 * case first sets the start config's template to 2 so the app opens HomeAppTabActivity. describe()
 * supplies the failure message.
 */
package com.drabetro.jnxw;

import static org.junit.Assert.assertTrue;

import com.drabetro.cloud.activities.FiveImportNewsActivity;
import com.drabetro.cloud.activities.HomeAppFiveActivity;
import com.drabetro.cloud.activities.HomeAppTabActivity;
import com.drabetro.cloud.activities.ImportantNewsActivity;

import org.junit.Test;

/**
 * The pushed important news: the Five home's "me" page and the Tab home's top-left button list
 * them by day, and an item opens its article.
 */
public class ImportantNewsTest extends AppTest {

    @Test
    public void fiveListsThePushedNewsAndAnItemOpens() {
        StartTest.enterHome(driver, HomeAppFiveActivity.class).tapText("我的").tapText("要闻推送")
                .waitForActivity(FiveImportNewsActivity.class, 3000).waitForText("城区新增三条公交线路", 5000);
        // The tapped item sits under the "更早" heading, so that heading must show first; settle
        // gives the new activity time to come up.
        driver.waitForText("更早", 1000).tapText("市政府召开常务会议").settle(1000);
        assertTrue(driver.describe(), driver.current().getClass().getSimpleName().contains("Detail"));
    }

    @Test
    public void tabListsThePushedNewsAndAnItemOpens() {
        // Template 2 in the server's start config is what makes enterHome land on the Tab home.
        server.data("start").getJSONObject("start").getJSONObject("config").put("template", 2);
        StartTest.enterHome(driver, HomeAppTabActivity.class).tapId("header_left")
                .waitForActivity(ImportantNewsActivity.class, 3000).waitForText("城区新增三条公交线路", 5000);
        driver.tapText("市政府召开常务会议").settle(1000);
        assertTrue(driver.describe(), driver.current().getClass().getSimpleName().contains("Detail"));
    }
}
