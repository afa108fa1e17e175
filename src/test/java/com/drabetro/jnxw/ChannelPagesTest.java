package com.drabetro.jnxw;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import com.alibaba.fastjson.JSONObject;
import com.drabetro.cloud.activities.ChangeLocalCityActivity;
import com.drabetro.cloud.activities.HomeAppFiveActivity;
import com.drabetro.cloud.activities.HomeAppTabActivity;
import com.drabetro.cloud.activities.IndicatorSelectAty;
import com.drabetro.cloud.activities.IndicatorSubAty;

import org.junit.Test;

import java.util.Arrays;
import java.util.List;

/**
 * The channel pages: local news for the chosen city, the personal page with its parts and
 * services, and editing the channels of the channel bar.
 */
public class ChannelPagesTest extends AppTest {

    /**
     * Taps the channel in the channel bar (once the bar has laid out its tabs) and waits while
     * the pager slides to its page.
     */
    private AppDriver openChannel(String name) {
        return driver.settle(300).tapText(name).settle(1000);
    }

    @Test
    public void localChannelShowsTheNewsOfTheCityPicked() {
        // Near 临江市: its news first, then those of the city picked from the list.
        AppDriver.locate(116.41, 39.91);
        StartTest.enterHome(driver, HomeAppFiveActivity.class);
        openChannel("本地").waitForText("街道开展邻里节活动", 5000);
        assertNotNull(driver.findByText("临江市"));
        assertNull(driver.findByText("公园新增健身器材"));
        driver.tapId("city_switch_layout").waitForActivity(ChangeLocalCityActivity.class, 3000)
                .waitForText("青山县", 5000).tapText("青山县");
        driver.waitForActivity(HomeAppFiveActivity.class, 3000).waitForText("公园新增健身器材", 5000);
        assertNotNull(driver.findByText("多云"));
        assertNull(driver.findByText("街道开展邻里节活动"));
    }

    @Test
    public void channelPagesLeftAndReturnedToKeepTheirContent() {
        // Pages that leave the pager's window are detached, and attached again when they come back.
        AppDriver.locate(116.41, 39.91);
        StartTest.enterHome(driver, HomeAppFiveActivity.class);
        for (int round = 0; round < 2; round++) {
            openChannel("本地").waitForText("街道开展邻里节活动", 5000);
            openChannel("个性化").waitForText("今日要闻", 5000);
            openChannel("要闻").waitForText("市政府召开常务会议", 5000);
        }
        openChannel("个性化").waitForText("今日要闻", 5000);
        openChannel("本地").waitForText("街道开展邻里节活动", 5000);
    }

    @Test
    public void listTemplateLocalChannel_cityWithoutNewsShowsNoData() {
        // The Tab template's local page (a list view); near 白河县, then a city with no news.
        server.data("areas").getJSONArray("areas").add(new JSONObject(true).fluentPut("areaname", "石桥镇")
                .fluentPut("lng", 118.0).fluentPut("lat", 38.0).fluentPut("weather", "阴").fluentPut("degrees", "5℃"));
        server.data("start").getJSONObject("start").getJSONObject("config").put("template", 2);
        AppDriver.locate(117.3, 39.5);
        StartTest.enterHome(driver, HomeAppTabActivity.class);
        openChannel("本地").waitForText("老年食堂开业", 5000);
        assertNotNull(driver.findByText("白河县"));
        driver.tapId("city_switch_layout").waitForActivity(ChangeLocalCityActivity.class, 3000)
                .waitForText("石桥镇", 5000).tapText("石桥镇");
        driver.waitForActivity(HomeAppTabActivity.class, 3000).waitForText("暂无数据", 5000);
        assertNotNull(driver.findByText("阴"));
        assertNull(driver.findByText("老年食堂开业"));
    }

    @Test
    public void personalChannelShowsItsPartsAndServices() {
        StartTest.enterHome(driver, HomeAppFiveActivity.class);
        openChannel("个性化").waitForText("今日要闻", 5000);
        driver.scrollAt("今日要闻").waitForText("夏粮收购工作全面展开", 3000);
        // The services strip sits between the two parts.
        driver.waitForText("公交查询", 3000).waitForText("社保查询", 3000);
        driver.scrollAt("公交查询").waitForText("民生关注", 3000).waitForText("社区卫生服务中心推出家庭医生签约", 3000);
    }

