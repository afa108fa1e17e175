package com.drabetro.jnxw;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.webkit.WebView;

import com.drabetro.cloud.activities.CommentFloorListFiveActivity;
import com.drabetro.cloud.activities.DetailNewsItemFiveActivity;
import com.drabetro.cloud.activities.FiveCollectsNewsActivity;
import com.drabetro.cloud.activities.HomeAppFiveActivity;
import com.drabetro.cloud.activities.LoginCloudActivity;
import com.drabetro.cloud.activities.ReplyCommentActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

/**
 * Reading an item: the article with its title, source and time, its comments, writing one, and
 * collecting it.
 */
public class DetailTest extends AppTest {

    @Before
    public void enterHome() {
        enterFiveHome(driver);
        driver.waitForText("城区新增三条公交线路", 5000);
    }

    /**
     * Into the Five home as StartTest does, with more time for a busy machine; its terms and
     * rating dialogs come in either order once its countdown ends, and each is answered on top.
     */
    static void enterFiveHome(AppDriver driver) {
        driver.launch().waitForText("同意", 15000).tapText("同意")
                .waitForText("下一步", 15000).tapText("下一步")
                .waitForView("roundProgressBar", 15000).tapId("roundProgressBar")
                .waitForView("vp_startslide", 15000);
        // A busy machine may leave a swipe of the guide half done: the guide is paged on until it
        // lets the reader in.
        for (int i = 0; i < 6 && driver.findById("vp_startslide") != null; i++) {
            driver.swipe("vp_startslide").tapId("vp_startslide").settle(1000);
        }
        driver.waitForActivity(HomeAppFiveActivity.class, 30000).settle(1000).pass(10000);
        for (String answer : new String[]{"以后再说", "同意", "以后再说"}) {
            try {
                driver.tapText(answer);
            } catch (AssertionError notOnTop) {
                // The other dialog is on top; it is answered next.
            }
        }
    }

    /** The page the detail's web view shows. */
    private String page() {
        return Shadows.shadowOf(driver.find(WebView.class)).getLastLoadDataWithBaseURL().data;
    }

    private void openArticle() {
        driver.tapText("城区新增三条公交线路").waitForActivity(DetailNewsItemFiveActivity.class, 5000).waitForText("收藏", 5000);
    }

    /** Logs in on the login screen with the stored member. */
    static void logIn(AppDriver driver) {
        driver.waitForActivity(LoginCloudActivity.class, 5000).type("logincloud_account", "13800000001")
                .type("logincloud_password", "secret1").tapId("logincloud_login");
    }

    @Test
    public void articleShowsItsPageAndComments_aNewCommentNeedsTextAndLoginThenShows() {
        openArticle();
        String page = page();
        assertTrue(page, page.contains("<h1>城区新增三条公交线路</h1>") && page.contains("本地融媒 2026-12-14 09:54:00")
                && page.contains("记者从有关部门获悉"));
        driver.waitForText("2", 3000).tapId("comment_count_layout").waitForActivity(CommentFloorListFiveActivity.class, 3000)
                .waitForText("期待更多惠民举措。", 5000).waitForText("老街坊", 1000);
        driver.back().waitForActivity(DetailNewsItemFiveActivity.class, 3000);

        // An empty comment is refused by the screen itself; a written one needs a member first.
        driver.tapId("comment_write").waitForActivity(ReplyCommentActivity.class, 3000).tapId("reply_comment_send");
        assertEquals("请输入评论内容", ShadowToast.getTextOfLatestToast());
        driver.type("reply_comment_content", "线路规划很合理。").tapId("reply_comment_send");
        logIn(driver);
        driver.waitForActivity(DetailNewsItemFiveActivity.class, 5000).waitForText("3", 5000);
        assertEquals("评论成功", ShadowToast.getTextOfLatestToast());
        driver.tapId("comment_count_layout").waitForActivity(CommentFloorListFiveActivity.class, 3000)
                .waitForText("线路规划很合理。", 5000).waitForText("读者一号", 1000);
    }

    @Test
    public void collectedArticleShowsInTheCollectionsUntilItIsUncollected() {
        openArticle();
        driver.tapId("collect").settle(1000);
        assertEquals("收藏成功", ShadowToast.getTextOfLatestToast());
        driver.back().waitForActivity(HomeAppFiveActivity.class, 3000).tapText("我的").waitForText("微信商城", 3000)
                .scrollAt("微信商城").tapText("我的收藏").waitForActivity(FiveCollectsNewsActivity.class, 3000)
                .waitForText("城区新增三条公交线路", 5000);

        // Opened from the list and uncollected there, it leaves the list.
        driver.tapText("城区新增三条公交线路").waitForActivity(DetailNewsItemFiveActivity.class, 5000).settle(1000)
                .tapId("collect").settle(1000);
        assertEquals("已取消收藏", ShadowToast.getTextOfLatestToast());
        driver.back().waitForActivity(FiveCollectsNewsActivity.class, 3000).waitForText("暂无数据", 5000);
    }

    @Test
    public void anItemTheServerNoLongerHasShowsTheRetryView() {
        server.data("articles").getJSONArray("items").removeIf(item -> "1002".equals(((com.alibaba.fastjson.JSONObject) item).getString("contentid")));
        driver.tapText("城区新增三条公交线路").waitForActivity(DetailNewsItemFiveActivity.class, 5000)
                .waitForText("加载失败，点击重试", 5000);
    }
}
