/*
 * Drives the Five home's "me" page through login into feedback and checks both the screens and the
 * server's "feedback" data. An empty submit must raise a toast and leave the server's "sent" list
 * the same size. Then text with one album picture is sent and the picture is looked up on the
 * server. Last, the new item is found among the member's feedback and in its own detail.
 */
package com.drabetro.jnxw;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import com.drabetro.cloud.activities.HomeAppFiveActivity;
import com.drabetro.cloud.feedback.FeedBackHomeActivity;
import com.drabetro.cloud.feedback.FeedbackDetailActivity;
import com.drabetro.cloud.feedback.MyFeedbackActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/**
 * Feedback from the "me" page after login: the server's types, empty feedback refused, feedback
 * sent with a picture and then listed under "my feedback" with its detail.
 */
public class FeedbackTest extends AppTest {

    @Test
    public void sentFeedbackShowsUnderMyFeedbackWithItsDetail_emptyFeedbackIsRefused() throws Exception {
        // Runs before the app is entered, since the test later picks a picture through the album
        // screen.
        ReportTest.Gallery.setUp();
        StartTest.enterHome(driver, HomeAppFiveActivity.class).tapText("我的");
        MeTest.logIn(driver, "点击登录").waitForText("读者一号", 3000);
        MeTest.scrollTo(driver, "意见反馈").tapText("意见反馈").waitForActivity(FeedBackHomeActivity.class, 3000)
                .waitForText("内容建议", 5000);
        // The list size is taken before the empty submit, so the comparison after it shows nothing
        // was stored: if it holds 2 now, it must still hold 2.
        int sent = server.data("feedback").getJSONArray("sent").size();
        // The button is tapped with no type chosen and nothing typed, which is the empty case the
        // toast refuses.
        driver.scroll("feedback_input_layout").tapId("commit_bt_feedback_home");
        assertEquals("反馈内容不能为空", ShadowToast.getTextOfLatestToast());
        assertEquals(sent, server.data("feedback").getJSONArray("sent").size());

        // A warning about not being on wireless appears before the upload and must be confirmed
        // with 确定 before the success text shows.
        driver.tapText("内容建议").type("suggestion_text_et_feedback_home", "夜间模式的字太小了")
                .tapId("adapter_feedback_image_add").waitForText("从相册选择", 3000).tapText("从相册选择")
                .waitForView("adapter_pic_select", 5000).tapId("adapter_pic_select").tapId("gallery_submit")
                .waitForActivity(FeedBackHomeActivity.class, 3000).tapId("commit_bt_feedback_home")
                .waitForText("当前未连接无线网络，建议连接无线网络后再上传", 3000).tapText("确定").waitForText("提交成功，感谢您的反馈！", 5000);
        // Takes the first entry of the server's sent list as the feedback just sent, and its first
        // image path; a non-null upload proves the picture reached the server.
        String picture = server.data("feedback").getJSONArray("sent").getJSONObject(0).getJSONArray("images").getString(0);
        assertNotNull(server.upload(picture));
        driver.tapText("我的反馈").waitForActivity(MyFeedbackActivity.class, 3000).waitForText("夜间模式的字太小了", 5000);
        // An older item already on the server is listed too, so the list holds both the stored and
        // the new feedback.
        driver.waitForText("希望增加更多本地新闻", 1000);
        driver.tapText("夜间模式的字太小了").waitForActivity(FeedbackDetailActivity.class, 3000)
                .waitForText("夜间模式的字太小了", 3000);
        // Exactly one picture was attached, so the detail's image list must hold exactly one item.
        assertEquals(1, ((android.support.v7.widget.RecyclerView) driver.findById("images_rv_feedback_detail")).getAdapter().getItemCount());
        // The reply text must not appear on the new item's detail.
        assertNull(driver.findByText("感谢建议，我们会增加本地报道。"));
    }
}
