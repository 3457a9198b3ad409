/*
 * Hosts LivePlayHostShowFrag in a plain AppCompatActivity, passing a NewsItem for live 7004 under
 * "EXTRA", and waits until its list holds all 23 posts the server has for it. A set of ids proves
 * no post appears twice across pages. Tapping the picture of the first row and of the next post
 * that has one opens BigPhotoActivity at "1/12" and "2/12", so the viewer gets its index from the
 * post that was tapped. Finally the list is moved to its last row and an idle scroll state is fed
 * to its listener, which must toast that there is no more data and add nothing.
 */
package com.lornelor.xwzx.m_news;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.lornelor.xwzx.LocalServerTestBase;
import com.lornelor.xwzx.R;
import com.lornelor.xwzx.m_disclosure.BigPhotoActivity;
import com.lornelor.xwzx.model.mybeans.LivePlayHostShow;
import com.lornelor.xwzx.model.mybeans.NewsItem;
import com.lornelor.xwzx.pysh.GSON;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.HashSet;
import java.util.Set;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class LivePlayHostShowFragTest extends LocalServerTestBase {

    @Test
    public void showsEveryLivePostOnceAndOpensItsPhotos() {
        // Only these three fields are set on the NewsItem the fragment reads from its "EXTRA"
        // argument; the id selects which live's posts the server returns.
        NewsItem live = GSON.toObject("{\"id\":\"7004\",\"origin\":\"青川发布\",\"publishDate\":\"2024-06-10 09:00:00\"}", NewsItem.class);
        Bundle args = new Bundle();
        args.putParcelable("EXTRA", live);
        LivePlayHostShowFrag frag = new LivePlayHostShowFrag();
        frag.setArguments(args);
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        // commitNow attaches the fragment synchronously, so its listview can be found on the next
        // line.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, frag).commitNow();
        ListView list = host.findViewById(R.id.listview);

        waitUntil(() -> list.getCount() == 23); // the server holds 23 posts of 7004
        settle(300);
        Set<String> ids = new HashSet<>();
        for (int i = 0; i < list.getCount(); i++) {
            ids.add(((LivePlayHostShow.Content) list.getItemAtPosition(i)).getId());
        }
        // Twenty-three distinct ids for twenty-three rows shows that paging repeated no post.
        assertEquals(23, ids.size());

        // Letting the looper run lays out the rows, so getChildAt(0) returns a real row.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
        list.getChildAt(0).findViewById(R.id.image).performClick();
        Intent photos = shadowOf(host).getNextStartedActivity();
        BigPhotoActivity viewer = Robolectric.buildActivity(BigPhotoActivity.class, photos).setup().get();
        assertEquals("1/12", ((TextView) viewer.findViewById(R.id.bigphoto_index)).getText().toString());
        int second = 1;
        // The scan starts at 1 and skips posts with an empty picUrl; the row it finds is the
        // second post with a picture, which should open at index 2.
        while (((LivePlayHostShow.Content) list.getItemAtPosition(second)).getPicUrl().isEmpty()) {
            second++;
        }
        // That post may be off screen, so a detached row is built for it; its image click still
        // starts the viewer through the host.
        View row = list.getAdapter().getView(second, null, list);
        row.findViewById(R.id.image).performClick(); // the second post with a picture opens on its own picture
        viewer = Robolectric.buildActivity(BigPhotoActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
        assertEquals("2/12", ((TextView) viewer.findViewById(R.id.bigphoto_index)).getText().toString());

        list.setSelection(22); // scrolled to the end: every page is shown
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
        // ListView has no getter for its scroll listener, so the field is read by reflection and
        // given an idle state, as when a fling comes to rest at the end.
        AbsListView.OnScrollListener scroll = ReflectionHelpers.getField(list, "mOnScrollListener");
        scroll.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        assertEquals("无更多数据", ShadowToast.getTextOfLatestToast());
        // The count staying at 23 shows the end-of-list request added no rows.
        assertEquals(23, list.getCount());
    }
}
