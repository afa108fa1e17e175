/*
 * Tests item detail screens on the Five home, which the @Before step enters before each test and
 * waits on until the list shows. Articles are checked with their web page, comments and
 * collections; gallery, video, link, live and feed-card items are reached by scrolling the video
 * channel. Tests change or inspect the server's data and request records where a case needs it,
 * then drive the UI through the shared driver. The helpers chain: openArticle opens the detail,
 * openCollections goes back from it to the collections list, and page reads the HTML the detail's
 * web view loaded.
 */
package com.drabetro.jnxw;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.webkit.WebView;

import com.drabetro.cloud.activities.CommentFloorListFiveActivity;
import com.drabetro.cloud.activities.DetailNewsItemFiveActivity;
import com.drabetro.cloud.activities.DetailPicItemFiveActivity;
import com.drabetro.cloud.activities.DetailNewsVideoFiveActivity;
import com.drabetro.cloud.activities.FiveCollectsNewsActivity;
import com.drabetro.cloud.activities.HomeAppFiveActivity;
import com.drabetro.cloud.activities.DetailLiveActivity;
import com.drabetro.cloud.activities.LinkActivity;
import com.drabetro.cloud.activities.LiveReplyCommentActivity;
import com.drabetro.cloud.redenvelopes.activity.IntegralActivity;
import com.drabetro.cloud.activities.LoginCloudActivity;
import com.drabetro.cloud.activities.MyCommentListActivity;
import com.drabetro.cloud.activities.ReplyCommentActivity;
import com.drabetro.cloud.webview.CmsWebView;
import com.drabetro.ctmediacloud.util.DeviceUtils;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.net.URL;
import java.net.URLEncoder;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import com.zt.player.BaseIjkVideoView;

/**
 * Reading an item: the article with its title, source and time, its comments, writing one, and
 * collecting it.
 */
public class DetailTest extends AppTest {

    @Before
    public void enterHome() {
        StartTest.enterHome(driver, HomeAppFiveActivity.class);
        // Every test either taps this title or moves on from the loaded list, so the wait makes
        // sure the feed is in place.
        driver.waitForText("城区新增三条公交线路", 5000);
    }

    /** The page the detail's web view shows. */
    private String page() {
        return Shadows.shadowOf(driver.find(WebView.class)).getLastLoadDataWithBaseURL().data;
    }

    private void openArticle() {
        // The collect label must show, so the detail's toolbar is ready and not just the activity
        // started.
        driver.tapText("城区新增三条公交线路").waitForActivity(DetailNewsItemFiveActivity.class, 5000).waitForText("收藏", 5000);
    }

    /** Goes back home and opens the collections from the "me" page. */
    private AppDriver openCollections() {
        // Needs a detail screen whose back leads to the Five home; scrolling at the mall entry
        // brings the collections entry into view before it is tapped.
        return driver.back().waitForActivity(HomeAppFiveActivity.class, 3000).tapText("我的").waitForText("微信商城", 3000)
                .scrollAt("微信商城").tapText("我的收藏").waitForActivity(FiveCollectsNewsActivity.class, 3000);
    }

    /** Logs in on the login screen with the stored member. */
    static void logIn(AppDriver driver) {
        // Ends with the login tap; each caller then waits for whichever screen its flow returns
        // to.
        driver.waitForActivity(LoginCloudActivity.class, 5000).type("logincloud_account", "13800000001")
                .type("logincloud_password", "secret1").tapId("logincloud_login");
    }

    @Test
    public void articleShowsItsPageAndComments_aNewCommentNeedsTextAndLoginThenShows_soDoesAReply() {
        openArticle();
        // page() reads the HTML the detail loaded, which must hold the title heading, the source
        // and time line, and the body text.
        String page = page();
        assertTrue(page, page.contains("<h1>城区新增三条公交线路</h1>") && page.contains("本地融媒 2026-12-14 09:54:00")
                && page.contains("记者从有关部门获悉"));
        // Opening it is reported to the statistics address the detail names.
        assertTrue(server.records("tj").stream().anyMatch(record -> "1002".equals(record.get("cid"))));
        // A quick double tap on the count opens the comments once, so back returns to the article.
        View count = driver.waitForText("2", 3000).findById("comment_count_layout");
        count.performClick();
        count.performClick();
        driver.waitForActivity(CommentFloorListFiveActivity.class, 3000)
                .waitForText("希望增加晚班车。", 5000).waitForText("老街坊", 1000);
        // One back must land on the article; if two comment screens had opened, this wait would
        // fail.
        driver.back().waitForActivity(DetailNewsItemFiveActivity.class, 3000);

        // An empty comment is refused by the screen itself; a written one needs a member first.
        driver.tapId("comment_write").waitForActivity(ReplyCommentActivity.class, 3000).tapId("reply_comment_send");
        assertEquals("请输入评论内容", ShadowToast.getTextOfLatestToast());
        // Sending a written comment with no member leads to the login screen. After logging in,
        // the app is back on the article with the count at 3.
        driver.type("reply_comment_content", "线路规划很合理。").tapId("reply_comment_send");
        logIn(driver);
        driver.waitForActivity(DetailNewsItemFiveActivity.class, 5000).waitForText("3", 5000);
        assertEquals("评论成功", ShadowToast.getTextOfLatestToast());
        driver.tapId("comment_count_layout").waitForActivity(CommentFloorListFiveActivity.class, 3000)
                .waitForText("线路规划很合理。", 5000).waitForText("读者一号", 1000);
        // Tapping an existing comment opens the reply screen for it, and the reply must then show
        // in the floor list.
        driver.tapText("新线路方便多了。").waitForActivity(ReplyCommentActivity.class, 3000).type("reply_comment_content", "同感。")
                .tapId("reply_comment_send").waitForActivity(CommentFloorListFiveActivity.class, 5000).waitForText("同感。", 5000);
    }

