package com.drabetro.jnxw;

import com.drabetro.cloud.activities.HomeAppSlidingActivity;
import com.drabetro.cloud.activities.ServerActivity;

import org.junit.Test;

/**
 * The home header's side menus: the sliding home's right menu of kits (the weather drop-down is
 * WeatherTest's).
 */
public class SideMenuTest extends AppTest {

    private void useTemplate(int template) {
        server.data("start").getJSONObject("start").getJSONObject("config").put("template", template);
    }

    @Test
    public void slidingRightMenuOpensAKit() {
        useTemplate(1);
        StartTest.enterHome(driver, HomeAppSlidingActivity.class);
        driver.tapId("header_right").settle(500).tapTextIn("right_menu_gridview", "爆料")
                .waitForActivity(ServerActivity.class, 3000).waitForText("小区停车位不够用", 5000);
    }
}
