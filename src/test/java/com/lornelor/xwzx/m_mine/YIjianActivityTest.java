/*
 * Exercises the guestbook thread for a freshly added user. shown() tells the two sides apart by
 * whether a row has a replytext view. The thread starts with one row; sending a message through
 * the keyboard's send action adds the user's row after it. A reply added on the server appears as
 * a third row once a new screen instance loads the thread.
 */
package com.lornelor.xwzx.m_mine;

import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.lornelor.xwzx.LocalServerTestBase;
import com.lornelor.xwzx.R;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The guestbook thread: the user's messages on one side, the answers on the other.
 */
public class YIjianActivityTest extends LocalServerTestBase {

    /** The text a row shows: a reply bubble's or the user's own. */
    private static String shown(ListView list, int position) {
        // Passing a null convertView inflates a fresh row, so the result does not depend on which
        // views the list has recycled.
        View row = list.getAdapter().getView(position, null, list);
        TextView reply = row.findViewById(R.id.replytext);
        // Reply rows get a "reply:" prefix so one string comparison tells the sides apart; the
        // user's own text is trimmed.
        return reply != null ? "reply:" + reply.getText() : ((TextView) row.findViewById(R.id.contenttext)).getText().toString().trim();
    }

    @Test
    public void sentMessageAndItsReplyAreShown() {
        // A new user with empty fields keeps other fixtures out of this thread, so the single row
        // counted below is the one at position 0, a reply bubble.
        String userId = server.addUser("13700000002", "", "", "留言用户");
        LoginAs.user(server, userId);
        YIjianActivity activity = Robolectric.buildActivity(YIjianActivity.class).setup().get();
        ListView list = activity.findViewById(R.id.listview);
        ListAdapter adapter = list.getAdapter();
        settle(300);
        assertEquals(1, adapter.getCount());

        EditText edit = activity.findViewById(R.id.edittext);
        edit.setText("能加个夜间模式吗");
        // The message is sent through the edit field's SEND editor action, with no button tap.
        edit.onEditorAction(EditorInfo.IME_ACTION_SEND);
        waitUntil(() -> adapter.getCount() == 2);
        assertTrue(shown(list, 0).startsWith("reply:亲爱的用户"));
        assertEquals("能加个夜间模式吗", shown(list, 1));
        assertEquals("能加个夜间模式吗", server.guestbook(userId).get(0).content);

        server.replyToGuestbook(userId, 0, "已经在做了");
        // A new instance is built so the thread is fetched again and includes the reply that was
        // just added on the server.
        YIjianActivity again = Robolectric.buildActivity(YIjianActivity.class).setup().get();
        ListView thread = again.findViewById(R.id.listview);
        waitUntil(() -> thread.getAdapter().getCount() == 3);
        assertEquals("能加个夜间模式吗", shown(thread, 1));
        assertEquals("reply:已经在做了", shown(thread, 2));
    }
}
