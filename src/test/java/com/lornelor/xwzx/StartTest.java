/*
 * Robolectric tests of app start-up against the local backend that LocalServerTestBase runs.
 * launch is the shared path: it builds the splash from the launcher intent, advances the main
 * looper two seconds, checks that the splash started HomeActivity and is finishing, then builds
 * Home from that intent. The tests cover the home pager and tabs, back on the splash, a theme
 * fetched at one start and applied at the next, the version offer and APK download, the token
 * refresh in MyApp.onCreate, and the splash picture chosen per screen size. post sends form
 * requests straight to the backend, and shows searches the visible view tree for an exact text.
 */
package com.lornelor.xwzx;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lornelor.xwzx.m_share.workthread.SingleThread;
import com.lornelor.xwzx.model.mybeans.Login;
import com.lornelor.xwzx.pysh.GSON;
import com.lornelor.xwzx.pysh.SharePreferenceU;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.Scanner;
import java.util.concurrent.atomic.AtomicBoolean;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The start: launcher to Home, the theme downloaded at one start and shown at the next, the
 * version check, and the token refresh at start-up.
 */
public class StartTest extends LocalServerTestBase {
    private MyApp app;

    /**
     * Runs before each test, so every start-up path that checks these permissions finds them
     * granted on that test's application.
     */
    @Before
    public void grantPermissions() {
        app = (MyApp) RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.REQUEST_INSTALL_PACKAGES,
                Manifest.permission.SYSTEM_ALERT_WINDOW, Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
    }

