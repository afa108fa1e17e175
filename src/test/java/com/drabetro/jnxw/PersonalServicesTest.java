package com.drabetro.jnxw;

import com.drabetro.cloud.activities.HomeAppFiveActivity;
import com.drabetro.cloud.activities.PersonalMoreActivity;
import com.drabetro.cloud.activities.SubscrberServiceActivity;

import org.junit.Test;

/**
 * All personal services: "more" on the personal channel's services lists them in groups, and
 * the subscription screen opens from there.
 */
public class PersonalServicesTest extends AppTest {

    @Test
    public void moreListsTheServicesInGroups() {
        MeTest.enterHome(driver, HomeAppFiveActivity.class).tapText("个性化").waitForText("今日要闻", 5000)
                .scrollAt("今日要闻");
        driver.waitForText("更多", 3000).tapText("更多").waitForActivity(PersonalMoreActivity.class, 3000)
                .waitForText("便民查询", 5000).waitForText("视听", 1000).waitForText("电视直播", 1000);
        driver.tapId("title_right").waitForActivity(SubscrberServiceActivity.class, 3000);
        System.out.println("SUBSCRIBE " + driver.describe());
    }
}
