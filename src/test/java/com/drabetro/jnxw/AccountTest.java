package com.drabetro.jnxw;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.EditText;

import com.alibaba.fastjson.JSONObject;
import com.drabetro.cloud.activities.BoundEmailActivity;
import com.drabetro.cloud.activities.BoundEmailResultActivity;
import com.drabetro.cloud.activities.BoundMobileActivity;
import com.drabetro.cloud.activities.ConfirmCancellationActivity;
import com.drabetro.cloud.activities.EditAccountActivity;
import com.drabetro.cloud.activities.EditAddressActivity;
import com.drabetro.cloud.activities.EditNickNameActivity;
import com.drabetro.cloud.activities.EditPasswordActivity;
import com.drabetro.cloud.activities.EditVerifiedActivity;
import com.drabetro.cloud.activities.FindByEmailActivity;
import com.drabetro.cloud.activities.FindByPhonenumActivity;
import com.drabetro.cloud.activities.FindPasswordActivity;
import com.drabetro.cloud.activities.HomeAppFiveActivity;
import com.drabetro.cloud.base.AccountUtils;
import com.drabetro.cloud.activities.LoginCloudActivity;
import com.drabetro.cloud.activities.NewPasswordActivity;
import com.drabetro.cloud.activities.RegistActivity;
import com.drabetro.cloud.activities.UploadHandheldIDCardActivity;
import com.drabetro.cloud.activities.UploadIDCardPhotoActivity;
import com.drabetro.cloud.activities.UserAgreementPrivacyActivity;
import com.drabetro.cloud.activities.VerifiedEndingActivity;
import com.drabetro.cloud.activities.VerifyActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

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
        for (int i = 0; i < 20 && driver.findByText("隐私策略") != null; i++) {
            driver.settle(200);
        }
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

    @Test
    public void uploadANewAvatarFromTheAlbum() {
        // The album hands back a picture; the cropper writes its square where it is told to.
        driver.answer(Intent.ACTION_PICK, pick -> new Intent().setData(Uri.parse("content://media/external/images/media/7")));
        driver.answer("com.android.camera.action.CROP", this::takePicture);
        openProfile();
        driver.tapId("editaccount_thumb").tapText("从相册选择").settle(2000);

        String thumb = server.data("members").getJSONArray("members").getJSONObject(0).getString("thumb");
        assertTrue(thumb, thumb.contains("/files/upload"));
        assertNotNull(server.upload(thumb));
        String shown = AccountUtils.getAccountEntity(driver.current()).getThumb();
        assertTrue(shown, shown.endsWith(thumb.substring(thumb.indexOf("/files/"))));
    }

    /**
     * The camera's (or the cropper's) part: a picture written where the intent says, a file that
     * the app's file provider hands out under "external".
     */
    private Intent takePicture(Intent intent) {
        Uri output = intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        File file = new File(Environment.getExternalStorageDirectory(), output.getPath().substring("/external/".length()));
        Bitmap picture = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
        picture.eraseColor(Color.BLUE);
        try (OutputStream out = new FileOutputStream(file)) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return new Intent();
    }

    @Test
    public void realNameVerificationWithIdPhotos() {
        driver.answer(MediaStore.ACTION_IMAGE_CAPTURE, this::takePicture);
        openProfile();
        driver.scroll("editaccount_scrollview").tapId("editaccount_verified").waitForActivity(EditVerifiedActivity.class, 3000);
        driver.type("input_real_name", "张三").type("input_identity_number", "110105194912310021").tapId("next_step");
        assertEquals("请输入正确的身份证号", ShadowToast.getTextOfLatestToast());
        driver.type("input_identity_number", "11010519491231002X").tapId("next_step").waitForActivity(UploadIDCardPhotoActivity.class, 3000);
        // The screen asks for the front side at once; the back is photographed from its frame.
        driver.tapText("拍照").settle(500).tapId("rl_id_card_photo_negative").settle(500)
                .scrollAt("下一步").tapId("next_step").waitForActivity(UploadHandheldIDCardActivity.class, 5000);
        driver.tapId("open_camera").waitForActivity(VerifiedEndingActivity.class, 5000);

        JSONObject member = server.data("members").getJSONArray("members").getJSONObject(0);
        assertEquals("张三", member.getString("truename"));
        assertEquals(2, member.getIntValue("cert_state"));
        for (String photo : new String[]{"id_card_zm", "id_card_fm", "id_card_sc"}) {
            assertNotNull(photo, server.upload(member.getString(photo)));
        }
    }

    @Test
    public void cancelTheAccount_itNoLongerLogsIn() {
        driver.tapText("点击登录").waitForActivity(LoginCloudActivity.class, 3000);
        logIn("13800000001", "secret1");
        driver.waitForText("读者一号", 3000);
        scrollToLogout();
        driver.tapText("注销账号").waitForActivity(UserAgreementPrivacyActivity.class, 3000).pass(10000)
                .tapId("txt_agree").waitForActivity(VerifyActivity.class, 3000);
        driver.tapId("txt_verify_code").settle(1000);
        String code = server.members.code("13800000001");
        driver.type("et_phone", code.equals("000000") ? "000001" : "000000").tapId("txt_next").settle(1000);
        assertEquals("验证失败", ShadowToast.getTextOfLatestToast());
        driver.type("et_phone", code).tapId("txt_next").waitForActivity(ConfirmCancellationActivity.class, 3000);
        driver.tapId("txt_confirm").tapText("确定").waitForText("您的账号已被注销", 3000).tapText("确定")
                .waitForActivity(HomeAppFiveActivity.class, 3000);
        assertFalse(AccountUtils.isLogin(driver.current()));

        driver.tapText("我的").tapText("点击登录").waitForActivity(LoginCloudActivity.class, 3000);
        logIn("13800000001", "secret1");
        assertEquals("账号或密码错误", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void afterThreeFailedLoginsAnSmsCodeNeedsThePictureCode() {
        driver.tapText("点击登录").waitForActivity(LoginCloudActivity.class, 3000);
        for (int i = 0; i < 3; i++) {
            logIn("13800000001", "wrong" + i);
        }
        driver.tapId("logincloud_forgetpassword").waitForActivity(FindPasswordActivity.class, 3000)
                .type("findpassword_accountnum", "13800000001").tapId("findpassword_nextstep").waitForText("请输入图形验证码", 3000);
        assertNull(server.members.code("13800000001"));
        String picture = server.members.pictureCode("13800000001");
        driver.find(EditText.class).setText(picture.equals("0000") ? "0001" : "0000");
        driver.tapText("确定").waitForText("图形验证码错误", 3000);
        driver.find(EditText.class).setText(server.members.pictureCode("13800000001"));
        driver.tapText("确定").waitForActivity(FindByPhonenumActivity.class, 3000);
        assertNotNull(server.members.code("13800000001"));
    }

    @Test
    public void bindANewPhoneWithAnSmsCodeAndANewEmail() {
        openProfile();
        driver.scroll("editaccount_scrollview").tapId("editaccount_boundmobile").waitForActivity(BoundMobileActivity.class, 3000)
                .type("boundmobile_phonenum", "13900000003").tapId("boundmobile_get_verification_code").settle(1000);
        String code = server.members.code("13900000003");
        driver.type("boundmobile_verification_code", code.equals("000000") ? "000001" : "000000").tapId("boundmobile_bound").settle(1000);
        assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());
        driver.type("boundmobile_verification_code", code).tapId("boundmobile_bound")
                .waitForActivity(EditAccountActivity.class, 3000).waitForText("139****0003", 3000);

        driver.tapId("editaccount_boundemail").waitForActivity(BoundEmailActivity.class, 3000)
                .type("boundemail_email", "morning@example").tapId("boundemail_bound");
        assertEquals("请输入有效的邮箱地址", ShadowToast.getTextOfLatestToast());
        driver.type("boundemail_email", "morning@example.com").tapId("boundemail_bound")
                .waitForActivity(BoundEmailResultActivity.class, 3000).tapId("bound_email")
                .waitForActivity(EditAccountActivity.class, 3000).waitForText("morning@example.com", 3000);
        JSONObject member = server.data("members").getJSONArray("members").getJSONObject(0);
        assertEquals("13900000003", member.getString("mobile"));
        assertEquals("morning@example.com", member.getString("email"));
    }

    @Test
    public void recoverThePasswordByEmail_theMailedOneLogsIn() {
        driver.tapText("点击登录").waitForActivity(LoginCloudActivity.class, 3000).tapId("logincloud_forgetpassword")
                .waitForActivity(FindPasswordActivity.class, 3000);
        driver.type("findpassword_accountnum", "nobody@example.com").tapId("findpassword_nextstep").settle(1000);
        assertEquals("该账号不存在", ShadowToast.getTextOfLatestToast());
        driver.type("findpassword_accountnum", "reader@example.com").tapId("findpassword_nextstep")
                .waitForActivity(FindByEmailActivity.class, 3000).tapId("login_now").waitForActivity(LoginCloudActivity.class, 3000);
        logIn("reader@example.com", "secret1");
        assertEquals("账号或密码错误", ShadowToast.getTextOfLatestToast());
        // "Log in now" opened a login screen of its own over the first one.
        logIn("reader@example.com", server.members.code("reader@example.com"));
        assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
        assertTrue(AccountUtils.isLogin(driver.current()));
    }
}
