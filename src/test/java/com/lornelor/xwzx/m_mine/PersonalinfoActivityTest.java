/*
 * Drives the profile screen end to end against the local server, starting from a logged-in user
 * 1001 with storage and camera permissions granted. It reaches PersonalinfoActivity from Mine,
 * then acts as both the gallery and the cropper: it answers the pick request with a small JPEG and
 * writes a second JPEG to the URI the crop request names. It then waits until the server's icon
 * for the account no longer contains "teal.png". It checks that the new icon matches the first
 * recorded upload and that both stored preferences carry it. The nickname half goes through the
 * input dialog and checks the server, the Mine header and the stored login bean.
 */
package com.lornelor.xwzx.m_mine;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.EditText;
import android.widget.TextView;

import com.lornelor.xwzx.HomeActivity;
import com.lornelor.xwzx.LocalServerTestBase;
import com.lornelor.xwzx.R;
import com.lornelor.xwzx.bean.NewLoginBean;
import com.lornelor.xwzx.pysh.GSON;
import com.lornelor.xwzx.pysh.SharePreferenceU;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;

import localserver.LocalServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The profile screen: the avatar picked from the gallery, cropped, uploaded and set on the account;
 * an edited nickname stored on the account and shown on Mine.
 */
public class PersonalinfoActivityTest extends LocalServerTestBase {

    @Test
    public void pickedAvatarAndEditedNicknameAreStoredAndShownOnMine() throws Exception {
        // Logging in comes before any activity is built, so Home and the profile screen start in
        // the logged-in state that the later server.user("1001") checks rely on.
        LoginAs.user(server, "1001");
        // Granting on the application shadow before any screen starts makes checks for these three
        // permissions report granted for the rest of the test.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        home.findViewById(R.id.tablayout_mine).performClick();
        home.findViewById(R.id.set_rela).performClick();
        // Robolectric records started activities instead of launching them, so the profile screen
        // is built from the intent that the settings-row tap left on Home.
        PersonalinfoActivity info = Robolectric.buildActivity(PersonalinfoActivity.class,
                shadowOf(home).getNextStartedActivity()).setup().get();

        // the gallery answers with a picture, the cropper writes its output
        info.findViewById(R.id.logotext).performClick();
        // The logo tap must have started an activity for result; asserting ACTION_PICK confirms it
        // was the gallery request and not the crop one.
        ShadowActivity.IntentForResult pick = shadowOf(info).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        File picture = writeJpeg(new File(RuntimeEnvironment.getApplication().getCacheDir(), "picked.jpg"));
        // receiveResult routes the result back through the activity with the pick's own request
        // code, and the file URI goes in as data, where a gallery reply puts it.
        shadowOf(info).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        // The crop request only exists after the pick result is handled, so this must follow the
        // receiveResult above.
        ShadowActivity.IntentForResult crop = shadowOf(info).getNextStartedActivityForResult();
        Uri output = crop.intent.getParcelableExtra("output");
        // The cropper is never run, so the test writes the output image itself at the path from
        // the "output" extra; the empty result intent below means the screen has to read the
        // cropped image from that URI.
        writeJpeg(new File(output.getPath()));
        shadowOf(info).receiveResult(crop.intent, Activity.RESULT_OK, new Intent());

        // The icon is expected to contain "teal.png" until the upload is set on the account, so
        // its change is the signal that both the upload and the account update are done.
        waitUntil(() -> !server.user("1001").icon.contains("teal.png"));
        // Index 0 assumes this is the only upload the server has recorded in this test.
        LocalServer.UploadedFile upload = server.uploads().get(0);
        String icon = server.user("1001").icon;
        assertTrue(icon.endsWith(upload.filePath));
        // The preference writes follow the server change with nothing to poll for, hence a fixed
        // pause before reading them.
        settle(200);
        assertEquals(icon, SharePreferenceU.read("USER_ICON", ""));
        assertEquals(icon, GSON.toObject(SharePreferenceU.read("New_Login", ""), NewLoginBean.class).getHeadimgurl());

        info.findViewById(R.id.nicklayout).performClick();
        Dialog input = ShadowDialog.getLatestDialog();
        ((EditText) input.findViewById(R.id.str_input_edit)).setText("新昵称");
        input.findViewById(R.id.str_input_confirm).performClick();
        waitUntil(() -> "新昵称".equals(server.user("1001").nickname));
        settle(200);
        // Home is the same instance built at the start, so this shows the Mine header updating in
        // place without being recreated.
        assertEquals("新昵称", ((TextView) home.findViewById(R.id.logintext_01)).getText().toString());
        assertEquals("新昵称", GSON.toObject(SharePreferenceU.read("New_Login", ""), NewLoginBean.class).getNickname());
    }

    /**
     * Writes a 40×40 bitmap filled with one opaque colour as JPEG at quality 90; mkdirs covers a
     * crop output directory that may not exist yet, and the same file is returned for chaining.
     */
    private static File writeJpeg(File file) throws Exception {
        file.getParentFile().mkdirs();
        Bitmap bitmap = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(0xFF3366CC);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file;
    }
}
