/*
 * Tests the article screen against the local server. listItem fetches the module 1 list over HTTP
 * and returns the raw JSON of one row, which open() passes as "EXTRA" the way the list screen
 * does. login() sets up an account with a server-issued token. commentRow lays out the comment
 * list at a fixed size and finds a row by its text. The tests cover loading the body, header,
 * comments and history; favourites, including the login on first tap; sending comments; liking
 * comments, including an expired token; following the origin and liking the article; the share
 * popup; and saved pinch zoom. Most steps wait on asynchronous server replies with waitUntil.
 */
package com.lornelor.xwzx.m_news;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.lornelor.xwzx.AppHelper;
import com.lornelor.xwzx.LocalServerTestBase;
import com.lornelor.xwzx.R;
import com.lornelor.xwzx.bean.NewLoginBean;
import com.lornelor.xwzx.m_mine.OnekeyLoginActivity;
import com.lornelor.xwzx.model.local.DbManager;
import com.lornelor.xwzx.model.mybeans.DianshiBean;
import com.lornelor.xwzx.model.mybeans.Login;
import com.lornelor.xwzx.model.mybeans.User;
import com.lornelor.xwzx.pysh.GSON;
import com.lornelor.xwzx.pysh.SharePreferenceU;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.io.InputStream;
import java.net.URL;
import java.util.List;
import java.util.Scanner;