    @Test
    public void myCommentsListTheMembersCommentsWithTheirArticles() {
        driver.tapText("我的").waitForText("微信商城", 3000).scrollAt("微信商城").tapText("我的评论");
        logIn(driver);
        // Logging in happens after tapping "my comments", and the list must then show the member's
        // comment with the article it belongs to.
        driver.waitForActivity(MyCommentListActivity.class, 5000).waitForText("会议开得很务实。", 5000).waitForText("市政府召开常务会议", 1000);
    }

    @Test
    public void collectedArticleShowsInTheCollectionsUntilItIsUncollected() {
        openArticle();
        driver.tapId("collect").settle(1000);
        assertEquals("收藏成功", ShadowToast.getTextOfLatestToast());
        openCollections().waitForText("城区新增三条公交线路", 5000);

        // Opened from the list and uncollected there, it leaves the list.
        driver.tapText("城区新增三条公交线路").waitForActivity(DetailNewsItemFiveActivity.class, 5000).settle(1000)
                .tapId("collect").settle(1000);
        assertEquals("已取消收藏", ShadowToast.getTextOfLatestToast());
        // Uncollecting the only collected item leaves the list with its empty-data text.
        driver.back().waitForActivity(FiveCollectsNewsActivity.class, 3000).waitForText("暂无数据", 5000);
    }

    @Test
    public void backFromAnArticleTheCollectionsReloadFromTheirFirstPage() throws Exception {
        // 20 older collections: with the article they fill the first page, and one waits on the second.
        JSONArray older = new JSONArray();
        for (int i = 0; i < 20; i++) {
            // Each copy of the first served article gets content id "90" + i, so ids run "900" to
            // "9019" and titles run through to "旧收藏19".
            JSONObject item = JSONObject.parseObject(server.data("articles").getJSONArray("items").getJSONObject(0).toJSONString());
            older.add(item.fluentPut("contentid", "90" + i).fluentPut("title", "旧收藏" + i));
        }
        // Seeds the member's collections at the server with a plain GET carrying the device id and
        // the URL-encoded list; the stream is opened and closed only to send the request.
        new URL(server.baseUrl() + "member?modules=collection:1&device_id=" + DeviceUtils.getDeviceId(driver.current())
                + "&collections=" + URLEncoder.encode(older.toJSONString(), "UTF-8")).openStream().close();
        openArticle();
        driver.tapId("collect").settle(1000);
        openCollections().waitForText("城区新增三条公交线路", 5000).tapText("城区新增三条公交线路").waitForActivity(DetailNewsItemFiveActivity.class, 5000).settle(1000)
                .tapId("collect").settle(1000);
        // After uncollecting, going back reloads from page one, so the last older item must show
        // and the article must be gone, with 2 more seconds for any further load.
        driver.back().waitForActivity(FiveCollectsNewsActivity.class, 3000).waitForText("旧收藏19", 5000).settle(2000);
        assertNull(driver.findByText("城区新增三条公交线路"));
    }

    @Test
    public void anItemTheServerNoLongerHasShowsTheRetryView() {
        // Removing content id 1002 from the served items leaves the detail request with nothing,
        // so the retry text must show.
        server.data("articles").getJSONArray("items").removeIf(item -> "1002".equals(((com.alibaba.fastjson.JSONObject) item).getString("contentid")));
        driver.tapText("城区新增三条公交线路").waitForActivity(DetailNewsItemFiveActivity.class, 5000)
                .waitForText("加载失败，点击重试", 5000);
    }

    @Test
    public void galleryPagesThroughItsPicturesWithTheirCaptions() {
        findInVideoChannel("湿地公园四季图集");
        // "/3" is part of the position label for a gallery of 3 pictures; a swipe must bring in
        // the second caption.
        driver.tapText("湿地公园四季图集").waitForActivity(DetailPicItemFiveActivity.class, 5000)
                .waitForText("春：柳芽初发", 5000).waitForText("/3", 1000);
        driver.swipe("photo_viewpager").waitForText("夏：荷花满塘", 3000);
    }

