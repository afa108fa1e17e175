/*
 * Runs CTMediaCloudRequest's news-list call under Robolectric against a CmsServer that serves the
 * files under stubs/cms-server/data. The server lives for the whole class, and init points the
 * request singleton at its base URL before every test. Each call reports to an Outcome subscriber.
 * await() keeps idling the main looper until one of the subscriber's callbacks has run. The tests
 * check the parsed entity, the failure message for an unknown channel, and that consecutive pages
 * of one channel do not overlap.
 */
package com.drabetro.ctmediacloud;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.drabetro.cloud.entities.MenuListEntity;
import com.drabetro.cloud.entities.NewItem;
import com.drabetro.ctmediacloud.base.CmsSubscriber;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import cmsserver.CmsServer;

@RunWith(RobolectricTestRunner.class)
public class CTMediaCloudRequestTest {
    /**
     * Shared by every test of the class, so its data is read through server.data() in the page
     * test.
     */
    private static CmsServer server;
    private Context context;

    @BeforeClass
    public static void startServer() throws Exception {
        server = new CmsServer(new File("stubs/cms-server/data")).start(0);
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Before
    public void init() {
        context = RuntimeEnvironment.getApplication();
        // Runs before each test, so every request goes to this class's server, whatever an earlier
        // test configured.
        CTMediaCloudRequest.getInstance().init(new CTMediaCloudConfig.Builder(context)
                .baseUrl(server.baseUrl()).siteId("10001").secretSign("test").build());
    }

    /** What reached the subscriber: the entity, or the failure message. */
    static class Outcome extends CmsSubscriber<MenuListEntity> {
        MenuListEntity entity;
        String failure;
        /**
         * Set by either callback, which ends the wait in await().
         */
        boolean done;

        Outcome(Context context) {
            super(context);
        }

        @Override
        public void onSuccess(MenuListEntity result) {
            entity = result;
            done = true;
        }

        @Override
        public void onFailure(String message) {
            failure = message;
            done = true;
        }

        Outcome await() throws InterruptedException {
            // At most 500 rounds of 10 ms, about five seconds. Each round runs whatever was posted
            // to the main looper, so a result queued there reaches onSuccess or onFailure.
            for (int i = 0; i < 500 && !done; i++) {
                Thread.sleep(10);
                shadowOf(Looper.getMainLooper()).idle();
            }
            // A call that never answers fails here, instead of a later assertion seeing null
            // fields.
            assertTrue("no answer reached the subscriber", done);
            return this;
        }
    }

    private Outcome newsList(String menuId, int page, int pageSize) throws InterruptedException {
        Outcome outcome = new Outcome(context);
        CTMediaCloudRequest.getInstance().requestNewsListData(menuId, page, pageSize, null, null, null, null, null,
                MenuListEntity.class, outcome);
        return outcome.await();
    }

    private static List<String> ids(MenuListEntity entity) {
        List<String> ids = new ArrayList<>();
        for (NewItem item : entity.getList().getLists()) {
            ids.add(item.getContentid());
        }
        return ids;
    }

    @Test
    public void newsListArrivesAsParsedEntityWithItsLists() throws Exception {
        // Page 1 of channel 1 with page size 5 comes back with five list items and a next-page
        // flag, and its slide list has three entries.
        MenuListEntity entity = newsList("1", 1, 5).entity;

        assertEquals(5, entity.getList().getLists().size());
        assertEquals("市政府召开常务会议", entity.getList().getLists().get(0).getTitle());
        assertTrue(entity.getList().isNextpage());
        assertEquals(3, entity.getSlide().getLists().size());
    }

    @Test
    public void falseStateReachesOnFailureWithTheServerMessage() throws Exception {
        // Channel 999 is not in the stub data, so the failure message arrives and no entity does.
        Outcome outcome = newsList("999", 1, 5);

        assertEquals(null, outcome.entity);
        assertEquals("栏目不存在", outcome.failure);
    }

    @Test
    public void listPagesFollowOneAnother() throws Exception {
        List<String> first = ids(newsList("1", 1, 10).entity);
        List<String> second = ids(newsList("1", 2, 10).entity);
        MenuListEntity last = newsList("1", 3, 10).entity;

        assertEquals(10, second.size());
        // removeAll returns false only when nothing was removed, so no id of page 2 also appears
        // on page 1.
        assertFalse(second.removeAll(first));
        int inChannel = 0;
        // Counts the stub articles whose menuids contain 1. Pages 1 and 2 took 10 each, so page 3
        // holds the rest: 27 such articles would leave 7.
        for (Object item : server.data("articles").getJSONArray("items")) {
            inChannel += ((com.alibaba.fastjson.JSONObject) item).getJSONArray("menuids").contains(1) ? 1 : 0;
        }
        assertEquals(inChannel - 20, last.getList().getLists().size());
        assertFalse(last.getList().isNextpage());
    }
}
