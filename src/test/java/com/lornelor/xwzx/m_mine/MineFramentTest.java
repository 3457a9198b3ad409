/*
 * Tests the Mine page of HomeActivity against the local backend: WeChat login with an openid set
 * as a system property before the click, the followed news list, logout from the profile screen,
 * one-key login through the SDK's auth page, and entries that need a login. openMine builds Home,
 * selects the Mine tab and clears the recorded activity starts, so later checks see only the
 * starts the test's clicks cause. Each login is checked through AppHelper and SharePreferenceU and
 * cross-checked with the user the server maps the stored token to.
 */
package com.lornelor.xwzx.m_mine;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.chuanglan.shanyan_sdk.tool.AuthPageActivity;
import com.lornelor.xwzx.AppHelper;
import com.lornelor.xwzx.HomeActivity;
import com.lornelor.xwzx.LocalServerTestBase;
import com.lornelor.xwzx.R;
import com.lornelor.xwzx.bean.NewLoginBean;
import com.lornelor.xwzx.pysh.GSON;
import com.lornelor.xwzx.pysh.SharePreferenceU;
import com.lornelor.xwzx.widgets.pulltorefresh.RefreshListView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static com.lornelor.xwzx.m_news.NewsTestSupport.rowTitles;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The Mine page: WeChat login and logout, one-key login, and the entries that need a login.
 */
public class MineFramentTest extends LocalServerTestBase {

    private HomeActivity openMine() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        home.findViewById(R.id.tablayout_mine).performClick();
        settle(300);
        // Clears starts recorded during setup, so getNextStartedActivity returns only those the
        // test's clicks cause.
        shadowOf(home).clearNextStartedActivities();
        return home;
    }

    private static String shownName(Activity home) {
        return ((TextView) home.findViewById(R.id.logintext_01)).getText().toString();
    }

    @Test
    public void wechatLoginShowsTheUserAndLogoutClearsBoth() {
        HomeActivity home = openMine();
        // 姓名 and the visible 一键登录 entry are the logged-out state, checked again after logout.
        assertEquals("姓名", shownName(home));
        assertEquals("一键登录", ((TextView) home.findViewById(R.id.logintext)).getText().toString());

        // the seed user 1001 (who follows an origin) signs in with WeChat
        System.setProperty("xwzx.wechat.openid", "openid-seed-1001");
        home.findViewById(R.id.wexin).performClick();
        waitUntil(() -> AppHelper.isLogined());
        // The openid property is cleared once logged in so it does not carry into other tests in
        // this process.
        System.clearProperty("xwzx.wechat.openid");
        settle(200);
        assertEquals("微信用户", shownName(home));
        assertEquals(View.GONE, home.findViewById(R.id.wexin).getVisibility());
        NewLoginBean stored = GSON.toObject(SharePreferenceU.read("New_Login", ""), NewLoginBean.class);
        // The New_Login token must be one the server maps to user 1001, and the same token serves
        // as the access token.
        assertEquals("1001", server.userIdOfToken(stored.getToken()));
        assertEquals("1001", SharePreferenceU.getUserId());
        // the account screens' Bearer token is the WeChat login's
        assertEquals(stored.getToken(), SharePreferenceU.getAccess_token());
        // 我的关注 shows the followed origin's news
        home.findViewById(R.id.myattentionlayout).performClick();
        MyAttentionsActivity attentions = Robolectric.buildActivity(MyAttentionsActivity.class,
                shadowOf(home).getNextStartedActivity()).setup().get();
        ListView news = ((RefreshListView) attentions.findViewById(R.id.pullrefreshList)).getRefreshableView();
        // The followed origin's news loads from the server asynchronously, so the test polls the
        // list rows.
        waitUntil(() -> rowTitles(news).contains("全市新建口袋公园二十处"));

        // the profile screen's logout
        home.findViewById(R.id.set_rela).performClick();
        Intent profile = shadowOf(home).getNextStartedActivity();
        PersonalinfoActivity info = Robolectric.buildActivity(PersonalinfoActivity.class, profile).setup().get();
        // login_text on the profile screen logs out; afterwards the token and user id read back
        // empty and Mine shows the logged-out texts again.
        info.findViewById(R.id.login_text).performClick();
        settle(200);
        assertFalse(AppHelper.isLogined());
        assertEquals("", SharePreferenceU.getAccess_token());
        assertEquals("", SharePreferenceU.getUserId());
        assertEquals("姓名", shownName(home));
        assertEquals(View.VISIBLE, home.findViewById(R.id.logintext).getVisibility());
    }

    @Test
    public void oneKeyLoginShowsTheUserOnMineAndAgainLandsOnTheSameUser() {
        HomeActivity home = openMine();
        AuthPageActivity auth = oneKeyLogin(home);
        String userId = SharePreferenceU.getUserId();
        // the stand-in's number is the seed user's phone
        assertEquals("1001", userId);
        assertEquals(server.user(userId).nickname, shownName(home));
        assertEquals(userId, server.userIdOfToken(SharePreferenceU.getAccess_token()));
        assertTrue(auth.isFinishing());

        // After the login is cleared, a second one-key login must land on the same user id.
        AppHelper.cleanLoginState();
        oneKeyLogin(home);
        assertEquals(userId, SharePreferenceU.getUserId());
    }

    /**
     * jumpLogin records a start of OnekeyLoginActivity; building it records a start of the SDK's
     * AuthPageActivity on the application, which is built, its one-key button clicked, and the
     * helper waits until the app is logged in.
     */
    private static AuthPageActivity oneKeyLogin(HomeActivity home) {
        AppHelper.jumpLogin(home);
        Intent onekey = shadowOf(home).getNextStartedActivity();
        assertEquals(OnekeyLoginActivity.class.getName(), onekey.getComponent().getClassName());
        Robolectric.buildActivity(OnekeyLoginActivity.class, onekey).setup();
        // The auth page start is recorded on the application, not on Home.
        Intent authIntent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        AuthPageActivity auth = Robolectric.buildActivity(AuthPageActivity.class, authIntent).setup().get();
        settle(100);

        // The button is found under the content view by its label.
        findButton(auth.findViewById(android.R.id.content), "本机号码一键登录").performClick();
        waitUntil(() -> AppHelper.isLogined());
        settle(200);
        return auth;
    }

    @Test
    public void entriesNeedALogin() {
        AppHelper.cleanLoginState();
        HomeActivity home = openMine();
        // Logged out, the entry shows 请先登录 and starts nothing; after LoginAs the same click starts
        // MyCollectsActivity with type 0.
        home.findViewById(R.id.mycollectslayout).performClick();
        assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(home).getNextStartedActivity());

        LoginAs.user(server, "1001");
        home.findViewById(R.id.mycollectslayout).performClick();
        Intent collects = shadowOf(home).getNextStartedActivity();
        assertEquals(MyCollectsActivity.class.getName(), collects.getComponent().getClassName());
        assertEquals(0, collects.getIntExtra("type", -1));
    }

    /**
     * Depth-first search returning the first Button whose text equals the label, or null; unlike
     * shows it does not skip hidden views.
     */
    private static Button findButton(View view, String text) {
        if (view instanceof Button && text.equals(((Button) view).getText().toString())) {
            return (Button) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                Button found = findButton(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
