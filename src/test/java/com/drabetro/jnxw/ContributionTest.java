package com.drabetro.jnxw;

import static org.junit.Assert.assertEquals;

import android.widget.EditText;

import com.drabetro.cloud.activities.HomeAppFiveActivity;
import com.drabetro.cloud.contribute.ContributeActivity;
import com.drabetro.cloud.contribute.ContributeEditActivity;
import com.drabetro.cloud.contribute.MyContributionActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/**
 * My contributions from the "me" page after login: the counts, a contribution without a title
 * refused, one saved as a draft, listed, opened and deleted, and one sent for review.
 */
public class ContributionTest extends AppTest {

    private int count() {
        return server.data("contributions").getJSONArray("lists").size();
    }

    @Test
    public void writeListOpenAndDeleteAContribution() {
        MeTest.enterHome(driver, HomeAppFiveActivity.class).tapText("我的");
        MeTest.logIn(driver, "点击登录").waitForText("读者一号", 3000);
        MeTest.scrollTo(driver, "我的投稿").tapText("我的投稿").waitForActivity(ContributeActivity.class, 3000)
                .waitForText("已发布", 5000);
        System.out.println("CONTRIBUTE " + driver.describe());

        driver.tapId("contribute_new").waitForActivity(ContributeEditActivity.class, 3000).tapId("contribute_edit_submit");
        assertEquals("请输入标题", ShadowToast.getTextOfLatestToast());
        driver.type("contribute_edit_title", "街角书店开业").type("contribute_edit_content", "老街新开了一家书店。")
                .tapId("contribute_edit_draft").waitForActivity(ContributeActivity.class, 3000);
        assertEquals(2, count());

        driver.tapText("草稿").waitForActivity(MyContributionActivity.class, 3000).waitForText("街角书店开业", 5000)
                .tapText("街角书店开业").waitForActivity(ContributeEditActivity.class, 3000).settle(1000);
        assertEquals("老街新开了一家书店。", ((EditText) driver.findById("contribute_edit_content")).getText().toString());
        driver.back().waitForActivity(MyContributionActivity.class, 3000);
        driver.swipe(driver.findByText("街角书店开业")).tapText("删除").settle(1000);
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        assertEquals(1, count());

        while (!(driver.current() instanceof ContributeActivity)) {
            driver.back();
        }
        driver.tapId("contribute_new").waitForActivity(ContributeEditActivity.class, 3000)
                .type("contribute_edit_title", "夜市开张").type("contribute_edit_content", "城东夜市今晚开张。")
                .tapId("contribute_edit_submit").waitForActivity(ContributeActivity.class, 3000);
        assertEquals("投稿成功，请等待审核", ShadowToast.getTextOfLatestToast());
        assertEquals(1, server.data("contributions").getJSONArray("lists").getJSONObject(0).getIntValue("status"));
    }
}
