package com.drabetro.jnxw;

import static org.junit.Assert.assertEquals;

import com.drabetro.cloud.activities.DetailNewsItemActivity;
import com.drabetro.cloud.activities.HomeAppTabActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/**
 * Reading an article in the plain templates, whose detail screen differs from the Five one.
 */
public class DetailPlainTest extends AppTest {

    @Test
    public void articleShowsItsRelatedItemsAndAd_andALike() {
        server.data("start").getJSONObject("start").getJSONObject("config").fluentPut("template", 2).put("navtype", 2);
        StartTest.enterHome(driver, HomeAppTabActivity.class).waitForText("城区新增三条公交线路", 5000)
                .tapText("城区新增三条公交线路").waitForActivity(DetailNewsItemActivity.class, 5000).settle(2000).finishPages();
        // The ad that the server names, then the items related to this one.
        driver.waitForText("文化广场周末上演惠民演出", 5000).waitForText("市政府召开常务会议", 1000)
                .waitForText("全市中小学开学工作平稳有序", 1000);
        driver.tapId("newsdetail_bottom_operation_zan").waitForText("已赞", 2000);
        assertEquals("点赞成功", ShadowToast.getTextOfLatestToast());
    }
}
