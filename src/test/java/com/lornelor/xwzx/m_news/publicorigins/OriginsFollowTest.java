/*
 * Follows one user across four separately built screens: the empty follows screen, the public
 * origins list, an article opened from the follows feed, and the origins list again for the
 * unfollow. Each server-side effect is checked on the server's record of follows for user 1002.
 * The follows screen is paused and stopped while the origins screen is in use, then restarted, so
 * it loads its feed again with the new follow.
 */
package com.lornelor.xwzx.m_news.publicorigins;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.lornelor.xwzx.AppHelper;
import com.lornelor.xwzx.LocalServerTestBase;
import com.lornelor.xwzx.R;
import com.lornelor.xwzx.m_mine.MyAttentionsActivity;
import com.lornelor.xwzx.m_news.NewsDetailActivity;
import com.lornelor.xwzx.model.mybeans.Login;
import com.lornelor.xwzx.model.mybeans.User;
import com.lornelor.xwzx.pysh.GSON;
import com.lornelor.xwzx.widgets.pulltorefresh.RefreshListView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import static com.lornelor.xwzx.m_news.NewsTestSupport.row;
import static com.lornelor.xwzx.m_news.NewsTestSupport.rowOf;
import static com.lornelor.xwzx.m_news.NewsTestSupport.rowTitles;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * A logged-in user with no follows goes from "my follows" to the public origins, follows one,
 * sees its news among his follows, and unfollows it.
 */
public class OriginsFollowTest extends LocalServerTestBase {

    @Test
    public void followAndUnfollowAnOrigin() {
        String token = server.issueToken("1002");
        // Login is set directly from parsed Login and User beans rather than through a login
        // screen. The access token must be one the server issued for 1002.
        AppHelper.setLoginIn(GSON.toObject("{\"access_token\":\"" + token + "\"}", Login.class),
                GSON.toObject("{\"result\":{\"id\":\"1002\",\"nickname\":\"河边人\"}}", User.class));

        ActivityController<MyAttentionsActivity> attentions = Robolectric.buildActivity(MyAttentionsActivity.class).setup();
        View none = attentions.get().findViewById(R.id.noattention_layout);
        // The no-follows layout shows once the empty follow list is back, and its commit button
        // then opens the public origins screen.
        waitUntil(() -> none.getVisibility() == View.VISIBLE);
        attentions.get().findViewById(R.id.commitbtn).performClick();
        Intent open = shadowOf(attentions.get()).getNextStartedActivity();
        // Pausing and stopping the follows screen puts it in the state that restart().resume()
        // below expects, like a user coming back to it.
        attentions.pause().stop();

        PublicOriginsActivity origins = Robolectric.buildActivity(PublicOriginsActivity.class, open).setup().get();
        TabLayout tabs = origins.findViewById(R.id.tablayout);
        waitUntil(() -> tabs.getTabCount() == 3);
        assertEquals("政务", tabs.getTabAt(0).getText().toString());
        // 政务 has sub-categories; the first, 市直部门, holds 青川发布
        waitUntil(() -> originList(origins).getCount() == 1);
        // Row views are built through the adapter, not taken from the ListView's children, so they
        // exist whether or not the list has laid them out.
        View row = originList(origins).getAdapter().getView(0, null, originList(origins));
        assertEquals("青川发布", ((TextView) row.findViewById(R.id.nametext)).getText().toString());

        row.findViewById(R.id.gzlayout).performClick();
        // Following the 青川发布 row must add origin 3001 to 1002's follows on the server.
        waitUntil(() -> server.follows("1002").contains("3001"));
        attentions.restart().resume();
        // RefreshListView wraps the ListView that holds the rows. rowOf adds the header count to
        // the title's index, so the position matches the header-aware adapter that row() asks.
        ListView news = ((RefreshListView) attentions.get().findViewById(R.id.pullrefreshList)).getRefreshableView();
        waitUntil(() -> rowTitles(news).contains("全市新建口袋公园二十处"));
        assertEquals(View.GONE, none.getVisibility());
        // its article opens with what the server holds for it
        row(news, rowOf(news, "全市新建口袋公园二十处")).performClick();
        NewsDetailActivity article = Robolectric.buildActivity(NewsDetailActivity.class,
                shadowOf(attentions.get()).getNextStartedActivity()).setup().get();
        TextView source = article.findViewById(R.id.origintext);
        waitUntil(() -> "来源：青川发布".equals(source.getText().toString()));

        // A fresh row is built from the adapter for the second click, which must leave 1002 with
        // no follows on the server.
        View again = originList(origins).getAdapter().getView(0, null, originList(origins));
        again.findViewById(R.id.gzlayout).performClick();
        waitUntil(() -> server.follows("1002").isEmpty());
    }

    private static ListView originList(PublicOriginsActivity origins) {
        android.support.v4.view.ViewPager pager = origins.findViewById(R.id.viewpager);
        // The pager's first child is taken as the page whose list is checked.
        return pager.getChildAt(0).findViewById(R.id.listview);
    }
}
