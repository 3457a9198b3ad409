/*
 * Logs in user 1001 and opens the feedback screen. Submitting empty must only show the prompt
 * toast, and submitting space-padded text must close the screen. The server's first feedback entry
 * must hold the user id, the trimmed text and type "0". Because that entry is the second
 * submission, the empty tap stored nothing.
 */
package com.lornelor.xwzx.m_mine;

import android.widget.EditText;

import com.lornelor.xwzx.LocalServerTestBase;
import com.lornelor.xwzx.R;

import localserver.LocalServer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;

/**
 * Sending feedback.
 */
public class UserfeedbackActivityTest extends LocalServerTestBase {

    @Test
    public void feedbackIsSentAndTheScreenCloses() {
        LoginAs.user(server, "1001");
        UserfeedbackActivity activity = Robolectric.buildActivity(UserfeedbackActivity.class).setup().get();

        activity.findViewById(R.id.commitbtn).performClick();
        assertEquals("请填写内容后再提交", ShadowToast.getTextOfLatestToast());

        ((EditText) activity.findViewById(R.id.edittext)).setText("  夜间模式太暗了  ");
        activity.findViewById(R.id.commitbtn).performClick();
        // Finishing is the success signal to wait on; the toast and the stored entry are checked
        // only after it.
        waitUntil(() -> activity.isFinishing());
        assertEquals("留言成功", ShadowToast.getTextOfLatestToast());
        LocalServer.Feedback feedback = server.feedback().get(0);
        assertEquals("1001", feedback.userId);
        assertEquals("夜间模式太暗了", feedback.content);
        assertEquals("0", feedback.type);
    }
}
