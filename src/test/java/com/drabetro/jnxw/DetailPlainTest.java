/*
 * Tests the article detail screens of the plain templates. Each test sets template 2 and a navtype
 * in the served start config, enters the tab home, opens an item and checks its page, like,
 * comments, audio playback or read-aloud. The audio and read-aloud tests start the app's service
 * themselves through AppDriver.runService and destroy it in a finally block. They check the
 * service's static isPlaying flag alongside Robolectric shadows of the media player, web view and
 * speech engine.
 */
package com.drabetro.jnxw;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.speech.tts.TextToSpeech;
import android.webkit.WebView;

import com.drabetro.cloud.activities.CommentFloorListFourActivity;
import com.drabetro.cloud.activities.DetailNewsAudioActivity;
import com.drabetro.cloud.activities.DetailNewsItemActivity;
import com.drabetro.cloud.activities.DetailNewsItemFourActivity;
import com.drabetro.cloud.activities.HomeAppTabActivity;
import com.drabetro.cloud.service.AudioPlayerService;
import com.drabetro.cloud.service.VoiceReadService;
import com.drabetro.cloud.views.ArticleWebView;
import com.drabetro.cloud.views.VoiceReadPlayView;

import org.junit.Test;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

/**
 * Reading an article in the plain templates, whose detail screen differs from the Five one.
 */
public class DetailPlainTest extends AppTest {

