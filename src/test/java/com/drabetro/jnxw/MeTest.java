package com.drabetro.jnxw;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.widget.TextView;

import com.drabetro.cloud.activities.AboutActivity;
import com.drabetro.cloud.activities.HomeAppFiveActivity;
import com.drabetro.cloud.activities.HomeAppTabActivity;
import com.drabetro.cloud.activities.HomeBaseActivity;
import com.drabetro.cloud.activities.LanguageActivity;
import com.drabetro.cloud.activities.LoginCloudActivity;
import com.drabetro.cloud.activities.PrivacyActivity;
import com.drabetro.cloud.activities.TextSizeActivity;
import com.drabetro.ctmediacloud.util.XmlUtils;

import org.junit.Test;

/**
 * The "me" page of the Five home, logged out and logged in with the member's points, and the
 * settings it opens: text size, the cache, language and the about page with its agreements.
 */
public class MeTest extends AppTest {

    /**
     * From the launcher into the home, with room for a busy machine: a guide swipe that falls
     * short is made again, and the Five home's terms and rating dialogs are answered in the order
     * they come.
     */
    static AppDriver enterHome(AppDriver driver, Class<? extends Activity> home) {
        driver.launch().waitForText("同意", 10000).tapText("同意").waitForText("下一步", 10000).tapText("下一步")
                .waitForView("roundProgressBar", 10000).tapId("roundProgressBar").waitForView("vp_startslide", 5000);
        for (int i = 0; i < 6 && !home.isInstance(driver.current()); i++) {
            driver.swipe("vp_startslide").pass(1000).tapId("vp_startslide");
        }
        driver.waitForActivity(home, 10000).settle(1000);
        if (home == HomeAppFiveActivity.class) {
            driver.waitForText("隐私策略", 15000).pass(10000);
            for (int i = 0; i < 4 && (driver.findByText("以后再说") != null || driver.findByText("同意") != null); i++) {
                for (String text : new String[]{"以后再说", "同意"}) {
                    try {
                        driver.tapText(text);
                    } catch (AssertionError covered) {
                        // The other dialog lies above this one: answered first.
                    }
                }
            }
        }
        return driver;
    }

    /** Logs in as the stored member from the "me" page's login link. */
    static AppDriver logIn(AppDriver driver, String loginText) {
        return driver.tapText(loginText).waitForActivity(LoginCloudActivity.class, 3000)
                .type("logincloud_account", "13800000001").type("logincloud_password", "secret1")
                .tapId("logincloud_login").waitForActivity(HomeBaseActivity.class, 5000);
    }

    /** Scrolls the "me" page until the text shows. */
    static AppDriver scrollTo(AppDriver driver, String text) {
        for (String row : new String[]{"要闻推送", "我的账户", "我的收藏", "邀请好友", "字体大小", "清除缓存"}) {
            if (driver.findByText(text) == null && driver.findByText(row) != null) {
                driver.scrollAt(row);
            }
        }
        return driver.waitForText(text, 2000);
    }

    @Test
    public void loggedOutShowsTheLoginLink_loggedInShowsNicknameAndPoints() {
        enterHome(driver, HomeAppFiveActivity.class).tapText("我的").waitForText("点击登录", 3000);
        assertNull(driver.findByText("读者一号"));
        logIn(driver, "点击登录").waitForText("读者一号", 3000).waitForText("积分：120", 3000);
    }

    @Test
    public void tabHomeMePageShowsTheLoginLinkThenNicknameAndPoints() {
        server.data("start").getJSONObject("start").getJSONObject("config").put("template", 2);
        enterHome(driver, HomeAppTabActivity.class).tapText("我的").waitForText("立即登录", 3000);
        assertNull(driver.findByText("积分：120"));
        logIn(driver, "立即登录").waitForText("读者一号", 3000).waitForText("积分：120", 3000);
    }

    @Test
    public void textSizeIsKeptForTheArticleText() {
        enterHome(driver, HomeAppFiveActivity.class).tapText("我的");
        scrollTo(driver, "字体大小").tapText("字体大小").waitForActivity(TextSizeActivity.class, 3000);
        driver.tapText("特大").back();
        assertEquals(3, XmlUtils.getInstance(driver.current()).getKeyIntValue("FIVE_TEXT_SIZE", 1));
        driver.tapText("字体大小").waitForActivity(TextSizeActivity.class, 3000);
        assertEquals(android.view.View.VISIBLE, driver.current().findViewById(R.id.textsize_biger).getVisibility());
        assertEquals(android.view.View.GONE, driver.current().findViewById(R.id.textsize_middle).getVisibility());
    }

    @Test
    public void clearingTheCacheDropsTheSizeShown() throws Exception {
        enterHome(driver, HomeAppFiveActivity.class);
        java.io.File cached = new java.io.File(driver.current().getExternalCacheDir(), "cached.bin");
        java.nio.file.Files.write(cached.toPath(), new byte[3 * 1024 * 1024]);
        driver.tapText("我的");
        scrollTo(driver, "清除缓存");
        TextView size = (TextView) driver.findById("my_cleancache_size");
        String before = size.getText().toString();
        System.out.println("CACHE before " + before);
        driver.tapText("清除缓存").settle(2000);
        System.out.println("CACHE after " + size.getText());
        assertNotEquals(before, size.getText().toString());
        assertEquals(false, cached.exists());
    }

    @Test
    public void aboutOpensTheAgreementAndPrivacyPages() {
        enterHome(driver, HomeAppFiveActivity.class).tapText("我的");
        scrollTo(driver, "关于我们").tapText("关于我们").waitForActivity(AboutActivity.class, 3000);
        System.out.println("ABOUT " + driver.describe());
        driver.tapText("用户协议").waitForActivity(PrivacyActivity.class, 3000);
        System.out.println("AGREEMENT " + driver.describe());
        driver.back().waitForActivity(AboutActivity.class, 3000).tapText("隐私政策").waitForActivity(PrivacyActivity.class, 3000);
        System.out.println("PRIVACY " + driver.describe());
    }

    @Test
    public void languageChoiceIsKept() {
        enterHome(driver, HomeAppFiveActivity.class).tapText("我的");
        scrollTo(driver, "意见反馈").tapId("my_language_layout").waitForActivity(LanguageActivity.class, 3000);
        System.out.println("LANG " + driver.describe());
        driver.tapId("chinese_layout").tapId("tv_language_save").settle(2000);
        System.out.println("LANG2 " + driver.describe());
        assertEquals(0, XmlUtils.getInstance(driver.current()).getKeyIntValue("language", -1));
    }
}
