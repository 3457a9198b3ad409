/*
 * Checks that destroying HistoryActivity ends the thread kept in its handlerThread field: the test
 * takes the thread before teardown, joins it for up to five seconds, and then it must be dead.
 */
package com.lornelor.xwzx.m_mine;

import com.lornelor.xwzx.LocalServerTestBase;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertFalse;

/**
 * The viewing history screen.
 */
public class HistoryActivityTest extends LocalServerTestBase {

    @Test
    public void closingTheScreenEndsItsWorkerThread() throws Exception {
        ActivityController<HistoryActivity> screen = Robolectric.buildActivity(HistoryActivity.class).setup();
        Thread worker = screen.get().handlerThread;
        screen.pause().stop().destroy();
        worker.join(5000);
        assertFalse(worker.isAlive());
    }
}
