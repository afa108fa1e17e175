package com.drabetro.jnxw;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.webkit.WebView;

import com.drabetro.cloud.activities.HomeAppFiveActivity;
import com.drabetro.cloud.activities.LiveVideoPalyActivity;
import com.drabetro.cloud.activities.ServerActivity;
import com.drabetro.cloud.wechatandweibo.activity.WeChatActivity;
import com.drabetro.cloud.wechatandweibo.activity.WeiboDetailActivity;
import com.drabetro.cloud.wechatandweibo.activity.WeiboPublicIDActivity;

import org.junit.Test;
import org.robolectric.Shadows;

/**
 * The Weibo and WeChat accounts (app 10018), reached from the home's "find" tab: the recommended
 * accounts of each, an account's posts or articles, a post's full text or video and an article.
 */
public class TwoWeiTest extends AppTest {

    @Test
    public void weiboPostsOpenTheirFullText_wechatArticlesOpenTheirPage() {
        StartTest.enterHome(driver, HomeAppFiveActivity.class);
        driver.tapText("发现").settle(500).tapText("两微").waitForActivity(ServerActivity.class, 10000).waitForText("城市发布微博", 10000);
        driver.tapText("城市发布微博").waitForActivity(WeiboPublicIDActivity.class, 10000).waitForText("航拍视频：新城夜景", 10000);
        assertNull(driver.findByText("早高峰路况：环城路车多缓行。"));
        String text = "今日全市天气晴好，气温回升，适合出行。市区主要道路通行顺畅，请市民朋友注意错峰出行，文明驾驶，遵守交通规则。";
        driver.tapText(text).waitForActivity(WeiboDetailActivity.class, 10000).waitForText(text, 1000);
        // A video post asks for its video's address and plays it.
        driver.back().waitForActivity(WeiboPublicIDActivity.class, 10000).tapText("航拍视频：新城夜景")
                .waitForActivity(LiveVideoPalyActivity.class, 10000);
        assertTrue(driver.current().getIntent().getStringExtra("url").endsWith("/files/clip.wav"));

        driver.back().back().waitForActivity(ServerActivity.class, 10000).tapText("公众号").waitForText("城市发布微信", 10000);
        assertNull(driver.findByText("城市发布微博"));
        driver.tapText("城市发布微信").waitForActivity(WeiboPublicIDActivity.class, 10000).waitForText("一图读懂新版居住证政策", 10000);
        driver.tapText("一图读懂新版居住证政策").waitForActivity(WeChatActivity.class, 10000).settle(1000);
        assertTrue(Shadows.shadowOf(driver.find(WebView.class)).getLastLoadDataWithBaseURL().data.contains("申领条件放宽"));
    }
}