    private HomeActivity launch() {
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class, launcher).setup().get();
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        Intent next = shadowOf(welcome).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(welcome.isFinishing());
        return Robolectric.buildActivity(HomeActivity.class, next).setup().get();
    }

    @Test
    public void launcherReachesHomeWithFivePagesAndTheServersChannels() {
        HomeActivity home = launch();
        ViewPager pager = home.findViewById(R.id.newmain_viewpager);
        assertEquals(5, pager.getAdapter().getCount());
        // Channel titles come from the server on another thread, so the test polls for them
        // instead of reading at once.
        waitUntil(() -> shows(home.getWindow().getDecorView(), "要闻"));
        assertTrue(shows(home.getWindow().getDecorView(), "本地"));
        assertTrue(app.mouldBean.getData().size() > 0);

        // The pager has five pages; tablayout_mine selects the last one, index 4, and tablayout_sy
        // index 0.
        home.findViewById(R.id.tablayout_mine).performClick();
        assertEquals(4, pager.getCurrentItem());
        assertTrue(home.findViewById(R.id.tabtext_mine).isSelected());
        assertFalse(home.findViewById(R.id.tabtext_sy).isSelected());

        // back to 首页: its channel tabs show again
        home.findViewById(R.id.tablayout_sy).performClick();
        // Lets the page switch and the work it posts run before the checks.
        settle(300);
        assertEquals(0, pager.getCurrentItem());
        assertTrue(shows(home.getWindow().getDecorView(), "要闻"));
        assertTrue(shows(home.getWindow().getDecorView(), "本地"));
    }

    @Test
    public void backOnTheSplashOpensNoHomePage() {
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        ActivityController<WelcomeActivity> splash = Robolectric.buildActivity(WelcomeActivity.class, launcher).setup();
        // Back and the full teardown happen before the looper advances, so any delayed jump to
        // Home scheduled at start would fire now; none may be recorded.
        splash.get().onBackPressed();
        splash.pause().stop().destroy();
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertNull(shadowOf(splash.get()).getNextStartedActivity());
    }

    @Test
    public void themeDownloadedAtOneStartIsAppliedAtTheNext() {
        // The host application's own start-up fetches the theme; the test waits until the theme
        // info is stored and the tab4_select file exists in CONFIG_DIR.
        waitUntil(() -> !ThemeConfig.getAppThemeInfo().isEmpty()
                && new File(Constant.File.CONFIG_DIR, "tab4_select").exists());
        // Clearing the in-memory theme makes the launch load it from what was stored.
        app.themeConfigsLocal = null;
        HomeActivity home = launch();
        waitUntil(home::isThemeApplyed);
        TextView selected = home.findViewById(R.id.tabtext_sy);
        // The first tab's selected text colour must equal the theme's colour string as parsed by
        // Color.parseColor.
        assertEquals(Color.parseColor(app.themeConfigsLocal.getColor()), selected.getCurrentTextColor());
    }

    @Test
    public void newerVersionIsOfferedAndItsApkDownloaded() {
        HomeActivity home = launch();
        // The version check is answered by the server on another thread, so the test polls for a
        // showing dialog.
        waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog offer = ShadowDialog.getLatestDialog();
        // Clicking btn2 on the offer must record a start of ApkDownloadService, which Robolectric
        // does not run.
        offer.findViewById(R.id.btn2).performClick();
        Intent download = shadowOf(home).getNextStartedService();
        assertEquals(ApkDownloadService.class.getName(), download.getComponent().getClassName());

        // The service is built and its onStartCommand called by hand with the recorded intent.
        ApkDownloadService service = Robolectric.buildService(ApkDownloadService.class, download).create().get();
        service.onStartCommand(download, 0, 1);
        File apk = new File(app.getFilesDir(), ApkDownloadService.APK_NAME);
        // The install intent, ACTION_VIEW with the APK MIME type, is awaited before the file's
        // size is checked.
        waitUntil(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent install = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertTrue(apk.length() > 0);
    }

    @Test
    public void startUpRefreshesAStoredTokenAndLogsOutOnAnExpiredOne() throws Exception {
        // the test host's own start-up reads the stored login on the worker first
        AtomicBoolean hostStartRead = new AtomicBoolean();
        // A marker task on SingleThread; once it has run, the host start-up's read of the stored
        // login is done before the login below is saved.
        SingleThread.start(() -> hostStartRead.set(true));
        waitUntil(hostStartRead::get);
        // A real password-grant login from the backend gives a refresh token the server accepts
        // once.
        Login login = GSON.toObject(post("/uua/oauth/token",
                "grant_type=password&username=13800000000&password=123456"), Login.class);
        SharePreferenceU.saveLoginInfo(login);
        SharePreferenceU.write("New_Login", "{\"token\":\"" + login.getAccess_token() + "\"}");
        // The token request count taken here proves that onCreate makes exactly one more.
        int before = server.requestCount("/uua/oauth/token");

        // Calling onCreate again reruns start-up with the stored login in place.
        app.onCreate();
        // A refresh shows as a different access token, a new refresh token and one more token
        // request.
        waitUntil(() -> !login.getAccess_token().equals(SharePreferenceU.getAccess_token()));
        assertTrue(AppHelper.isLogined());
        assertNotEquals(login.getRefresh_token(), SharePreferenceU.getLoginInfo().getRefresh_token());
        assertEquals(before + 1, server.requestCount("/uua/oauth/token"));

        // the refresh token used above is spent: the server answers 610 and the login is cleared
        SharePreferenceU.saveLoginInfo(login);
        // The first login goes back into storage, so start-up presents its refresh token a second
        // time.
        app.onCreate();
        waitUntil(() -> !AppHelper.isLogined());

        // without a stored refresh token nothing is asked
        int asked = server.requestCount("/uua/oauth/token");
        // After the logout no refresh token remains; settle(1000) gives any request a second to
        // show in the count.
        app.onCreate();
        settle(1000);
        assertEquals(asked, server.requestCount("/uua/oauth/token"));
    }

    @Test
    public void launchPictureFollowsTheScreenRatio() {
        // Each row holds screen qualifiers 360 dp wide, the expected welcome picture and the
        // expected ad picture; heights 640 to 800 dp give height-to-width ratios from about 1.78
        // to 2.22.
        String[][] cases = {
                {"w360dp-h640dp", "welcome_1334", "new_ad"},
                {"w360dp-h700dp", "welcome_2160", "new_ad"},
                {"w360dp-h740dp", "welcome_2240", "new_ad"},
                {"w360dp-h780dp", "welcome_2436", "advertisement_46"},
                {"w360dp-h800dp", "welcome_2436", "new_ad"}};
        for (String[] c : cases) {
            // setQualifiers changes the resource configuration, and onCreate is rerun so MyApp
            // picks again for the new size.
            RuntimeEnvironment.setQualifiers(c[0]);
            app.onCreate();
            // The qualifier string is the assertion message, so a failure names its case.
            assertEquals(c[0], c[1], app.getResources().getResourceEntryName(app.launchScreenOptions.welcomeres));
            assertEquals(c[0], c[2], app.getResources().getResourceEntryName(app.LanImage));
        }
        // Checked once after the loop, so it holds for the last case, 800 dp high.
        assertEquals(app.heightPixels, app.launchScreenOptions.launchViewHeight);
    }

    /**
     * setDoOutput makes the request a POST with the form as body; a non-2xx status makes
     * getInputStream throw, which fails the test.
     */
    private static String post(String path, String form) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(server.baseUrl() + path).openConnection();
        connection.setDoOutput(true);
        try (OutputStream out = connection.getOutputStream()) {
            out.write(form.getBytes(StandardCharsets.UTF_8));
        }
        try (InputStream in = connection.getInputStream(); Scanner s = new Scanner(in, "UTF-8")) {
            // The \A delimiter makes the whole body one token, so next returns it in one piece.
            return s.useDelimiter("\\A").next();
        }
    }

    /**
     * Depth-first search for a visible TextView whose text equals the given text exactly; a view
     * that is not shown is skipped with its whole subtree.
     */
    static boolean shows(View view, String text) {
        if (!view.isShown()) {
            return false;
        }
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shows(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }
}
