package com.drabetro.jnxw;

import static org.junit.Assert.assertEquals;

import com.drabetro.cloud.activities.HomeAppFiveActivity;
import com.drabetro.cloud.invite.InviteActivity;

import org.junit.Test;

/**
 * Inviting friends from the "me" page after login: my code, a friend's code (a wrong one and my
 * own refused), and the record of who accepted mine.
 */
public class InviteTest extends AppTest {

    @Test
    public void myCodeAFriendsCodeAndTheRecord() {
        MeTest.enterHome(driver, HomeAppFiveActivity.class).tapText("我的");
        MeTest.logIn(driver, "点击登录").waitForText("读者一号", 3000);
        MeTest.scrollTo(driver, "邀请好友").tapText("邀请好友").waitForActivity(InviteActivity.class, 3000);
        driver.tapText("我的邀请码").pass(1000).waitForText("RD1001", 5000);

        driver.tapText("输入邀请码").pass(1000).type("et_invite", "NOPE99").tapId("invite_submit").waitForText("邀请码不存在", 3000);
        driver.tapText("OK");
        System.out.println("INVITE " + driver.describe());
        driver.type("et_invite", "RD1001").tapId("invite_submit").waitForText("不能填写自己的邀请码", 3000).tapText("OK");
        driver.type("et_invite", "WX2002").tapId("invite_submit").waitForText("已接受邻居小王的邀请", 3000);
        assertEquals(2, server.data("invites").getJSONArray("accepted").size());

        driver.tapText("邀请记录").pass(1000).waitForText("老同学李四", 5000);
    }
}
