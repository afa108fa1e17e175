package com.drabetro.jnxw;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.drabetro.cloud.activities.HomeAppFiveActivity;
import com.drabetro.cloud.feedback.FeedBackHomeActivity;
import com.drabetro.cloud.feedback.FeedbackDetailActivity;
import com.drabetro.cloud.feedback.MyFeedbackActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/**
 * Feedback from the "me" page after login: the server's types, empty feedback refused, feedback
 * sent and then listed under "my feedback" with its detail.
 */
public class FeedbackTest extends AppTest {

    @Test
    public void sentFeedbackShowsUnderMyFeedbackWithItsDetail_emptyFeedbackIsRefused() {
        MeTest.enterHome(driver, HomeAppFiveActivity.class).tapText("我的");
        MeTest.logIn(driver, "点击登录").waitForText("读者一号", 3000);
        MeTest.scrollTo(driver, "意见反馈").tapText("意见反馈").waitForActivity(FeedBackHomeActivity.class, 3000)
                .waitForText("内容建议", 5000);
        int sent = server.data("feedback").getJSONArray("sent").size();
        driver.scroll("feedback_input_layout").tapId("commit_bt_feedback_home");
        assertEquals("反馈内容不能为空", ShadowToast.getTextOfLatestToast());
        assertEquals(sent, server.data("feedback").getJSONArray("sent").size());

        driver.tapText("内容建议").type("suggestion_text_et_feedback_home", "夜间模式的字太小了")
                .tapId("commit_bt_feedback_home").waitForText("提交成功，感谢您的反馈！", 5000);
        driver.tapText("我的反馈").waitForActivity(MyFeedbackActivity.class, 3000).waitForText("夜间模式的字太小了", 5000);
        driver.waitForText("希望增加更多本地新闻", 1000);
        driver.tapText("夜间模式的字太小了").waitForActivity(FeedbackDetailActivity.class, 3000)
                .waitForText("夜间模式的字太小了", 3000);
        System.out.println("FEEDBACK " + driver.describe());
        assertNull(driver.findByText("感谢建议，我们会增加本地报道。"));
    }
}
