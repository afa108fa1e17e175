/*
 * Tests one news-feed channel on the Five home, which the @Before step enters before each test and
 * waits on until the first headline shows. Where a case needs it, a test first changes the
 * server's article data, then drives taps, pulls, swipes and scrolls by view id or text, and
 * checks what the screen shows. scrollTo scrolls the channel's list for the list tests, and find
 * searches a view tree for a label for the carousel test.
 */
package com.drabetro.jnxw;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.drabetro.cloud.activities.HomeAppFiveActivity;
import com.drabetro.cloud.activities.SpecialItemActivity;
import com.drabetro.cloud.views.FiveSlideNewsView;

import org.junit.Before;
import org.junit.Test;

/**
 * A channel of the news feed: its list with pull to refresh and the next page, switching
 * channels, the headline carousel and a special topic opened from the list.
 */
public class ChannelTest extends AppTest {

    @Before
    public void enterHome() {
        // Waiting for a headline, not just the activity, makes every test start from a loaded
        // list.
        StartTest.enterHome(driver, HomeAppFiveActivity.class).waitForText("市政府召开常务会议", 5000);
    }

    /** Scrolls the channel's list until the text shows, or fails after a number of swipes. */
    private void scrollTo(String text) {
        // The loop stops once the text is found or after 15 scrolls and never fails by itself; the
        // 3-second wait below is what fails.
        for (int i = 0; i < 15 && driver.findByText(text) == null; i++) {
            driver.scroll("newslistview");
        }
        driver.waitForText(text, 3000);
    }

    @Test
    public void pullToRefreshShowsNewArticlesAndTheEndLoadsTheNextPage() {
        // Round-tripping the first served article through JSON text gives an independent copy, so
        // changing its id and title leaves the original item as it was.
        JSONObject fresh = JSONObject.parseObject(server.data("articles").getJSONArray("items").getJSONObject(0).toJSONString());
        fresh.put("contentid", "1099");
        fresh.put("title", "刚刚发布的新闻");
        // Index 0 puts the new article first, and the check below proves it is not on screen
        // before the pull.
        server.data("articles").getJSONArray("items").add(0, fresh);
        assertNull(driver.findByText("刚刚发布的新闻"));
        driver.pull("newslistview").waitForText("刚刚发布的新闻", 5000);

        // 27 articles in the channel, 20 a page: the last ones come with page 2.
        scrollTo("青年创业扶持政策出台");
        scrollTo("没有更多数据了");
    }

    @Test
    public void tappingAChannelTabShowsThatChannel() {
        driver.tapTextIn("indicator", "视频").waitForText("航拍城市新貌", 5000);
        // The first channel's headline must be gone, so the video tab replaced the list rather
        // than adding to it.
        assertNull(driver.findByText("市政府召开常务会议"));
        driver.tapTextIn("indicator", "要闻").waitForText("市政府召开常务会议", 5000);
    }

    @Test
    public void carouselTurnsToTheNextSlideAndOpensItsArticle() {
        FiveSlideNewsView carousel = driver.find(FiveSlideNewsView.class);
        assertNotNull(carousel);
        assertNotNull(find(carousel, "市政府召开常务会议"));
        driver.swipe(carousel.getChildAt(0));
        assertNotNull(find(carousel, "城区新增三条公交线路"));
        driver.tap(carousel.getChildAt(0));
        // The failure message is the current activity's simple name; any screen whose class name
        // contains "Detail" passes.
        assertTrue(driver.current().getClass().getSimpleName(), driver.current().getClass().getSimpleName().contains("Detail"));
        // With no extras the expected "1002" is compared with null and fails; otherwise the
        // newItem extra's content id must be 1002.
        assertEquals("1002", driver.current().getIntent().getExtras() == null ? null
                : String.valueOf(((com.drabetro.cloud.entities.NewItem) driver.current().getIntent().getSerializableExtra("newItem")).getContentid()));
    }

    /**
     * Searches depth first and returns the first TextView whose whole text equals the string, or
     * null if none does. It does not descend into ViewPager children, so their pages are never
     * searched.
     */
    private static TextView find(android.view.ViewGroup group, String text) {
        for (int i = 0; i < group.getChildCount(); i++) {
            android.view.View child = group.getChildAt(i);
            if (child instanceof TextView && text.equals(((TextView) child).getText().toString())) {
                return (TextView) child;
            }
            if (child instanceof android.view.ViewGroup && !(child instanceof android.support.v4.view.ViewPager)) {
                TextView found = find((android.view.ViewGroup) child, text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void specialTopicOpensWithItsSections() {
        scrollTo("专题：老城焕新颜");
        // The topic's activity must open within 3 seconds, and then both section headings must
        // load, the second within 1 more second.
        driver.tapText("专题：老城焕新颜").waitForActivity(SpecialItemActivity.class, 3000);
        driver.waitForText("最新进展", 5000).waitForText("政策解读", 1000);
    }
}
