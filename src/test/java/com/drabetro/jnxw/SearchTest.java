/*
 * Runs the search screen through AppDriver from the Five home. openSearch opens it before each
 * test and waits for the hot words, so every test starts with them on screen. The helper search
 * types a keyword and fires the search action on the field itself. Tests then check the rendered
 * titles or the latest toast. The paging test grows the server's article list before searching, so
 * the results span two pages.
 */
package com.drabetro.jnxw;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.drabetro.cloud.activities.HomeAppFiveActivity;
import com.drabetro.cloud.activities.SearchNewsActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/**
 * Search from the home's search box: the hot words, a keyword's results with their next page,
 * and the empty keyword that the screen refuses.
 */
public class SearchTest extends AppTest {

    @Before
    public void openSearch() {
        StartTest.enterHome(driver, HomeAppFiveActivity.class).tapId("search_layout")
                .waitForActivity(SearchNewsActivity.class, 3000).waitForText("热门搜索", 5000);
    }

    /** Types the keyword and presses the keyboard's search key. */
    private void search(String keyword) {
        // The editor action is sent straight to the field, since there is no keyboard key to
        // press.
        driver.type("searchnews_input", keyword);
        ((EditText) driver.findById("searchnews_input")).onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // Gives the search request time to answer before the caller checks the screen.
        driver.settle(500);
    }

    @Test
    public void aHotWordSearchesItsArticles() {
        driver.tapText("公交线路").waitForText("城区新增三条公交线路", 5000);
        // A matching title appears while an article without the word does not.
        assertNull(driver.findByText("市政府召开常务会议"));
    }

    @Test
    public void aKeywordListsItsArticlesAndTheEndOfTheListLoadsTheNextPage() {
        JSONArray items = server.data("articles").getJSONArray("items");
        // Sixteen copies of the first article, ids 1901 to 1916, appended after it, so copy 16 is
        // last.
        for (int i = 1; i <= 16; i++) {
            JSONObject copy = JSONObject.parseObject(items.getJSONObject(0).toJSONString());
            copy.put("contentid", String.valueOf(1900 + i));
            copy.put("title", "图书馆读书会第" + i + "期");
            items.add(copy);
        }
        search("图书馆");
        driver.waitForText("图书馆延长夜间开放时间", 5000);
        // The hot words give way to the results.
        assertNull(driver.findByText("热门搜索"));
        // 17 articles, 15 a page: the last two come with page 2.
        for (int i = 0; i < 12 && driver.findByText("图书馆读书会第16期") == null; i++) {
            driver.scroll("searchnews_listview");
        }
        // Fails here if 12 swipes did not bring up page 2.
        driver.waitForText("图书馆读书会第16期", 5000);
    }

    @Test
    public void anEmptyKeywordIsRefused() {
        // Spaces only: the screen treats the keyword as empty.
        search("   ");
        assertEquals("请输入搜索内容", ShadowToast.getTextOfLatestToast());
        // The screen stays on its hot words.
        assertNotNull(driver.findByText("热门搜索"));
    }
}
