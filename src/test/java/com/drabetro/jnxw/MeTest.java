/*
 * Covers the "me" page and the settings reached from it, on the Five, Tab and Grid homes. logIn
 * and scrollTo are static so other tests reuse them with their own driver. Each test enters a
 * home, often after changing the server's start template, then asserts on screens, on saved
 * preferences read through XmlUtils, or on a file in the cache. The language tests share
 * saveLanguage, which expects the app to restart on the same home.
 */
package com.drabetro.jnxw;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.widget.TextView;

import com.drabetro.cloud.activities.AboutActivity;
import com.drabetro.cloud.activities.HomeAppFiveActivity;
import com.drabetro.cloud.activities.HomeAppGridActivity;
import com.drabetro.cloud.activities.HomeAppTabActivity;
import com.drabetro.cloud.activities.HomeBaseActivity;
import com.drabetro.cloud.activities.LanguageActivity;
import com.drabetro.cloud.activities.LoginCloudActivity;
import com.drabetro.cloud.activities.PrivacyActivity;
import com.drabetro.cloud.activities.SettingActivity;
import com.drabetro.cloud.activities.TextSizeActivity;
import com.drabetro.cloud.activities.UserAgreementPrivacyActivity;
import com.drabetro.ctmediacloud.util.XmlUtils;

import org.junit.Test;

/**
 * The "me" page of the Five home, logged out and logged in with the member's points, and the
 * settings it opens: text size, the cache, language and the about page with its agreements.
 */
public class MeTest extends AppTest {

    /** Logs in as the stored member from the "me" page's login link. */
    static AppDriver logIn(AppDriver driver, String loginText) {
        // The link text differs by home (点击登录 on Five, 立即登录 on Tab). The wait accepts any
        // HomeBaseActivity, so the same call works after login from any home, and the driver is
        // returned for chaining.
        return driver.tapText(loginText).waitForActivity(LoginCloudActivity.class, 3000)
                .type("logincloud_account", "13800000001").type("logincloud_password", "secret1")
                .tapId("logincloud_login").waitForActivity(HomeBaseActivity.class, 5000);
    }

    /** Scrolls the "me" page until the text shows. */
    static AppDriver scrollTo(AppDriver driver, String text) {
        // The rows are in page order; each one still on screen is scrolled at until the target
        // shows, after which the rest are skipped. If the target never appears, the final wait
        // fails after 2 seconds.
        for (String row : new String[]{"要闻推送", "我的账户", "我的收藏", "邀请好友", "字体大小", "清除缓存", "关于我们"}) {
            if (driver.findByText(text) == null && driver.findByText(row) != null) {
                driver.scrollAt(row);
            }
        }
        return driver.waitForText(text, 2000);
    }

    @Test
    public void loggedOutShowsTheLoginLink_loggedInShowsNicknameAndPoints() {
        StartTest.enterHome(driver, HomeAppFiveActivity.class).tapText("我的").waitForText("点击登录", 3000);
        assertNull(driver.findByText("读者一号"));
        logIn(driver, "点击登录").waitForText("读者一号", 3000).waitForText("积分：120", 3000);
        // The account deletion row opens the agreement and privacy activity rather than deleting
        // anything directly.
        scrollTo(driver, "注销账号").tapText("注销账号").waitForActivity(UserAgreementPrivacyActivity.class, 3000);
    }

    @Test
    public void tabHomeMePageShowsTheLoginLinkThenNicknameAndPoints() {
        // Template 2 selects the Tab home, whose login link reads 立即登录.
        server.data("start").getJSONObject("start").getJSONObject("config").put("template", 2);
        StartTest.enterHome(driver, HomeAppTabActivity.class).tapText("我的").waitForText("立即登录", 3000);
        assertNull(driver.findByText("积分：120"));
        logIn(driver, "立即登录").waitForText("读者一号", 3000).waitForText("积分：120", 3000);
    }

    @Test
    public void textSizeIsKeptForTheArticleText() {
        StartTest.enterHome(driver, HomeAppFiveActivity.class).tapText("我的");
        scrollTo(driver, "字体大小").tapText("字体大小").waitForActivity(TextSizeActivity.class, 3000);
        driver.tapText("特大").back();
        // 特大 must be saved as 3 under FIVE_TEXT_SIZE; the default of 1 is returned when the key is
        // missing, so an unsaved choice fails here.
        assertEquals(3, XmlUtils.getInstance(driver.current()).getKeyIntValue("FIVE_TEXT_SIZE", 1));
        driver.tapText("字体大小").waitForActivity(TextSizeActivity.class, 3000);
        // Reopened, the screen marks the saved choice: the 特大 marker is visible and the middle one
        // is gone.
        assertEquals(android.view.View.VISIBLE, driver.current().findViewById(R.id.textsize_biger).getVisibility());
        assertEquals(android.view.View.GONE, driver.current().findViewById(R.id.textsize_middle).getVisibility());
    }

