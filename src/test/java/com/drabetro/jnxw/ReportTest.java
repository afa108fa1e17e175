package com.drabetro.jnxw;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.drabetro.cloud.activities.HomeAppFiveActivity;
import com.drabetro.cloud.activities.ServerActivity;
import com.drabetro.cloud.broken.activities.BrokeDetailActivity;
import com.drabetro.cloud.broken.activities.BrokeEditActivity;
import com.drabetro.cloud.broken.activities.BrokeMineActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;

/**
 * Citizen reports, opened from discover: the accepted reports by category, the next page, a
 * report's page, and sending one with a picture and a video, which then stands among the member's own.
 */
public class ReportTest extends AppTest {

    static void openReports(AppDriver driver) {
        StartTest.enterHome(driver, HomeAppFiveActivity.class);
        driver.tapText("发现").waitForText("爆料", 3000).tapText("爆料").waitForActivity(ServerActivity.class, 3000);
    }

    /** Scrolls the report list until the text shows, or fails after a number of swipes. */
    private void scrollTo(String text) {
        for (int i = 0; i < 15 && driver.findByText(text) == null; i++) {
            driver.scroll("broke_listview");
        }
        driver.waitForText(text, 3000);
    }

    @Test
    public void reportListByCategoryLoadsTheNextPageAndOpensAReport() {
        // 20 older accepted reports: with the stored ones more than a page of 20.
        JSONArray reports = server.data("reports").getJSONArray("reports");
        for (int i = 0; i < 20; i++) {
            JSONObject older = JSONObject.parseObject(reports.getJSONObject(2).toJSONString());
            older.put("reportid", String.valueOf(6000 + i));
            older.put("title", "较早的民生爆料" + i);
            reports.add(0, older);
        }
        openReports(driver);
        driver.waitForText("小区停车位不够用", 5000);
        // A report waiting for review is not public.
        assertNull(driver.findByText("公园健身器材需要维修"));

        driver.tapTextIn("broke_tab_layout", "环境").waitForText("河道漂浮垃圾无人清理", 5000);
        assertNull(driver.findByText("小区停车位不够用"));
        driver.tapTextIn("broke_tab_layout", "全部").waitForText("小区停车位不够用", 5000);

        scrollTo("较早的民生爆料0");
        driver.tapText("解放路路口信号灯损坏").waitForActivity(BrokeDetailActivity.class, 3000)
                .waitForText("解放路与人民路路口的信号灯已经坏了两天，早晚高峰十分拥堵。", 5000)
                .waitForText("解放路与人民路路口", 1000)
                .scrollAt("解放路与人民路路口").waitForText("交警部门已派人修复信号灯，感谢您的反映。", 1000);
        assertEquals(129, reports.getJSONObject(20).getIntValue("pv"));
    }

    /** The phone's media: one photo and one video, in the camera folder. */
    public static class Gallery extends ContentProvider {
        static File photo;
        static File video;

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.MediaColumns.DATA,
                    MediaStore.MediaColumns.BUCKET_DISPLAY_NAME, MediaStore.MediaColumns.DURATION, MediaStore.MediaColumns._ID});
            if (uri.equals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI)) {
                cursor.addRow(new Object[]{photo.getPath(), "Camera", 0, 1});
            } else if (uri.equals(MediaStore.Video.Media.EXTERNAL_CONTENT_URI)) {
                cursor.addRow(new Object[]{video.getPath(), "Camera", 3000, 2});
            }
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Test
    public void sendAReportWithAPictureAndAVideo_emptyTextIsRefused_thenItIsAmongMyReports() throws Exception {
        File files = org.robolectric.RuntimeEnvironment.getApplication().getFilesDir();
        Gallery.photo = new File(files, "photo.png");
        try (FileOutputStream out = new FileOutputStream(Gallery.photo)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Gallery.video = new File(files, "clip.mp4");
        java.nio.file.Files.write(Gallery.video.toPath(), "clip".getBytes());
        Robolectric.setupContentProvider(Gallery.class, "media");
        openReports(driver);
        driver.waitForText("小区停车位不够用", 5000).tapText("我要爆料");
        driver.waitForView("logincloud_account", 3000).type("logincloud_account", "13800000001")
                .type("logincloud_password", "secret1").tapId("logincloud_login")
                .waitForActivity(ServerActivity.class, 5000).tapText("我要爆料").waitForActivity(BrokeEditActivity.class, 3000);

        driver.type("broke_edit_title", "路灯不亮").tapText("提交").settle(300);
        assertEquals("请填写爆料内容", ShadowToast.getTextOfLatestToast());
        assertEquals(4, server.data("reports").getJSONArray("reports").size());

        driver.tapText("添加图片").waitForView("adapter_pic_select", 5000).tapId("adapter_pic_select").tapId("gallery_submit")
                .waitForActivity(BrokeEditActivity.class, 3000);
        driver.tapText("添加视频").waitForView("adapter_pic_select", 5000).tapId("adapter_pic_select").tapId("gallery_submit")
                .waitForActivity(BrokeEditActivity.class, 3000);
        driver.type("broke_edit_content", "幸福路的路灯一到晚上就不亮。").tapText("提交")
                .waitForActivity(BrokeDetailActivity.class, 5000).waitForText("幸福路的路灯一到晚上就不亮。", 5000)
                .waitForText("待审核", 1000);
        JSONObject sent = server.data("reports").getJSONArray("reports").getJSONObject(4);
        assertEquals("1001", sent.getString("memberid"));
        String picture = sent.getJSONArray("media").getJSONObject(0).getString("url");
        assertTrue(Arrays.equals(java.nio.file.Files.readAllBytes(Gallery.photo.toPath()), server.upload(picture)));
        assertEquals(4, sent.getJSONArray("media").getJSONObject(1).getIntValue("type"));
        assertEquals("clip", new String(server.upload(sent.getJSONArray("media").getJSONObject(1).getString("url"))));

        driver.back().waitForActivity(BrokeMineActivity.class, 3000).waitForText("路灯不亮", 5000);
        assertNull(driver.findByText("小区停车位不够用"));
    }
}
