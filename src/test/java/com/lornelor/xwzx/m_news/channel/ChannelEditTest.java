/*
 * Tests channel editing end to end. The news page starts ChannelActivity for a result, and the
 * test builds that editor from the captured intent and edits both grids. Because the two
 * activities are built separately, the editor's result is handed back to home through
 * receiveResult. Tabs and channel pages are then read through NewsTestSupport, and a second
 * HomeActivity confirms that the edit was kept. The second test drags one user channel onto
 * another with synthetic touch events and checks the order and look after the drop.
 */
package com.lornelor.xwzx.m_news.channel;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.lornelor.xwzx.HomeActivity;
import com.lornelor.xwzx.LocalServerTestBase;
import com.lornelor.xwzx.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static com.lornelor.xwzx.m_news.NewsTestSupport.*;
import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/**
 * Editing the channels from the news page: the new tabs and pages show at once and on the next start.
 */
public class ChannelEditTest extends LocalServerTestBase {

    /**
     * Each cell's label is read from a fresh adapter view, so the helper works even for cells the
     * grid has not laid out.
     */
    private static List<String> names(GridView grid) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            names.add(((TextView) grid.getAdapter().getView(i, null, grid).findViewById(R.id.text)).getText().toString());
        }
        return names;
    }

    @Test
    public void editedChannelsRebuildTabsAndPagesAndStayOnNextStart() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // Three tabs mean the channel list has loaded. Tab 1 is then selected so its page loads
        // the 要闻 rows.
        waitUntil(() -> tabTitles(home).size() == 3);
        TabLayout tabs = newsPage(home).getView().findViewById(R.id.horscrollview);
        tabs.getTabAt(1).select();
        waitUntil(() -> rowTitles(shownChannelList(home)).contains("要闻速览第1期"));
        newsPage(home).getView().findViewById(R.id.addimg).performClick();
        Intent open = shadowOf(home).getNextStartedActivityForResult().intent;
        ChannelActivity editor = Robolectric.buildActivity(ChannelActivity.class, open).setup().get();
        GridView other = editor.findViewById(R.id.otherGridView);
        assertEquals(Arrays.asList("推荐", "要闻", "本地"), names(editor.userGridView));
        assertEquals(Arrays.asList("科技", "体育"), names(other));

        editor.findViewById(R.id.edittext).performClick();
        // In edit mode, clicking the text of user cell 1 (要闻) moves it to the other grid. Clicking
        // other cell 1 (体育) adds it to the user grid, giving 推荐, 本地, 体育 in one grid and 科技, 要闻 in
        // the other.
        editor.userGridView.getAdapter().getView(1, null, editor.userGridView).findViewById(R.id.text).performClick();
        other.performItemClick(other.getAdapter().getView(1, null, other), 1, 1);
        assertEquals(Arrays.asList("推荐", "本地", "体育"), names(editor.userGridView));
        assertEquals(Arrays.asList("科技", "要闻"), names(other));
        // Back closes the editor, and this is what sets the result code 99 checked below.
        editor.onBackPressed();

        ShadowActivity result = shadowOf(editor);
        assertEquals(99, result.getResultCode());
        // The result is delivered by hand with the same request intent, because home does not
        // receive it from a separately built activity.
        shadowOf(home).receiveResult(open, 99, result.getResultIntent());
        waitUntil(() -> tabTitles(home).equals(Arrays.asList("推荐", "本地", "体育")));
        // Tab 1 is now 本地, so its page must show a row of that channel.
        tabs.getTabAt(1).select();
        waitUntil(() -> rowTitles(shownChannelList(home)).contains("洛水河畔夜市本周末开市"));

        // A fresh HomeActivity reads the channels anew, so matching tabs show the edit was stored
        // and not only held in memory.
        HomeActivity again = Robolectric.buildActivity(HomeActivity.class).setup().get();
        waitUntil(() -> tabTitles(again).equals(Arrays.asList("推荐", "本地", "体育")));
    }

    @Test
    public void aDraggedChannelDropsAsAnOrdinaryCell() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        waitUntil(() -> tabTitles(home).size() == 3);
        newsPage(home).getView().findViewById(R.id.addimg).performClick();
        ChannelActivity editor = Robolectric.buildActivity(ChannelActivity.class, shadowOf(home).getNextStartedActivityForResult().intent).setup().get();
        GridView grid = editor.userGridView;
        // Idling lets the grid lay out its cells, so getChildAt returns cells with real positions
        // for the touches.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
        View from = grid.getChildAt(1), to = grid.getChildAt(2);

        touch(grid, MotionEvent.ACTION_DOWN, from);
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1)); // held: the channel is picked up
        // Cell 1 (要闻) is carried onto cell 2 (本地), so after the drop the two swap places and give
        // 推荐, 本地, 要闻.
        touch(grid, MotionEvent.ACTION_MOVE, to);
        touch(grid, MotionEvent.ACTION_MOVE, to);
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
        touch(grid, MotionEvent.ACTION_UP, to);
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));

        assertEquals(Arrays.asList("推荐", "本地", "要闻"), names(grid));
        TextView dropped = grid.getChildAt(2).findViewById(R.id.text);
        assertEquals("要闻", dropped.getText().toString());
        // The dropped cell must come back unselected, like any other cell.
        assertFalse(dropped.isSelected());
    }

    private static void touch(View grid, int action, View cell) {
        // Each event is placed at the centre of the cell in grid coordinates, with downTime and
        // eventTime 0 and no meta state.
        grid.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, cell.getLeft() + cell.getWidth() / 2f, cell.getTop() + cell.getHeight() / 2f, 0));
    }
}