    @Test
    public void clearingTheCacheDropsTheSizeShown() throws Exception {
        StartTest.enterHome(driver, HomeAppFiveActivity.class);
        java.io.File cached = new java.io.File(driver.current().getExternalCacheDir(), "cached.bin");
        // 3 * 1024 * 1024 = 3,145,728 zero bytes in the external cache, so the size shown before
        // clearing is clearly not empty.
        java.nio.file.Files.write(cached.toPath(), new byte[3 * 1024 * 1024]);
        driver.tapText("我的");
        scrollTo(driver, "清除缓存");
        TextView size = (TextView) driver.findById("my_cleancache_size");
        String before = size.getText().toString();
        // Clearing is given 2 seconds; the label must then differ from before and the file must be
        // gone.
        driver.tapText("清除缓存").settle(2000);
        assertNotEquals(before, size.getText().toString());
        assertEquals(false, cached.exists());
    }

    @Test
    public void gridHomeSettingsOpenTextSizeClearTheCacheAndOpenAbout() throws Exception {
        // Template 3 selects the Grid home, whose settings open from the header's right button
        // instead of a "me" page.
        server.data("start").getJSONObject("start").getJSONObject("config").put("template", 3);
        StartTest.enterHome(driver, HomeAppGridActivity.class);
        java.io.File cached = new java.io.File(driver.current().getExternalCacheDir(), "cached.bin");
        java.nio.file.Files.write(cached.toPath(), new byte[3 * 1024 * 1024]);
        driver.tapId("header_right").waitForActivity(SettingActivity.class, 3000);
        // A trip into text size and back checks that the settings screen is returned to before the
        // cache is cleared there.
        scrollTo(driver, "字体大小").tapText("字体大小").waitForActivity(TextSizeActivity.class, 3000).back().waitForActivity(SettingActivity.class, 3000);
        TextView size = (TextView) scrollTo(driver, "清除缓存").findById("my_cleancache_size");
        String before = size.getText().toString();
        driver.tapText("清除缓存").settle(2000);
        assertNotEquals(before, size.getText().toString());
        assertEquals(false, cached.exists());
        scrollTo(driver, "关于我们").tapText("关于我们").waitForActivity(AboutActivity.class, 3000);
    }

    @Test
    public void aboutOpensTheAgreementAndPrivacyPages() {
        StartTest.enterHome(driver, HomeAppFiveActivity.class).tapText("我的");
        scrollTo(driver, "关于我们").tapText("关于我们").waitForActivity(AboutActivity.class, 3000);
        driver.tapText("用户协议").waitForActivity(PrivacyActivity.class, 3000);
        driver.back().waitForActivity(AboutActivity.class, 3000).tapText("隐私政策").waitForActivity(PrivacyActivity.class, 3000);
    }

    /** Saves 简体中文 from the home's "me" page: the app starts again on its home, whose "me" page shows it. */
    private void saveLanguage(Class<? extends HomeBaseActivity> home, String loginText) {
        StartTest.enterHome(driver, home).tapText("我的").waitForText(loginText, 3000);
        assertNull(driver.findByText("简体中文"));
        // The language row is tapped by id once the page has been scrolled as far as the feedback
        // row.
        scrollTo(driver, "意见反馈").tapId("my_language_layout").waitForActivity(LanguageActivity.class, 3000);
        // Saving restarts the app on the same home, so the wait allows up to 10 seconds.
        driver.tapId("chinese_layout").tapId("tv_language_save").waitForActivity(home, 10000).settle(1000);
        // 简体中文 is stored as 0 under "language"; the default of -1 makes a missing key fail.
        assertEquals(0, XmlUtils.getInstance(driver.current()).getKeyIntValue("language", -1));
        driver.tapText("我的").waitForText(loginText, 3000);
        // scrollTo fails if 简体中文 never appears on the restarted "me" page.
        scrollTo(driver, "简体中文");
    }

    @Test
    public void savedLanguageRestartsTheFiveHome() {
        saveLanguage(HomeAppFiveActivity.class, "点击登录");
    }

    @Test
    public void savedLanguageRestartsTheTabHome() {
        server.data("start").getJSONObject("start").getJSONObject("config").put("template", 2);
        saveLanguage(HomeAppTabActivity.class, "立即登录");
    }
}
