package com.drabetro.jnxw;

import com.drabetro.cloud.activities.ChangeCityActivity;
import com.drabetro.cloud.activities.HomeAppSlidingActivity;
import com.drabetro.cloud.activities.HomeAppTabActivity;
import com.drabetro.cloud.activities.ServerActivity;

import org.junit.Test;

/**
 * The home header's side menus: the weather drop-down with its city, and the sliding home's
 * right menu of kits.
 */
public class SideMenuTest extends AppTest {

    private void useTemplate(int template) {
        server.data("start").getJSONObject("start").getJSONObject("config").put("template", template);
    }

    @Test
    public void headerMenuShowsTheWeatherOfTheCityPicked() {
        useTemplate(2);
        StartTest.enterHome(driver, HomeAppTabActivity.class);
        driver.tapId("header_right").waitForText("-3~6℃", 5000).waitForText("晴  北风3级", 1000);
        driver.tapText("北京").waitForActivity(ChangeCityActivity.class, 3000).waitForText("临江", 5000).tapText("临江");
        driver.waitForActivity(HomeAppTabActivity.class, 3000).waitForText("8~15℃", 5000).waitForText("小雨  东风2级", 1000);
    }

    @Test
    public void slidingRightMenuOpensAKit() {
        useTemplate(1);
        StartTest.enterHome(driver, HomeAppSlidingActivity.class);
        driver.tapId("header_right").settle(500).tapTextIn("right_menu_gridview", "爆料")
                .waitForActivity(ServerActivity.class, 3000).waitForText("小区停车位不够用", 5000);
    }
}
