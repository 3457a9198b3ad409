/*
 * Runs SearchActivity against the local server, opened either from the news page's search bar or
 * from the public origins title button. Each search types a word into searchtext and clicks
 * titlerightText. Results are read from the listview, and history is read straight from
 * DbManager's DAO. The @Before hook empties that history before each test, so every test starts
 * without earlier words. The tests cover news matches, paging to a second page, empty input,
 * searching again from history and clearing it, and origin search.
 */
package com.lornelor.xwzx.m_news.search;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.lornelor.xwzx.HomeActivity;
import com.lornelor.xwzx.LocalServerTestBase;
import com.lornelor.xwzx.R;
import com.lornelor.xwzx.m_news.publicorigins.PublicOriginsActivity;
import com.lornelor.xwzx.model.local.DbManager;
import com.lornelor.xwzx.model.local.SearchHis;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;

import static com.lornelor.xwzx.m_news.NewsTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Searching: news from the news page, origins from the public origins page, the history.
 */
public class SearchTest extends LocalServerTestBase {

    @Before
    public void noHistory() {
        // History lives in the database, not in the activity, so without this it would carry over
        // between tests.
        DbManager.getInstance(RuntimeEnvironment.getApplication()).getSearchHisDao().deleteAllSearchHis();
    }

    private static void search(SearchActivity activity, String word) {
        ((EditText) activity.findViewById(R.id.searchtext)).setText(word);
        // The same button that submits the search reads 取消 after a search, as the first test
        // checks.
        activity.findViewById(R.id.titlerightText).performClick();
    }

    private static ListView results(SearchActivity activity) {
        return activity.findViewById(R.id.listview);
    }

    private static SearchActivity fromNewsPage() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // The news fragment may not have a view right after setup, so the search bar is clicked
        // only once it does.
        waitUntil(() -> newsPage(home) != null && newsPage(home).getView() != null);
        newsPage(home).getView().findViewById(R.id.rela_search).performClick();
        Intent open = shadowOf(home).getNextStartedActivity();
        return Robolectric.buildActivity(SearchActivity.class, open).setup().get();
    }

    @Test
    public void newsSearchShowsMatchingArticlesAndRecordsTheWord() {
        SearchActivity activity = fromNewsPage();
        search(activity, "花展");
        waitUntil(() -> results(activity).getCount() == 2);
        assertEquals(Arrays.asList("晨间播报：六月一日", "春季花展三园同开"), rowTitles(results(activity)));
        assertEquals("取消", ((TextView) activity.findViewById(R.id.titlerightText)).getText().toString());
        List<SearchHis> history = DbManager.getInstance(activity).getSearchHisDao().getSearchHistory();
        // The word is recorded in the history as soon as the search runs, without any result being
        // opened.
        assertEquals("花展", history.get(0).getSearchItem());
    }

    @Test
    public void aSecondWordStartsOnTheFirstPage() throws Exception {
        SearchActivity activity = fromNewsPage();
        search(activity, "要闻速览");
        // The first page brings 10 rows, and scrolling to the end asks for the next page, giving
        // 20.
        waitUntil(() -> results(activity).getCount() == 10);
        scrollToEnd(results(activity));
        waitUntil(() -> results(activity).getCount() == 20);

        // A second word must replace the list with its own first page of 7 rows, rather than
        // adding to the 20.
        search(activity, "第2");
        waitUntil(() -> results(activity).getCount() == 7);
    }

    @Test
    public void emptyInputIsRefused() {
        SearchActivity activity = fromNewsPage();
        // Empty input is stopped before any search runs: the screen shows a toast, stays open and
        // records nothing.
        search(activity, "");
        assertEquals("请输入搜索内容", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        assertTrue(DbManager.getInstance(activity).getSearchHisDao().getSearchHistory().isEmpty());
    }

    @Test
    public void historySearchesAgainAndClears() {
        SearchActivity activity = fromNewsPage();
        search(activity, "夜市");
        waitUntil(() -> results(activity).getCount() == 2);
        activity.findViewById(R.id.clearImg).performClick();
        // After clearImg empties the box, the history panel shows, holding the one earlier word.
        settle(200);
        ListView history = activity.findViewById(R.id.searchhistorylist);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ll_history_record).getVisibility());
        assertEquals(1, history.getCount());

        // Picking the history entry puts 夜市 back in the box and searches again, giving the same
        // two results.
        history.performItemClick(history.getAdapter().getView(0, null, history), 0, 0);
        waitUntil(() -> results(activity).getCount() == 2);
        assertEquals("夜市", ((EditText) activity.findViewById(R.id.searchtext)).getText().toString());

        activity.findViewById(R.id.clearImg).performClick();
        settle(200);
        // clear_historyText hides the panel and also empties the stored history.
        activity.findViewById(R.id.clear_historyText).performClick();
        assertEquals(View.GONE, activity.findViewById(R.id.ll_history_record).getVisibility());
        assertTrue(DbManager.getInstance(activity).getSearchHisDao().getSearchHistory().isEmpty());
    }

    @Test
    public void originSearchFromThePublicOrigins() {
        // The origins screen is built without an intent, and its titlerightImg starts the
        // SearchActivity that searches origins.
        PublicOriginsActivity origins = Robolectric.buildActivity(PublicOriginsActivity.class).setup().get();
        origins.findViewById(R.id.titlerightImg).performClick();
        Intent open = shadowOf(origins).getNextStartedActivity();
        SearchActivity activity = Robolectric.buildActivity(SearchActivity.class, open).setup().get();
        search(activity, "交警");
        waitUntil(() -> results(activity).getCount() == 1);
        View row = results(activity).getAdapter().getView(0, null, results(activity));
        assertEquals("青川交警", ((TextView) row.findViewById(R.id.nametext)).getText().toString());
    }
}
