package com.drabetro.jnxw;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.drabetro.cloud.activities.HomeAppFiveActivity;
import com.drabetro.cloud.activities.NewServiceActivity;
import com.drabetro.cloud.activities.TvBroadcastDetailActivity;
import com.drabetro.cloud.activities.TvTinyFullScreenActivity;
import com.drabetro.cloud.service.TvBroadcastFloatVideoService;
import com.drabetro.cloud.views.TvBroadcastProgramDialogFragment;
import com.drabetro.cloud.views.TvPlayerView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;

/**
 * TV and radio, opened from the personal channel's services: the channel lists, a channel's
 * screen with its programme guide by date, playing the live stream, a past programme, and full
 * screen with the guide beside it, the small floating player and sharing.
 */
public class TvRadioTest extends AppTest {
    private final List<ShadowMediaPlayer> players = new ArrayList<>();

    @Before
    public void playAnyStream() {
        // Every stream plays for ten minutes once prepared.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(600000, 10));
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
    }

    /** Whether the player plays the stand-in's file at the path. */
    private boolean playing(String path) {
        String url = server.baseUrl().replace(cmsserver.CmsServer.API_PATH, "/") + path;
        return players.get(players.size() - 1).getDataSource().equals(DataSource.toDataSource(url));
    }

    private void openTv() {
        StartTest.enterHome(driver, HomeAppFiveActivity.class);
        driver.settle(300).tapText("个性化").settle(1000).waitForText("今日要闻", 5000);
        driver.settle(1000).scrollAt("今日要闻").waitForText("电视直播", 3000).tapText("电视直播");
        driver.waitForActivity(NewServiceActivity.class, 3000);
    }

    /** Scrolls today's guide down to the programme on air, wherever the hour puts it. */
    private AppDriver scrollToLive() {
        driver.waitForText("重播：新闻联播", 5000);
        for (int i = 0; i < 5 && driver.findByText("直播中") == null; i++) {
            driver.scroll("program_refresh_listview");
        }
        return driver.waitForText("直播中", 3000);
    }

    @Test
    public void channelListsThenAChannelPlaysLiveAndItsPastProgrammes() {
        openTv();
        driver.waitForText("综合频道", 5000).waitForText("公共频道", 3000).tapText("广播").waitForText("交通音乐广播", 3000);
        driver.tapText("电视").waitForText("综合频道", 3000).tapText("综合频道");
        // The phone is on a mobile network: the player asks first.
        driver.waitForActivity(TvBroadcastDetailActivity.class, 3000).waitForText("继续播放", 5000).tapText("继续播放");
        scrollToLive();
        TvPlayerView player = driver.find(TvPlayerView.class);
        assertTrue(playing("files/live/1.m3u8"));
        assertTrue(player.isPlaying());

        // Yesterday's guide: every programme can be looked back; one plays its recording.
        driver.tapId("scroll_left").waitForText("回看", 5000).tapText("午间新闻").waitForText("回看中", 3000);
        String yesterday = LocalDate.now().minusDays(1).format(DateTimeFormatter.BASIC_ISO_DATE);
        assertTrue(playing("files/playback/1/" + yesterday + "1200.m3u8"));
        // Tapped again, it goes back to the live stream.
        driver.tapText("午间新闻").settle(500);
        assertTrue(playing("files/live/1.m3u8"));

        driver.tap(player.getFullScreenBtn()).settle(500);
        assertTrue(player.isFullScreen());
        // The programme guide opens beside the full-screen player.
        driver.tapId("list").settle(1500);
        assertTrue(((TvBroadcastDetailActivity) driver.current()).getSupportFragmentManager()
                .findFragmentByTag(TvBroadcastDetailActivity.class.getName()) instanceof TvBroadcastProgramDialogFragment);
        driver.back();
        assertFalse(player.isFullScreen());
        assertEquals(TvBroadcastDetailActivity.class, driver.current().getClass());
    }
    @Test
    public void aChannelSharesAndItsFloatingPlayerPlaysOnAfterItAndOpensFullScreen() {
        openTv();
        driver.waitForText("综合频道", 5000).tapText("综合频道");
        driver.waitForActivity(TvBroadcastDetailActivity.class, 3000).waitForText("继续播放", 5000).tapText("继续播放");
        scrollToLive().tapId("share").waitForText("微信好友", 3000).tapText("微信好友").settle(500);
        assertEquals("分享失败: Sharing to Wechat is not available on this device", ShadowToast.getTextOfLatestToast());

        // Allowed to draw over other apps, the player floats and plays on after its screen is left.
        ShadowSettings.setCanDrawOverlays(true);
        ServiceController<TvBroadcastFloatVideoService> service = AppDriver.runService(TvBroadcastFloatVideoService.class);
        try {
            TvPlayerView player = driver.find(TvPlayerView.class);
            driver.tap(player.getTinyWindowBtn()).back();
            assertTrue(player.isTinyWindow());
            assertFalse(driver.current() instanceof TvBroadcastDetailActivity);
            assertTrue(player.isPlaying());
            // Its full-screen button opens the full-screen screen with it, still playing the live stream.
            driver.tapText("\u2922").waitForActivity(TvTinyFullScreenActivity.class, 3000);
            assertTrue(player.isFullScreen());
            assertTrue(player.isPlaying());
            assertTrue(playing("files/live/1.m3u8"));
        } finally {
            service.destroy();
        }
    }
}
