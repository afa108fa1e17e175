package com.drabetro.jnxw;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.drabetro.cloud.activities.ConsultPoliticsEditActivity;
import com.drabetro.cloud.activities.HomeAppFiveActivity;
import com.drabetro.cloud.activities.HomeAppGridActivity;
import com.drabetro.cloud.activities.LoginCloudActivity;
import com.drabetro.cloud.activities.ServerActivity;
import com.drabetro.cloud.consult.activity.ConsultCompleteActivity;
import com.drabetro.cloud.consult.activity.ConsultEditActivityTwo;
import com.drabetro.cloud.consult.activity.ConsultTwoDetailActivity;
import com.drabetro.cloud.consult.activity.MyConsultTwoActivity;
import com.drabetro.cloud.consult.activity.SearchConsultActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;


/**
 * "Ask the government", reached from the start menus: the area lists, the ranking, a question's
 * detail, asking (with login and the phone check), my and followed questions, rating a reply and
 * search.
 */
public class ConsultTest extends AppTest {

    /**
     * Starts the app in the template into its home. Without the poster, whose countdown runs on
     * a timer thread of its own, the start goes straight from the dialogs to the guide.
     */
    private void enterHome(int template, Class<? extends Activity> home) {
        JSONObject start = server.data("start").getJSONObject("start");
        start.getJSONObject("config").put("template", template);
        start.getJSONObject("launch").getJSONArray("poster").getJSONObject(0).put("state", false);
        driver.launch().waitForText("同意", 5000).tapText("同意").waitForText("下一步", 5000).tapText("下一步")
                .waitForView("vp_startslide", 5000).swipe("vp_startslide").swipe("vp_startslide").tapId("vp_startslide")
                .waitForActivity(home, 5000);
    }

    /** The grid home lists every menu; the module's opens its home with the first area's questions. */
    private void enterConsult() {
        enterHome(3, HomeAppGridActivity.class);
        driver.tapText("问政").waitForActivity(ServerActivity.class, 3000).waitForText("小区门口路灯不亮", 5000);
    }

    @Test
    public void theDefaultTemplateOpensTheModuleFromFind() {
        enterHome(5, HomeAppFiveActivity.class);
        // The Five home asks to agree to the server's terms once a countdown ends, then for a rating.
        driver.pass(10000).tapText("同意").tapText("以后再说");
        driver.tapText("发现").waitForText("问政", 3000).tapText("问政").waitForActivity(ServerActivity.class, 3000)
                .waitForText("小区门口路灯不亮", 5000).tapText("县区").waitForText("孔庙周边停车难", 5000);
    }

    private JSONObject question(int id) {
        for (Object each : server.data("consult").getJSONArray("questions")) {
            if (((JSONObject) each).getIntValue("id") == id) {
                return (JSONObject) each;
            }
        }
        return null;
    }