    @Test
    public void personalPageKeptFromTheLastVisitWhenTheServerFails() {
        // Seen once; after a restart the server no longer answers for the channel.
        StartTest.enterHome(driver, HomeAppFiveActivity.class);
        openChannel("个性化").waitForText("今日要闻", 5000);
        server.data("articles").getJSONObject("channels").remove("7");
        driver.restart().waitForActivity(HomeAppFiveActivity.class, 8000).waitForText("个性化", 5000);
        openChannel("个性化").waitForText("今日要闻", 5000);
        driver.pullAt("今日要闻").settle(1000);
        driver.waitForText("今日要闻", 3000).waitForText("市政府召开常务会议", 3000);
    }

    @Test
    public void editedChannelsShowInTheBarAndLastAfterARestart() {
        StartTest.enterHome(driver, HomeAppFiveActivity.class);
        assertEquals(Arrays.asList("要闻", "本地", "视频", "个性化"), driver.textsIn("indicator"));
        driver.tapText("添加").waitForActivity(IndicatorSelectAty.class, 3000);
        // Adds 民生 from the 资讯 group of the other channels.
        driver.tapText("更多栏目").waitForActivity(IndicatorSubAty.class, 3000).tapText("资讯");
        driver.tapNear("民生", "adapter_menu_child_action").tapText("完成");
        // Removes 视频 by its delete mark, and drags 个性化 before 本地.
        driver.waitForActivity(IndicatorSelectAty.class, 3000).tapText("编辑").tapNear("视频", "deleteindicator");
        driver.longPressDrag("个性化", "本地").tapText("完成").tapText("返回");
        driver.waitForActivity(HomeAppFiveActivity.class, 3000);
        List<String> edited = Arrays.asList("要闻", "个性化", "本地", "民生");
        assertEquals(edited, driver.textsIn("indicator"));

        driver.restart().waitForActivity(HomeAppFiveActivity.class, 8000).settle(1000);
        assertEquals(edited, driver.textsIn("indicator"));
        openChannel("民生").waitForText("高速公路改扩建工程完工通车", 5000);
    }

    @Test
    public void savedChannelsGiveWayToTheServersMenus() {
        StartTest.enterHome(driver, HomeAppFiveActivity.class);
        driver.tapText("添加").waitForActivity(IndicatorSelectAty.class, 3000);
        driver.tapText("更多栏目").waitForActivity(IndicatorSubAty.class, 3000).tapText("资讯");
        driver.tapNear("时政", "adapter_menu_child_action").tapNear("民生", "adapter_menu_child_action").tapText("完成");
        driver.waitForActivity(IndicatorSelectAty.class, 3000).tapText("编辑").tapNear("视频", "deleteindicator")
                .tapText("完成").tapText("返回");
        driver.waitForActivity(HomeAppFiveActivity.class, 3000);
        assertEquals(Arrays.asList("要闻", "本地", "个性化", "时政", "民生"), driver.textsIn("indicator"));

        // A channel the server no longer offers leaves the bar; the rest keep their order.
        server.data("share").getJSONArray("list").getJSONObject(0).getJSONArray("children").remove(0);
        server.data("share").put("cachetime", "20261202");
        driver.restart().waitForActivity(HomeAppFiveActivity.class, 8000).settle(1000);
        assertEquals(Arrays.asList("要闻", "本地", "个性化", "民生"), driver.textsIn("indicator"));

        // A new version of the menu replaces the saved channels with the server's.
        server.data("start").getJSONArray("menu").getJSONObject(0).put("version", 2);
        server.data("start").put("cachetime", "20261202");
        driver.restart().waitForActivity(HomeAppFiveActivity.class, 8000).settle(1000);
        assertEquals(Arrays.asList("要闻", "本地", "视频", "个性化"), driver.textsIn("indicator"));
    }
}
