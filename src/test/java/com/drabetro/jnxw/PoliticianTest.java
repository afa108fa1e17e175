package com.drabetro.jnxw;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.drabetro.cloud.activities.HomeAppFiveActivity;
import com.drabetro.cloud.activities.NewServiceActivity;
import com.drabetro.cloud.activities.PoliticianDetailActivity;
import com.drabetro.cloud.activities.PoliticianLocationListActivity;

import org.junit.Test;

import java.util.Collections;

/**
 * The politicians, opened from the personal channel's services: all of them, those of an area
 * picked from the area list and its sub-areas, and a politician's page.
 */
public class PoliticianTest extends AppTest {

    /** Opens the politicians from the personal channel's services. */
    private AppDriver openPoliticians() {
        StartTest.enterHome(driver, HomeAppFiveActivity.class);
        driver.settle(300).tapText("个性化").settle(1000).waitForText("今日要闻", 5000);
        driver.settle(1000).scrollAt("今日要闻").waitForText("政要", 3000).tapText("政要");
        return driver.waitForActivity(NewServiceActivity.class, 3000);
    }

    /** Picks 江北区, a sub-area of 临江市, from the area list. */
    private AppDriver pickJiangbei() {
        driver.tapText("选择地区  ▾").waitForActivity(PoliticianLocationListActivity.class, 3000).waitForText("临江市", 5000);
        driver.tapText("临江市").waitForText("江北区", 3000).tapText("江北区");
        return driver.waitForActivity(NewServiceActivity.class, 3000);
    }

    @Test
    public void politiciansOfTheAreaPicked_politiciansPage() {
        openPoliticians().waitForText("王建国", 5000).waitForText("陈卫东", 3000);

        pickJiangbei().waitForText("赵志刚", 5000);
        assertNull(driver.findByText("王建国"));

        driver.tapText("赵志刚").waitForActivity(PoliticianDetailActivity.class, 3000).settle(1000);
        assertEquals(Collections.singletonList("赵志刚，江北区区长。"), driver.webPages());
    }

    @Test
    public void anotherAreasListPagesOnAfterTheFirstListEnded() {
        openPoliticians().waitForText("陈卫东", 5000);
        // The four of the first list fit one page; 江北区 now has 22, so a second page waits.
        JSONArray politicians = server.data("politicians").getJSONArray("politicians");
        for (int i = 0; i < 21; i++) {
            JSONObject politician = JSONObject.parseObject(politicians.getJSONObject(2).toJSONString());
            politicians.add(politician.fluentPut("contentid", "95" + i).fluentPut("title", "江北代表" + i));
        }
        pickJiangbei().waitForText("赵志刚", 5000);
        for (int i = 0; i < 15 && driver.findByText("江北代表20") == null; i++) {
            driver.scroll("newslistview");
        }
        driver.waitForText("江北代表20", 3000);
    }
}