    /** The text of the last toast, which the app shows in a view of its own. */
    private static String toast() {
        return ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.TextViewInfo)).getText().toString();
    }

    /** Logs the stored member in on the login screen that is showing. */
    private void logIn() {
        driver.waitForActivity(LoginCloudActivity.class, 3000)
                .type("logincloud_account", "13800000001").type("logincloud_password", "secret1")
                .tapId("logincloud_login").waitForActivity(ServerActivity.class, 5000);
    }

    /** Opens the question from the list on screen. */
    private void open(String title) {
        driver.tapText(title).waitForActivity(ConsultTwoDetailActivity.class, 3000).waitForText(title, 5000);
    }

    @Test
    public void areasListTheirQuestions_theRankingRanksDepartments_aQuestionShowsItsReply() {
        enterConsult();
        assertNull(driver.findByText("孔庙周边停车难"));
        driver.tapText("县区").waitForText("孔庙周边停车难", 5000);
        driver.tapText("问政排行").waitForText("市住建局", 5000);
        driver.tapText("市直部门").waitForText("小区门口路灯不亮", 3000);
        open("小区门口路灯不亮");
        driver.waitForText("已安排维修人员更换路灯，感谢您的反映。", 5000);
        assertTrue(driver.findByText("幸福小区东门的路灯已经坏了一个月，晚上出行很不方便。") != null);
    }

    @Test
    public void theEndOfAnAreasListLoadsItsNextPage() {
        for (int i = 10; i < 25; i++) {
            JSONObject letter = JSONObject.parseObject(question(504).toJSONString());
            letter.put("id", 600 + i);
            letter.put("title", "市民来信" + i);
            letter.put("created", "2026-12-14 10:" + i);
            server.data("consult").getJSONArray("questions").add(letter);
        }
        enterConsult();
        // 20 questions of the city's departments, 15 a page: the oldest comes with page 2.
        for (int i = 0; i < 15 && driver.findByText("建议增加早高峰公交班次") == null; i++) {
            driver.scroll("searchnews_listview");
        }
        driver.waitForText("建议增加早高峰公交班次", 3000);
    }

    /** Picks the type, category and department, types the title and text, and scrolls to the phone check. */
    private void fill(String title, String content) {
        driver.tapId("ll_problem_type").tapText("投诉").tapId("ll_department_category").tapText("政府部门")
                .settle(500).tapId("ll_department_name").tapText("市住建局")
                .type("et_title", title).type("consultedit_content", content).scrollAt("投诉").settle(1000);
    }

    /** Asks for the SMS code, types it from the message the stand-in kept and sends; the page after comes. */
    private void send(Class<? extends Activity> after) {
        driver.tapId("tv_code").settle(1000).type("et_code", server.members.code("13800000001")).tapId("commit").waitForText("确认提交", 5000)
                .tapText("OK").waitForActivity(after, 5000);
    }

    @Test
    public void askingLogsInFirst_emptyTitleIsRefused_aSentQuestionShowsUnderMyQuestions() throws Exception {
        ReportTest.Gallery.setUp();
        enterConsult();
        driver.tapId("tab_icselect").waitForText("请先登录", 3000).tapText("登录");
        logIn();
        driver.tapId("tab_icselect").waitForActivity(ConsultEditActivityTwo.class, 3000);
        fill("", "楼道里堆满杂物，存在消防隐患。");
        driver.tapId("commit");
        assertEquals("标题不能为空", toast());
        driver.type("et_title", "楼道堆放杂物").tapId("consultedit_image").waitForText("从相册选择", 3000).tapText("从相册选择")
                .waitForView("adapter_pic_select", 5000).tapId("adapter_pic_select").tapId("gallery_submit")
                .waitForActivity(ConsultEditActivityTwo.class, 3000).scrollAt("公开").settle(500);
        // The picture goes up once the question is confirmed, off Wi-Fi after a second confirmation.
        driver.tapId("tv_code").settle(1000).type("et_code", server.members.code("13800000001")).tapId("commit").waitForText("确认提交", 5000)
                .tapText("OK").waitForText("当前未连接无线网络，建议连接无线网络后再上传", 3000).tapText("确定")
                .waitForActivity(ConsultCompleteActivity.class, 5000);
        assertEquals("提交成功", toast());
        String picture = question(508).getJSONArray("images").getString(0);
        assertTrue(java.util.Arrays.equals(java.nio.file.Files.readAllBytes(ReportTest.Gallery.photo.toPath()), server.upload(picture)));
        driver.tapId("back_consult_complete").waitForActivity(ServerActivity.class, 3000);
        driver.tapId("government_my_consult").waitForActivity(MyConsultTwoActivity.class, 3000)
                .waitForText("楼道堆放杂物", 5000);
        open("楼道堆放杂物");
        driver.waitForText("楼道里堆满杂物，存在消防隐患。", 3000);
    }

    @Test
    public void aQuestionWithASensitiveWordWaitsForReview() {
        enterConsult();
        driver.tapId("government_my_consult");
        logIn();
        driver.tapId("tab_icselect").waitForActivity(ConsultEditActivityTwo.class, 3000);
        fill("小区里有人聚众赌博", "晚上常有人聚集。");
        send(ConsultCompleteActivity.class);
        assertEquals("提交成功，内容含敏感词，审核通过后显示", toast());
        driver.tapId("back_consult_complete").waitForActivity(ServerActivity.class, 3000);
        driver.tapId("government_my_consult").waitForActivity(MyConsultTwoActivity.class, 3000)
                .waitForText("小区里有人聚众赌博", 5000);
        // Others do not find it.
        driver.back().waitForActivity(ServerActivity.class, 3000).tapId("government_consult_notes")
                .waitForActivity(SearchConsultActivity.class, 3000).type("search_et", "赌博").tapId("search").settle(1000);
        assertNull(driver.findByText("小区里有人聚众赌博"));
    }

    @Test
    public void followingAQuestionListsItUnderFollowed_unfollowingTakesItAway() {
        enterConsult();
        driver.tapId("government_my_consult");
        logIn();
        open("小区门口路灯不亮");
        driver.tapText("关注").waitForText("已关注", 3000);
        assertTrue(question(501).getJSONArray("followers").contains("1001"));
        driver.back().waitForActivity(ServerActivity.class, 3000).tapId("government_my_consult")
                .waitForActivity(MyConsultTwoActivity.class, 3000).tapId("my_attention_consult")
                .waitForText("小区门口路灯不亮", 5000);
        open("小区门口路灯不亮");
        driver.tapText("已关注").waitForText("关注", 3000);
        assertFalse(question(501).getJSONArray("followers").contains("1001"));
    }

    @Test
    public void onlyTheAskerRatesTheReply() {
        enterConsult();
        driver.tapId("government_my_consult");
        logIn();
        // Another member's question, not rated: no rating for this reader.
        driver.tapText("县区").waitForText("老旧小区改造进度", 5000);
        open("老旧小区改造进度");
        assertNull(driver.findByText("满意"));
        driver.back().waitForActivity(ServerActivity.class, 3000).tapId("government_my_consult")
                .waitForActivity(MyConsultTwoActivity.class, 3000).waitForText("夜间施工噪音扰民", 5000);
        open("夜间施工噪音扰民");
        driver.tapText("不满意").settle(1000);
        assertEquals(2, question(503).getIntValue("rate"));
        assertNull(driver.findByText("满意"));
    }

    @Test
    public void theAskerAsksOnAfterTheReply() {
        enterConsult();
        driver.tapId("government_my_consult");
        logIn();
        driver.tapId("government_my_consult").waitForActivity(MyConsultTwoActivity.class, 3000)
                .waitForText("夜间施工噪音扰民", 5000);
        open("夜间施工噪音扰民");
        // The form comes filled with the question's type, department and title.
        driver.tapText("继续提问").waitForActivity(ConsultPoliticsEditActivity.class, 3000).waitForText("投诉", 5000)
                .type("consultedit_content", "施工单位仍在夜间施工。").scrollAt("投诉").settle(1000);
        send(ConsultTwoDetailActivity.class);
        // The detail comes again with the follow-up below the reply.
        driver.waitForText("满意", 5000).scrollAt("满意").waitForText("施工单位仍在夜间施工。", 5000);
        assertEquals(503, question(508).getIntValue("parentid"));
    }

    @Test
    public void searchFindsQuestionsByKeyword_anEmptyKeywordSearchesNothing() {
        enterConsult();
        driver.tapId("government_consult_notes").waitForActivity(SearchConsultActivity.class, 3000).tapId("search").settle(500);
        assertNull(driver.findByText("小区门口路灯不亮"));
        driver.type("search_et", "路灯").tapId("search").waitForText("小区门口路灯不亮", 5000);
        assertNull(driver.findByText("夜间施工噪音扰民"));
    }
}