    @Test
    public void sharePanelReportsThePlatformsAnswerAndCopiesTheLink() {
        openArticle();
        driver.tapId("share").waitForText("聊天好友", 3000).tapText("聊天好友").settle(500);
        // Sharing to the chat platform fails in the test environment, and the toast reports that
        // error after its prefix.
        assertEquals("分享失败: Sharing to Wechat is not available on this device", ShadowToast.getTextOfLatestToast());
        driver.tapId("share").waitForText("复制链接", 3000).tapText("复制链接").settle(300);
        assertEquals("已复制到剪贴板", ShadowToast.getTextOfLatestToast());
        android.content.ClipboardManager clipboard = (android.content.ClipboardManager) driver.current()
                .getSystemService(android.content.Context.CLIPBOARD_SERVICE);
        // The copied link is the base URL without "/m.api/v2/", plus /wap/article/ and the content
        // id 1002.
        assertEquals(server.baseUrl().replace("/m.api/v2/", "") + "/wap/article/1002",
                clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    /** Scrolls the video channel until the item shows. */
    private void findInVideoChannel(String title) {
        driver.tapTextIn("indicator", "视频").waitForText("航拍城市新貌", 5000);
        java.util.List<String> titles = java.util.Arrays.asList("航拍城市新貌", "一分钟看懂新政策", "非遗手艺人的一天",
                "湿地公园四季图集", "政务服务网办指南", "直播：城市马拉松开跑");
        // Each pass scrolls at the first listed title on screen, up to 6 passes; get() throws if
        // none of them is shown.
        for (int i = 0; i < 6 && driver.findByText(title) == null; i++) {
            driver.scrollAt(titles.stream().filter(shown -> driver.findByText(shown) != null).findFirst().get());
        }
        driver.waitForText(title, 3000);
    }

    @Test
    public void videoPlaysTheServedFileInTheAppsPlayer() {
        String url = server.baseUrl().replace("/m.api/v2/", "") + "/files/clip.wav";
        // The test's media player plays the clip for a minute, so it is still playing when looked at.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), new ShadowMediaPlayer.MediaInfo(60000, 0));
        findInVideoChannel("航拍城市新貌");
        // On a phone network the player asks first.
        driver.tapText("航拍城市新貌").waitForActivity(DetailNewsVideoFiveActivity.class, 5000)
                .waitForText("继续播放", 5000).tapText("继续播放").settle(1000);
        // The app's player view must report playing once the mobile-network prompt is confirmed.
        assertTrue(driver.find(BaseIjkVideoView.class).isPlaying());
    }

    @Test
    public void notInterestedTakesTheItemOutOfTheList() {
        findInVideoChannel("联盟推荐：古镇慢生活");
        // tapNear taps the close control on the row with this title, which offers the
        // not-interested choice.
        driver.tapNear("联盟推荐：古镇慢生活", "news_item_close").waitForText("不感兴趣", 2000).tapText("不感兴趣").settle(500);
        assertEquals("将减少此类内容推荐", ShadowToast.getTextOfLatestToast());
        // The row's title must no longer be found after not interested is chosen.
        assertEquals(null, driver.findByText("联盟推荐：古镇慢生活"));
    }

    @Test
    public void linkItemOpensTheServedPage() {
        findInVideoChannel("政务服务网办指南");
        driver.tapText("政务服务网办指南").waitForActivity(LinkActivity.class, 5000).settle(3000);
        // The link activity's web view must end up on the served guide page.
        assertEquals(server.baseUrl().replace("/m.api/v2/", "") + "/files/guide.html",
                ((CmsWebView) driver.findById("link_webview")).getUrl());
    }

    @Test
    public void liveShowsStudioAndChat_aLikeCounts_aPublishedLineShowsInTheChat() {
        findInVideoChannel("直播：城市马拉松开跑");
        driver.tapText("直播：城市马拉松开跑").waitForActivity(DetailLiveActivity.class, 5000)
                .waitForText("直播未开始", 5000).waitForText("发令枪即将打响。", 5000);
        // A like counts at the server, whose answer the screen reports.
        driver.tapId("comment_count_layout").waitForText("13", 5000);
        // The count must reach 13 before the like toast is read.
        assertEquals("点赞成功", ShadowToast.getTextOfLatestToast());
        driver.tapText("聊天室").waitForText("现场好热闹。", 5000);
        driver.tapId("comment_write").waitForActivity(LiveReplyCommentActivity.class, 3000).type("reply_comment_content", "冲刺！").tapId("reply_comment_send");
        // After logging in, the test lets 20 seconds pass twice, waiting each time for the live
        // page's next poll.
        logIn(driver);
        // The next poll is the first read since logging in: it completes the member's reading task,
        // whose credit shows over the live page.
        driver.waitForActivity(DetailLiveActivity.class, 5000).pass(20000).waitForActivity(IntegralActivity.class, 5000).back();
        // The chat shows the line with its next poll.
        driver.waitForActivity(DetailLiveActivity.class, 5000).pass(20000).waitForText("冲刺！", 5000);
    }
}
