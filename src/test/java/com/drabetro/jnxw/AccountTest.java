package com.drabetro.jnxw;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import com.alibaba.fastjson.JSONObject;
import com.drabetro.cloud.activities.EditAccountActivity;
import com.drabetro.cloud.activities.EditAddressActivity;
import com.drabetro.cloud.activities.EditNickNameActivity;
import com.drabetro.cloud.activities.EditPasswordActivity;
import com.drabetro.cloud.activities.FindByPhonenumActivity;
import com.drabetro.cloud.activities.FindPasswordActivity;
import com.drabetro.cloud.activities.HomeAppFiveActivity;
import com.drabetro.cloud.base.AccountUtils;
import com.drabetro.cloud.activities.LoginCloudActivity;
import com.drabetro.cloud.activities.NewPasswordActivity;
import com.drabetro.cloud.activities.RegistActivity;
import com.drabetro.cloud.activities.UserAgreementPrivacyActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/**
 * The account, reached from the "me" page: log in and out, register, recover and change the
 * password, the profile, binds, real-name verification and cancellation.
 */
public class AccountTest extends AppTest {

    /**
     * Goes from the launcher to the "me" page of the Five home, as StartTest.enterHome does, with
     * room for a busy machine: a swipe that falls short is made again, and the server's terms are
     * agreed to once they have come and their countdown has ended.
     */
    @Before
    public void enterMe() {
        driver.launch().waitForText("同意", 5000).tapText("同意")
                .waitForText("下一步", 5000).tapText("下一步")
                .waitForView("roundProgressBar", 5000).tapId("roundProgressBar")
                .waitForView("vp_startslide", 5000);
        for (int i = 0; i < 4 && driver.findById("vp_startslide") != null; i++) {
            driver.swipe("vp_startslide").swipe("vp_startslide").tapId("vp_startslide");
        }
        driver.waitForActivity(HomeAppFiveActivity.class, 10000).waitForText("隐私策略", 15000).pass(10000).tapText("同意");
        if (driver.findByText("以后再说") != null) {
            driver.tapText("以后再说");
        }
        driver.tapText("我的").waitForText("点击登录", 3000);
    }

    /** Types the account and password on the login screen and taps the login button. */
    private void logIn(String account, String password) {
        driver.type("logincloud_account", account).type("logincloud_password", password).tapId("logincloud_login").settle(1000);
    }

    /** Scrolls the "me" page down until the log-out button is on screen. */
    private void scrollToLogout() {
        for (String text : new String[]{"红包", "我的收藏", "字体大小", "清除缓存"}) {
            if (driver.findByText("退出登录") == null && driver.findByText(text) != null) {
                driver.scrollAt(text);
            }
        }
    }

    @Test
    public void logInFromTheMePageWithItsErrorPaths_thenLogOut() {
        driver.tapText("点击登录").waitForActivity(LoginCloudActivity.class, 3000);
        // Blank fields: spaces alone light the button, and the code turns them down.
        logIn(" ", " ");
        assertEquals("请输入账号", ShadowToast.getTextOfLatestToast());
        logIn("13800000001", " ");
        assertEquals("请输入密码", ShadowToast.getTextOfLatestToast());
        logIn("13800000001", "wrong1");
        assertEquals("账号或密码错误", ShadowToast.getTextOfLatestToast());
        logIn("reader@example.com", "secret1");
        driver.waitForActivity(HomeAppFiveActivity.class, 3000).waitForText("读者一号", 3000);

        scrollToLogout();
        driver.tapId("my_logout").tapText("OK").settle(1000);
        assertNull(driver.findByText("退出登录"));
        assertFalse(AccountUtils.isLogin(driver.current()));
    }

    @Test
    public void registerWithAnSmsCode_thenStayLoggedInAcrossARestart() {
        driver.tapText("点击登录").waitForActivity(LoginCloudActivity.class, 3000).tapId("logincloud_regist")
                .waitForActivity(RegistActivity.class, 3000);
        // Agreeing opens the user agreement; the user reads it and comes back.
        driver.tapId("iv_sel").waitForActivity(UserAgreementPrivacyActivity.class, 3000).back()
                .waitForActivity(RegistActivity.class, 3000).tapId("cb_register");
        driver.type("regist_phonenum", "13900000002").tapId("regist_get_verification_code").settle(1000);
        String code = server.members.code("13900000002");
        assertNotNull(code);
        driver.type("regist_password", "secret2").type("regist_verification_code", code.equals("000000") ? "000001" : "000000")
                .tapId("regist_bt").settle(1000);
        assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());
        driver.type("regist_verification_code", code).tapId("regist_bt");
        driver.waitForActivity(HomeAppFiveActivity.class, 5000).waitForText("用户0002", 3000);

