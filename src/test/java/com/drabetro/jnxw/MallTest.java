/*
 * Follows the points mall after login and checks the member's balance against the server's
 * "credits" data through points(). The daily sign-in raises 120 to 125, exchanging the canvas bag
 * with an address drops it to 25, and a second exchange is refused with the balance unchanged.
 * Last, the exchange record shows the bag awaiting shipment.
 */
package com.drabetro.jnxw;

import static org.junit.Assert.assertEquals;

import com.drabetro.cloud.activities.GoodDetailAdressActivity;
import com.drabetro.cloud.activities.HomeAppFiveActivity;
import com.drabetro.cloud.activities.IntegarlGoodDetailActivity;
import com.drabetro.cloud.activities.IntegarlMallActivity;
import com.drabetro.cloud.activities.MyBuDingActivity;
import com.drabetro.cloud.activities.MyExchangeActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/**
 * The points mall from the "me" page after login: the daily sign-in adds points, a good is
 * exchanged with an address (again, with too few points left, it is refused) and shows in the
 * exchange record.
 */
public class MallTest extends AppTest {

    /**
     * Reads member 1001's stored credits from the server data, so assertions check what the server
     * kept rather than what a screen shows.
     */
    private int points() {
        return server.data("credits").getJSONObject("credits").getIntValue("1001");
    }

    @Test
    public void signInThenExchangeAGood_tooFewPointsIsRefused() {
        StartTest.enterHome(driver, HomeAppFiveActivity.class).tapText("我的");
        MeTest.logIn(driver, "点击登录").waitForText("读者一号", 3000);
        MeTest.scrollTo(driver, "积分商城").tapText("积分商城").waitForActivity(IntegarlMallActivity.class, 3000)
                .waitForText("120 积分", 5000);

        driver.tapText("签到").waitForActivity(MyBuDingActivity.class, 3000).waitForText("每日签到", 5000)
                .tapId("my_buding_sign").waitForText("125", 3000);
        assertEquals("签到成功，获得5积分", ShadowToast.getTextOfLatestToast());
        // A second sign-in tap on the same day must not add points: the balance stays at 125, not
        // 130.
        driver.tapId("my_buding_sign");
        assertEquals(125, points());

        driver.back().waitForActivity(IntegarlMallActivity.class, 3000).waitForText("125 积分", 5000)
                .tapText("新闻客户端帆布袋").waitForActivity(IntegarlGoodDetailActivity.class, 3000)
                .waitForText("每人限兑一件", 5000).scrollAt("每人限兑一件").tapId("gooddetail_tv_confirm").settle(1000);
        driver.waitForActivity(GoodDetailAdressActivity.class, 5000)
                .type("gooddetail_address_name", "张三").type("gooddetail_address_phone", "13800000001")
                .type("gooddetail_address_address", "人民路1号").tapId("gooddetail_address_confirm").settle(1000);
        assertEquals("兑换成功", ShadowToast.getTextOfLatestToast());
        // 125 before the exchange and 25 after means the bag cost 100 points.
        assertEquals(25, points());

        // Back on the good, with 25 points left: a second one costs more than that.
        driver.waitForActivity(IntegarlGoodDetailActivity.class, 3000).scrollAt("每人限兑一件")
                .tapId("gooddetail_tv_confirm").settle(1000);
        assertEquals("积分不足", ShadowToast.getTextOfLatestToast());
        // The refused exchange must not touch the balance: 25 before and after.
        assertEquals(25, points());

        driver.back().waitForActivity(IntegarlMallActivity.class, 3000).tapText("兑换记录")
                .waitForActivity(MyExchangeActivity.class, 3000).waitForText("新闻客户端帆布袋", 5000).waitForText("待发货", 1000);
    }
}
