package com.drabetro.jnxw;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.view.ViewGroup;

import com.drabetro.cloud.activities.HomeAppFiveActivity;
import com.drabetro.cloud.activities.NewServiceActivity;

import org.junit.Test;

/**
 * The service hall, opened from the personal channel's services: its recommended services and
 * groups, and a service of the app's own opening its module.
 */
public class ServiceTest extends AppTest {

    @Test
    public void serviceHallListsItsGroupsAndOpensAService_anUnknownModuleOpensEmpty() {
        StartTest.enterHome(driver, HomeAppFiveActivity.class);
        driver.settle(300).tapText("个性化").settle(1000).waitForText("今日要闻", 5000).settle(1500)
                .scrollAt("今日要闻").waitForText("公交查询", 3000).waitForText("服务大厅", 1000).tapText("服务大厅")
                .waitForActivity(NewServiceActivity.class, 3000)
                .waitForText("便民服务", 5000).waitForText("政务服务", 1000).waitForText("水电缴费", 1000);

        // A module the app does not have: the page opens, empty, and back leaves it.
        driver.tapText("网上办事").waitForActivity(NewServiceActivity.class, 3000).settle(500);
        NewServiceActivity opened = (NewServiceActivity) driver.current();
        assertEquals(0, ((ViewGroup) opened.findViewById(R.id.newservicecontent)).getChildCount());
        driver.back().settle(500);
        assertFalse(driver.current() == opened);

        // The reports module, by its number.
        driver.tapText("市民爆料").waitForActivity(NewServiceActivity.class, 3000).waitForText("小区停车位不够用", 5000);
    }
}