        driver.restart().waitForActivity(HomeAppFiveActivity.class, 15000).settle(1000);
        if (driver.findByText("以后再说") != null) {
            driver.tapText("以后再说");
        }
        driver.tapText("我的").waitForText("用户0002", 3000);
    }

    @Test
    public void recoverThePasswordByPhone_theNewOneLogsInAndTheOldOneDoesNot() {
        driver.tapText("点击登录").waitForActivity(LoginCloudActivity.class, 3000).tapId("logincloud_forgetpassword")
                .waitForActivity(FindPasswordActivity.class, 3000);
        driver.type("findpassword_accountnum", "13800000001").tapId("findpassword_nextstep")
                .waitForActivity(FindByPhonenumActivity.class, 3000);
        driver.type("findbyphonenum_verification_code", "12345x").tapId("findbyphonenum_nextstep").settle(1000);
        assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());
        driver.type("findbyphonenum_verification_code", server.members.code("13800000001")).tapId("findbyphonenum_nextstep")
                .waitForActivity(NewPasswordActivity.class, 3000);
        driver.type("newpassword_password", "secret9").type("newpassword_password_confirm", "secret8")
                .tapId("newpassword_complete");
        assertEquals("两次输入的密码不一致", ShadowToast.getTextOfLatestToast());
        driver.type("newpassword_password_confirm", "secret9").tapId("newpassword_complete")
                .waitForActivity(LoginCloudActivity.class, 3000);

        logIn("13800000001", "secret1");
        assertEquals("账号或密码错误", ShadowToast.getTextOfLatestToast());
        logIn("13800000001", "secret9");
        driver.waitForActivity(HomeAppFiveActivity.class, 3000).waitForText("读者一号", 3000);
    }

    @Test
    public void changeThePasswordFromTheProfile() {
        openProfile();
        driver.scroll("editaccount_scrollview").tapId("editaccount_password").waitForActivity(EditPasswordActivity.class, 3000);
        driver.type("editpassword_old", "secret0").type("editpassword_new", "secret7").tapId("editpassword_complete").settle(1000);
        assertEquals("原密码错误", ShadowToast.getTextOfLatestToast());
        driver.type("editpassword_old", "secret1").tapId("editpassword_complete").waitForActivity(EditAccountActivity.class, 3000);
        assertEquals("secret7", server.data("members").getJSONArray("members").getJSONObject(0).getString("password"));
    }

    /** Logs in as member 1001 from the "me" page and opens the profile. */
    private void openProfile() {
        driver.tapText("点击登录").waitForActivity(LoginCloudActivity.class, 3000);
        logIn("13800000001", "secret1");
        driver.waitForText("读者一号", 3000).tapText("读者一号").waitForActivity(EditAccountActivity.class, 3000)
                .waitForText("昵称", 3000);
    }

    @Test
    public void editTheNicknameAndAddress_theMePageShowsTheNewName() {
        openProfile();
        driver.tapId("editaccount_nickname").waitForActivity(EditNickNameActivity.class, 3000)
                .type("editnickname_nickname", "晨读者").tapId("editnickname_edit")
                .waitForActivity(EditAccountActivity.class, 3000).waitForText("晨读者", 3000);
        driver.tapId("editaccount_address").waitForActivity(EditAddressActivity.class, 3000)
                .type("editaddress_address", "人民路1号").tapId("editaddress_edit")
                .waitForActivity(EditAccountActivity.class, 3000).waitForText("人民路1号", 3000);
        JSONObject member = server.data("members").getJSONArray("members").getJSONObject(0);
        assertEquals("晨读者", member.getString("nickname"));
        assertEquals("人民路1号", member.getString("address"));
        driver.back().waitForActivity(HomeAppFiveActivity.class, 3000).waitForText("晨读者", 3000);
    }
}