    @Test
    public void articleShowsItsRelatedItemsAndAd_andALike() {
        // fluentPut returns the config, so navtype goes into the same object; with navtype 2 the
        // item opens DetailNewsItemActivity, with navtype 4 in the next test
        // DetailNewsItemFourActivity.
        server.data("start").getJSONObject("start").getJSONObject("config").fluentPut("template", 2).put("navtype", 2);
        StartTest.enterHome(driver, HomeAppTabActivity.class).waitForText("城区新增三条公交线路", 5000)
                .tapText("城区新增三条公交线路").waitForActivity(DetailNewsItemActivity.class, 5000).settle(2000).finishPages();
        // The ad that the server names, then the items related to this one.
        driver.waitForText("文化广场周末上演惠民演出", 5000).waitForText("市政府召开常务会议", 1000)
                .waitForText("全市中小学开学工作平稳有序", 1000);
        // The like button's label must change to the liked state, and the toast must then report
        // success.
        driver.tapId("newsdetail_bottom_operation_zan").waitForText("已赞", 2000);
        assertEquals("点赞成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void fourStyleArticleShowsItsPage_andItsComments() {
        server.data("start").getJSONObject("start").getJSONObject("config").fluentPut("template", 2).put("navtype", 4);
        StartTest.enterHome(driver, HomeAppTabActivity.class).waitForText("城区新增三条公交线路", 5000)
                .tapText("城区新增三条公交线路").waitForActivity(DetailNewsItemFourActivity.class, 5000).settle(2000).finishPages();
        // The shadow web view keeps the last HTML passed to loadDataWithBaseURL, so the article
        // page is checked as a string; the page itself is the failure message.
        String page = Shadows.shadowOf(driver.find(WebView.class)).getLastLoadDataWithBaseURL().data;
        assertTrue(page, page.contains("<h1>城区新增三条公交线路</h1>") && page.contains("记者从有关部门获悉"));
        driver.tapText("评论").waitForActivity(CommentFloorListFourActivity.class, 3000)
                .waitForText("希望增加晚班车。", 5000).waitForText("老街坊", 1000);
    }

    @Test
    public void audioItemPlaysTheServedFile_andPauses() {
        // The clip's URL is the API base URL with "/m.api/v2/" removed, plus /files/clip.wav. It
        // must be registered before playback so the shadow player knows the clip and its 60000 ms
        // length.
        String url = server.baseUrl().replace("/m.api/v2/", "") + "/files/clip.wav";
        // The test's media player plays the clip for a minute, so it is still playing when looked at.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), new ShadowMediaPlayer.MediaInfo(60000, 0));
        server.data("start").getJSONObject("start").getJSONObject("config").fluentPut("template", 2).put("navtype", 2);
        StartTest.enterHome(driver, HomeAppTabActivity.class).tapTextIn("indicator", "视频").waitForText("航拍城市新貌", 5000);
        java.util.List<String> titles = java.util.Arrays.asList("航拍城市新貌", "一分钟看懂新政策", "非遗手艺人的一天",
                "湿地公园四季图集", "政务服务网办指南", "直播：城市马拉松开跑", "联盟推荐：古镇慢生活");
        // Each pass scrolls at the first listed title that is on screen, for at most 6 passes;
        // get() throws if none of them is shown.
        for (int i = 0; i < 6 && driver.findByText("听新闻：早间播报") == null; i++) {
            driver.scrollAt(titles.stream().filter(shown -> driver.findByText(shown) != null).findFirst().get());
        }
        driver.tapText("听新闻：早间播报").waitForActivity(DetailNewsAudioActivity.class, 5000).settle(1000);
        // The test starts the service itself, and the finally block destroys it even when an
        // assertion fails.
        ServiceController<AudioPlayerService> service = AppDriver.runService(AudioPlayerService.class);
        try {
            driver.tapId("iv_pauseorresume").settle(200);
            assertTrue(AudioPlayerService.isPlaying);
            // currentAudioPath must equal the served URL, so the player received the file the item
            // named.
            assertEquals(url, AudioPlayerService.currentAudioPath);
            driver.tapId("iv_pauseorresume");
            assertFalse(AudioPlayerService.isPlaying);
        } finally {
            service.destroy();
        }
    }

    @Test
    public void articleIsReadAloud_andPauses() {
        server.data("start").getJSONObject("start").getJSONObject("config").fluentPut("template", 2).put("navtype", 2);
        StartTest.enterHome(driver, HomeAppTabActivity.class).waitForText("城区新增三条公交线路", 5000)
                .tapText("城区新增三条公交线路").waitForActivity(DetailNewsItemActivity.class, 5000).settle(2000).finishPages();
        // Tapping play makes the page load a javascript: URL that asks VoiceReadClient for the
        // content_size element's HTML, as the next assertion shows.
        driver.tapId("voice_read_play_btn");
        // The page's script answers with the article's text, as the browser engine would.
        WebView page = (WebView) driver.find(ArticleWebView.class).getWebView();
        assertEquals("javascript:VoiceReadClient.getContent(document.getElementById(\"content_size\").innerHTML)",
                Shadows.shadowOf(page).getLastLoadedUrl());
        // The shadow web view runs no script, so the test cuts out the div's inner HTML and calls
        // the registered interface itself. The 23 is the length of the opening div tag, so the
        // text starts just after it and ends at the last closing div.
        String html = Shadows.shadowOf(page).getLastLoadDataWithBaseURL().data;
        ((VoiceReadPlayView) Shadows.shadowOf(page).getJavascriptInterface("VoiceReadClient"))
                .getContent(html.substring(html.indexOf("<div id=\"content_size\">") + 23, html.lastIndexOf("</div>")));
        ServiceController<VoiceReadService> service = AppDriver.runService(VoiceReadService.class);
        try {
            // The speech engine comes up and reads the article's text; it is paused before this
            // engine reports the reading done.
            Shadows.shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).getOnInitListener().onInit(TextToSpeech.SUCCESS);
            // isPlaying is read only after the test has reported a successful engine start to the
            // init listener itself.
            assertTrue(VoiceReadService.isPlaying);
            assertTrue(Shadows.shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).getLastSpokenText()
                    .startsWith("城区新增三条公交线路。"));
            // The button's drawable resource tells the state: voice_read_play_anim while reading,
            // voice_read_play_anim4 once paused.
            assertEquals(R.drawable.voice_read_play_anim, readAloudState());
            driver.tapId("voice_read_play_btn");
            assertFalse(VoiceReadService.isPlaying);
            // Pausing must stop the shadow speech engine, not only clear the service flag.
            assertTrue(Shadows.shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).isStopped());
            assertEquals(R.drawable.voice_read_play_anim4, readAloudState());
        } finally {
            service.destroy();
        }
    }

    /** The picture that the read-aloud button shows. */
    private int readAloudState() {
        // getCreatedFromResId gives the resource id the drawable was loaded from, so states
        // compare as R.drawable ids.
        return Shadows.shadowOf(((android.widget.ImageView) driver.findById("voice_read_play_btn")).getDrawable())
                .getCreatedFromResId();
    }
}