import localserver.LocalServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class NewsDetailActivityTest extends LocalServerTestBase {

    /** The row JSON the news list hands to the article screen (module 1 list of the server). */
    private static String listItem(int itemid) throws Exception {
        // Only the first 20 rows of page 1 are searched, so any itemid passed in must appear among
        // them.
        try (InputStream in = new URL(server.baseUrl() + "/podcast?moduleid=1&page=1&pagesize=20").openStream()) {
            // The "\\A" delimiter makes the Scanner return the whole response as one token.
            JsonArray lists = new JsonParser().parse(new Scanner(in, "UTF-8").useDelimiter("\\A").next())
                    .getAsJsonObject().getAsJsonObject("data").getAsJsonArray("lists");
            for (JsonElement e : lists) {
                if (e.getAsJsonObject().get("itemid").getAsInt() == itemid) {
                    return e.toString();
                }
            }
        }
        // Reached only when no row on that page has the itemid.
        throw new AssertionError("no item " + itemid);
    }

    private static ActivityController<NewsDetailActivity> open(int itemid) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NewsDetailActivity.class)
                .putExtra("EXTRA", listItem(itemid)).putExtra("id", 1);
        return Robolectric.buildActivity(NewsDetailActivity.class, intent).setup();
    }

    /** An account login, as the one-key login screen leaves it. */
    private static String login(String userId) {
        // The token comes from the server, so the app's requests authenticate as userId;
        // revokeToken can later cancel it.
        String token = server.issueToken(userId);
        LocalServer.User u = server.user(userId);
        // The nickname comes from the server record, so comment rows show the name the server
        // holds.
        AppHelper.setLoginIn(GSON.toObject("{\"access_token\":\"" + token + "\"}", Login.class),
                GSON.toObject("{\"result\":{\"id\":\"" + userId + "\",\"nickname\":\"" + u.nickname + "\"}}", User.class));
        return token;
    }

    private static ShadowWebView web(NewsDetailActivity a) {
        return shadowOf(a.myWebView);
    }

    private static View commentRow(NewsDetailActivity a, String text) {
        ListView list = a.findViewById(R.id.web_listview);
        // A ListView creates child rows only during layout, so it is measured and laid out at
        // 480×4000 to make room for every comment before the children are searched.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 4000);
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            TextView content = row.findViewById(R.id.contenttext);
            if (content != null && text.equals(content.getText().toString())) {
                return row;
            }
        }
        // Because this throws when no row matches, a bare call to commentRow works as an
        // assertion.
        throw new AssertionError("no comment row " + text);
    }

    @Test
    public void articleOpensWithBodyHeaderCommentsAndHistory() throws Exception {
        NewsDetailActivity a = open(101).get();
        // Both conditions are needed because the HTML body and the comment list arrive through
        // separate asynchronous loads.
        waitUntil(() -> web(a).getLastLoadDataWithBaseURL() != null && a.commentsAdap.getCount() == 2);

        assertTrue(web(a).getLastLoadDataWithBaseURL().data.contains("全长十二公里的洛水滨河步道今日全线开放"));
        assertEquals("洛水滨河步道今日全线开放", ((TextView) a.findViewById(R.id.titletext_header)).getText().toString());
        assertEquals("青川日报", ((TextView) a.findViewById(R.id.nametext_header)).getText().toString());
        assertEquals("来源：城建", ((TextView) a.findViewById(R.id.origintext)).getText().toString());
        assertEquals("2", ((TextView) a.findViewById(R.id.commentnumtext)).getText().toString());
        commentRow(a, "步道修得真好，周末带孩子去走走。");
        // The history write happens after opening and is not waited on elsewhere, so the first
        // history entry is polled until it is item 101.
        waitUntil(() -> {
            List<DianshiBean.DataBean.ListsBean> his = DbManager.getInstance(a).getSearchHisDao().getViewsHis(1, 10);
            return !his.isEmpty() && his.get(0).getItemid() == 101;
        });
    }

    @Test
    public void favouriteLogsInWithWechatThenTogglesAndShowsOnReopen() throws Exception {
        // Starting logged out makes the first favourite tap go through login; that tap saves
        // nothing and asks the user to tap again.
        AppHelper.cleanLoginState();
        NewsDetailActivity a = open(101).get();
        ImageView collect = a.findViewById(R.id.collectimg);
        collect.performClick();
        waitUntil(AppHelper::isLogined);
        assertEquals("登录成功,请重新点击", ShadowToast.getTextOfLatestToast());
        // The account chosen by that login is unknown in advance, so its id is looked up from the
        // token in the stored New_Login bean.
        String userId = server.userIdOfToken(GSON.toObject(SharePreferenceU.read("New_Login", ""), NewLoginBean.class).getToken());

        collect.performClick();
        waitUntil(collect::isSelected);
        assertEquals("收藏成功", ShadowToast.getTextOfLatestToast());
        assertEquals("1,101", server.saves(userId).get(0));

        // A new screen instance shows the star as selected only from the favourite the server has
        // stored.
        ImageView reopened = open(101).get().findViewById(R.id.collectimg);
        waitUntil(reopened::isSelected);
        reopened.performClick();
        waitUntil(() -> !reopened.isSelected());
        assertEquals("取消收藏", ShadowToast.getTextOfLatestToast());
        assertTrue(server.saves(userId).isEmpty());
    }

    @Test
    public void sentCommentIsStoredAndListedFirstWithTheCount() throws Exception {
        login("1002");
        NewsDetailActivity a = open(101).get();
        waitUntil(() -> a.commentsAdap.getCount() == 2);

        ((TextView) a.findViewById(R.id.edittext)).setText("夜跑的人也多了");
        a.findViewById(R.id.sendtext).performClick();
        waitUntil(() -> a.commentsAdap.getCount() == 3);

        List<LocalServer.Comment> stored = server.comments("101");
        assertEquals("夜跑的人也多了", stored.get(stored.size() - 1).content);
        assertEquals("1002", stored.get(stored.size() - 1).userId);
        // The name shown is the one login() copied from the server's record for user 1002.
        TextView name = commentRow(a, "夜跑的人也多了").findViewById(R.id.nametext);
        assertEquals("河边人", name.getText().toString());
        assertEquals("3", ((TextView) a.findViewById(R.id.commentnumtext)).getText().toString());
    }

    @Test
    public void likeIsWithdrawnAndAnExpiredLoginLeadsToTheLoginScreen() throws Exception {
        // The token is kept so that it can be revoked on the server later in this test.
        String token = login("1001");
        NewsDetailActivity a = open(101).get();
        waitUntil(() -> a.commentsAdap.getCount() == 2);
        View row = commentRow(a, "步道修得真好，周末带孩子去走走。");
        View praise = row.findViewById(R.id.praisecontainer);
        String commentId = server.comments("101").get(0).id;
        // User 1001 already likes the first comment in the server's data, so the praise icon
        // starts selected.
        assertTrue(row.findViewById(R.id.praiseimg).isSelected());

        praise.performClick();
        waitUntil(() -> !row.findViewById(R.id.praiseimg).isSelected());
        assertTrue(server.likers(commentId).isEmpty());
        assertEquals("0", ((TextView) row.findViewById(R.id.praisetext)).getText().toString());

        praise.performClick();
        waitUntil(() -> row.findViewById(R.id.praiseimg).isSelected());
        assertEquals("1001", server.likers(commentId).get(0));

        // After revocation the next like request is refused. The screen must clear the login, show
        // the expiry toast and start OnekeyLoginActivity, and the server's like must stay.
        server.revokeToken(token);
        praise.performClick();
        waitUntil(() -> !AppHelper.isLogined());
        assertEquals("登录信息过期，请重新登录", ShadowToast.getTextOfLatestToast());
        assertEquals(OnekeyLoginActivity.class.getName(),
                shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        assertEquals("1001", server.likers(commentId).get(0));
    }

    @Test
    public void followOfTheOriginAndLikeOfTheArticleAreStored() throws Exception {
        login("1002");
        NewsDetailActivity a = open(101).get();
        View follow = a.findViewById(R.id.gzlayout_header);
        follow.performClick();
        waitUntil(follow::isSelected);
        assertEquals("[3003]", server.follows("1002").toString()); // 青川日报
        // The second follow view, gzlayout, has to reflect the follow made through the header
        // view.
        assertTrue(a.findViewById(R.id.gzlayout).isSelected());

        // The lookup is scoped to bottom_actionlayout because comment rows use the same praiseimg
        // id.
        View like = a.findViewById(R.id.bottom_actionlayout).findViewById(R.id.praiseimg);
        like.performClick();
        waitUntil(like::isSelected);
        // Here likers() is keyed by the article id 101, not by a comment id as in the previous
        // test.
        assertEquals("[1002]", server.likers("101").toString());
        like.performClick();
        waitUntil(() -> !like.isSelected());
        assertTrue(server.likers("101").isEmpty());
    }

    @Test
    public void shareOpensThePopupWithTheArticlesLink() throws Exception {
        NewsDetailActivity a = open(103).get();
        waitUntil(() -> web(a).getLastLoadDataWithBaseURL() != null);

        a.findViewById(R.id.shareimg).performClick();
        // The popup is taken from the application shadow, which tracks the most recently shown
        // PopupWindow.
        PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(pop.isShowing());
        assertEquals("春季花展三园同开", a.shareInfoMap.get("share_title"));
        assertEquals("牡丹、郁金香、月季在三座公园同时展出。", a.shareInfoMap.get("share_context"));
        assertTrue(a.shareInfoMap.get("share_imageurl").endsWith("/files/img/pink.png"));

        pop.getContentView().findViewById(R.id.share_copylink).performClick();
        ClipboardManager clipboard = (ClipboardManager) a.getSystemService(Context.CLIPBOARD_SERVICE);
        // The copied link is the server's share URL for the article id.
        assertEquals(server.baseUrl() + "/share/103", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void pinchZoomIsSavedAndAppliedOnTheNextOpen() throws Exception {
        NewsDetailActivity a = open(101).get();
        assertEquals(100, a.myWebView.getSettings().getTextZoom());
        // Pointer 0 stays at (100,100) while pointer 1 goes down at (100,110), moves to (100,160)
        // and lifts at (100,220), so the gap grows 10 → 60 → 120.
        long t = SystemClock.uptimeMillis();
        MotionEvent.PointerProperties[] props = {new MotionEvent.PointerProperties(), new MotionEvent.PointerProperties()};
        props[1].id = 1;
        float[][] spread = {{100, 110}, {100, 160}, {100, 220}};
        // OR-ing index 1 shifted by ACTION_POINTER_INDEX_SHIFT marks pointer 1 as the pointer
        // going down and lifting.
        int[] actions = {MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT),
                MotionEvent.ACTION_MOVE, MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT)};
        a.myWebView.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 100, 0));
        for (int i = 0; i < 3; i++) {
            MotionEvent.PointerCoords[] coords = {new MotionEvent.PointerCoords(), new MotionEvent.PointerCoords()};
            coords[0].x = 100;
            coords[0].y = 100;
            coords[1].x = spread[i][0];
            coords[1].y = spread[i][1];
            // Each event carries both pointers; the props give them ids 0 and 1.
            a.myWebView.dispatchTouchEvent(MotionEvent.obtain(t, t, actions[i], 2, props, coords, 0, 0, 1, 1, 0, 0, 0, 0));
        }
        assertEquals(110, a.myWebView.getSettings().getTextZoom());
        // A freshly opened screen starts at 110, not the default 100, so the zoom is stored and
        // applied on open.
        assertEquals(110, open(101).get().myWebView.getSettings().getTextZoom());
    }
}
