package com.lornelor.xwzx.model.local;

import com.lornelor.xwzx.LocalServerTestBase;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The search history store behind the search screen: each word once, newest first, cleared at once.
 */
public class SearchHisDaoTest extends LocalServerTestBase {

    @Test
    public void historyKeepsEachWordOnceNewestFirstAndClears() throws Exception {
        SearchHisDao dao = DbManager.getInstance(RuntimeEnvironment.getApplication()).getSearchHisDao();
        dao.deleteAllSearchHis();
        // the stored time has one-second steps
        dao.insertOrReplaceSearchHis("天气");
        Thread.sleep(1100);
        dao.insertOrReplaceSearchHis("高铁");
        Thread.sleep(1100);
        dao.insertOrReplaceSearchHis("天气");

        List<SearchHis> history = dao.getSearchHistory();
        assertEquals(2, history.size());
        assertEquals("天气", history.get(0).getSearchItem());
        assertEquals("高铁", history.get(1).getSearchItem());

        dao.deleteAllSearchHis();
        assertTrue(dao.getSearchHistory().isEmpty());
    }
}
