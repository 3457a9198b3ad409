/*
 * Tests changing the password with the old one in ChangePwdbyPwdActivity against the local
 * backend. fill types the old password, the new one and its repeat into the three fields and
 * presses commit. A mismatched repeat is refused before any request, a wrong old password leaves
 * the server's password as it was, and a matching change is stored on the server and confirmed by
 * an AlerDialog whose btn2 finishes the screen. A revoked token logs the user out and opens
 * OnekeyLoginActivity without changing the password.
 */
package com.lornelor.xwzx.m_mine;

import android.widget.EditText;
import android.widget.TextView;

import com.lornelor.xwzx.AppHelper;
import com.lornelor.xwzx.LocalServerTestBase;
import com.lornelor.xwzx.R;
import com.lornelor.xwzx.personview.AlerDialog;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Changing the password with the old one.
 */
public class ChangePwdbyPwdActivityTest extends LocalServerTestBase {

    private static void fill(ChangePwdbyPwdActivity activity, String old, String pwd, String again) {
        ((EditText) activity.findViewById(R.id.pwdedit)).setText(old);
        ((EditText) activity.findViewById(R.id.pwdedit1)).setText(pwd);
        ((EditText) activity.findViewById(R.id.pwdedit2)).setText(again);
        activity.findViewById(R.id.commitText).performClick();
    }

    @Test
    public void mismatchAndWrongOldPasswordAreRefusedAndAMatchingChangeIsStored() {
        String userId = server.addUser("13700000001", "oldpass", "", "改密用户");
        LoginAs.user(server, userId);
        ChangePwdbyPwdActivity activity = Robolectric.buildActivity(ChangePwdbyPwdActivity.class).setup().get();

        fill(activity, "oldpass", "newpass1", "newpass2");
        assertEquals("输入的两次密码不相同，请再次输入", ShadowToast.getTextOfLatestToast());
        // A mismatch also clears the first new-password field, and the zero request count proves
        // nothing reached the server.
        assertEquals("", ((EditText) activity.findViewById(R.id.pwdedit1)).getText().toString());
        assertEquals(0, server.requestCount("/userc/user/updatePassword"));

        fill(activity, "wrongpass", "newpass1", "newpass1");
        waitUntil(() -> "密码修改失败".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("oldpass", server.user(userId).password);

        fill(activity, "oldpass", "newpass1", "newpass1");
        // Success is awaited as an AlerDialog becoming the latest dialog, and the server must hold
        // the new password by then.
        waitUntil(() -> ShadowDialog.getLatestDialog() instanceof AlerDialog);
        assertEquals("newpass1", server.user(userId).password);
        AlerDialog done = (AlerDialog) ShadowDialog.getLatestDialog();
        assertEquals("密码修改成功", ((TextView) done.findViewById(R.id.textView)).getText().toString());
        done.findViewById(R.id.btn2).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void expiredLoginLogsOutAndOpensTheLogin() {
        // revokeToken takes the token LoginAs just issued, so the app holds a token the server now
        // rejects.
        server.revokeToken(LoginAs.user(server, "1002"));
        ChangePwdbyPwdActivity activity = Robolectric.buildActivity(ChangePwdbyPwdActivity.class).setup().get();

        fill(activity, "654321", "abcdef", "abcdef");
        waitUntil(() -> !AppHelper.isLogined());
        assertEquals("登录信息过期，请重新登录", ShadowToast.getTextOfLatestToast());
        assertEquals(OnekeyLoginActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // Seed user 1002's password stays unchanged and the screen stays open.
        assertEquals("654321", server.user("1002").password);
        assertFalse(activity.isFinishing());
    }
}
