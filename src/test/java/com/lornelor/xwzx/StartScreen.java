/*
 * Drives one app start under Robolectric and records what it shows. The test grants storage and
 * location, builds WelcomeActivity from the launcher intent, advances the paused main looper past
 * the splash, and builds HomeActivity from the intent the splash recorded. It then answers Home's
 * permission request with the real grant state and runs the looper for a while. Finally it prints
 * the visible text of Home's window and renders the decor view into a PNG.
 */
package com.lornelor.xwzx;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import static org.robolectric.Shadows.shadowOf;

/**
 * The host's part of a start, run by Start: grants the permissions a user would grant, launches
 * WelcomeActivity as the launcher does, lets the splash pass to HomeActivity, then prints the
 * visible text and writes a PNG of the window to target/start.png.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartScreen {
    @Test
    public void start() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        // Every media source reports a 180000 ms duration and no preparation delay, so any player
        // started on these screens prepares without real media.
        ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo(180000, 0));
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        Activity welcome = Robolectric.buildActivity(WelcomeActivity.class, launch).setup().get();
        // Moves the paused main looper's clock three seconds ahead, so the splash's delayed work
        // runs and records its next activity.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        Intent next = shadowOf(welcome).getNextStartedActivity();
        // Robolectric only records started activities, so Home is built by hand from the captured
        // intent.
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, next).setup().get();
        // the user answers the permission request: storage and location granted, the two special
        // permissions (install, overlay) are not granted from this dialog
        String[] asked = shadowOf(home).getLastRequestedPermission().requestedPermissions;
        // Each answer mirrors the actual grant state: the four permissions granted above come back
        // as granted and any other asked permission as denied.
        int[] answers = new int[asked.length];
        for (int i = 0; i < asked.length; i++) {
            answers[i] = home.checkSelfPermission(asked[i]);
        }
        home.onRequestPermissionsResult(102, asked, answers);
        // 150 rounds of 100 ms looper time plus a real 20 ms sleep give about 15 s of main-thread
        // time, while the sleeps let replies from background threads arrive.
        for (int i = 0; i < 150; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
        View root = home.getWindow().getDecorView();
        StringBuilder text = new StringBuilder();
        collectText(root, text);
        System.out.println("Screen: " + home.getClass().getSimpleName());
        System.out.println(text);
        // The bitmap takes the decor view's laid-out size; under GraphicsMode NATIVE the draw
        // produces real pixels.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The path is relative to the working directory, and the target directory must already
        // exist because FileOutputStream does not create it.
        File png = new File("target/start.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("window written to " + png.getAbsolutePath());
    }

    /**
     * Depth-first walk that skips any view not shown, with its whole subtree, and appends each
     * non-empty TextView's text, buttons included, on its own line in layout order.
     */
    private static void collectText(View view, StringBuilder text) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            text.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collectText(group.getChildAt(i), text);
            }
        }
    }
}
