/*
 * Robolectric tests of private messaging between two freshly registered accounts. The tests switch
 * the logged-in user with Run.login between steps, so a screen launched later acts as whoever is
 * logged in at that moment. Sends go through the conversation screen opened by chatWith. Delivery
 * is checked in the receiver's message centre and conversation list. Run.offline wraps the steps
 * that must fail for want of network, and the same screen is then used again with the network
 * back.
 */
package com.dradevia.wknews.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.dradevia.wknews.R;
import com.dradevia.wknews.Run;
import com.dradevia.wknews.ui.activity.SendMessageActivity;
import com.dradevia.wknews.ui.activity.SendMessageListActivity;
import com.dradevia.wknews.ui.activity.UserMessageActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PrivateMessageTest {

    /**
     * A blank message is refused on the spot; a sent one shows in the conversation, then in the
     * other user's message centre and list, unread until the other opens the conversation.
     */
    @Test
    public void sentMessageReachesTheOtherUserAndIsReadThere() throws Exception {
        String[] me = MessageFixture.register("私信甲");
        String[] other = MessageFixture.register("私信乙");
        Run.login(me[1]);

        SendMessageActivity chat = chatWith(other[0], "私信乙");
        assertEquals("私信乙", ((TextView) chat.findViewById(R.id.title_middle)).getText().toString());
        EditText edit = chat.findViewById(R.id.edit);
        // Spaces only, so the empty-content toast shows the check ignores whitespace.
        edit.setText("   ");
        chat.findViewById(R.id.send_text).performClick();
        assertEquals("内容不能为空", ShadowToast.getTextOfLatestToast());
        edit.setText("周末一起跑步吗");
        chat.findViewById(R.id.send_text).performClick();
        // After a valid send, the conversation holds exactly one row whose only text is the
        // message, and the input is cleared.
        RecyclerView sent = MessageFixture.rows(chat.getWindow().getDecorView(), R.id.recycler_view, 1);
        assertEquals(Arrays.asList("周末一起跑步吗"), MessageFixture.row(sent, 0));
        assertEquals("", edit.getText().toString());

        // From here on, launched screens act as the receiver.
        Run.login(other[1]);
        Activity centre = Run.launch(UserMessageActivity.class, new Intent(RuntimeEnvironment.getApplication(), UserMessageActivity.class));
        assertTrue(Run.texts(centre.getWindow().getDecorView()).contains("消息中心"));
        // The centre lists five kinds. The fifth, at index 4, is private messages, and its first
        // two texts are the unread count "1" and the label.
        RecyclerView kinds = MessageFixture.rows(centre.getWindow().getDecorView(), R.id.recycler_view, 5);
        assertEquals(Arrays.asList("1", "私信"), MessageFixture.row(kinds, 4).subList(0, 2));
        assertTrue(MessageFixture.row(kinds, 4).contains("私信甲: 周末一起跑步吗"));

        // Run.next returns the activity the centre started, here the conversation list.
        kinds.getChildAt(4).performClick();
        Activity threads = Run.next(centre);
        RecyclerView list = MessageFixture.rows(threads.getWindow().getDecorView(), R.id.recycler_view, 1);
        List<String> thread = MessageFixture.row(list, 0);
        assertTrue(thread.toString(), thread.containsAll(Arrays.asList("私信甲", "周末一起跑步吗")));
        // The visible notify_circle marks the thread as unread before it is opened.
        assertEquals(View.VISIBLE, list.getChildAt(0).findViewById(R.id.notify_circle).getVisibility());

        // The row is tapped through the tap helper's touch events on the list rather than
        // performClick on the row view.
        tap(list, list.getChildAt(0));
        SendMessageActivity reply = (SendMessageActivity) Run.next(threads);
        // The conversation opened from the list carries the sender's uid as fromUid.
        assertEquals(me[0], reply.getIntent().getStringExtra("fromUid"));
        RecyclerView received = MessageFixture.rows(reply.getWindow().getDecorView(), R.id.recycler_view, 1);
        assertTrue(MessageFixture.row(received, 0).contains("周末一起跑步吗"));

        // A fresh launch reloads the list, so the gone dot shows that opening the conversation
        // marked the thread read on the server.
        Activity again = Run.launch(SendMessageListActivity.class, new Intent(RuntimeEnvironment.getApplication(), SendMessageListActivity.class));
        RecyclerView read = MessageFixture.rows(again.getWindow().getDecorView(), R.id.recycler_view, 1);
        assertEquals(View.GONE, read.getChildAt(0).findViewById(R.id.notify_circle).getVisibility());
    }

    /** Once the other blocks me, my message shows as not delivered and never reaches their list. */
    @Test
    public void blockedSenderSeesMessageRefused() {
        String[] me = MessageFixture.register("屏蔽甲");
        String[] other = MessageFixture.register("屏蔽乙");
        Run.login(other[1]);
        SendMessageActivity theirs = chatWith(me[0], "屏蔽甲");
        assertEquals(View.VISIBLE, theirs.findViewById(R.id.layout_header_send).getVisibility());
        assertEquals("屏蔽此人", ((TextView) theirs.findViewById(R.id.message_block_text)).getText().toString());
        theirs.findViewById(R.id.message_block).performClick();
        // Waiting for the label to turn to "取消屏蔽" makes sure the block is in place before the
        // other account sends.
        Run.until(() -> "取消屏蔽".equals(((TextView) theirs.findViewById(R.id.message_block_text)).getText().toString()));

        Run.login(me[1]);
        SendMessageActivity mine = chatWith(other[0], "屏蔽乙");
        ((EditText) mine.findViewById(R.id.edit)).setText("在吗");
        mine.findViewById(R.id.send_text).performClick();
        RecyclerView sent = MessageFixture.rows(mine.getWindow().getDecorView(), R.id.recycler_view, 1);
        // A refused message shows as three texts: the "!" marker, the text, and the notice naming
        // the blocker.
        assertEquals(Arrays.asList("!", "在吗", "您已经屏蔽屏蔽乙的临时会话"), MessageFixture.row(sent, 0));

        Run.login(other[1]);
        Activity list = Run.launch(SendMessageListActivity.class, new Intent(RuntimeEnvironment.getApplication(), SendMessageListActivity.class));
        Run.idleFor(1000);
        // The receiver's list ends empty; the fixed idle runs first, then the empty-list text is
        // polled.
        Run.until(() -> Run.texts(list.getWindow().getDecorView()).contains("暂时还没收到留言~"));
    }

    /** A send that fails for the network keeps the typed text, which then goes out once the network is back. */
    @Test
    public void failedSendKeepsTheTypedText() {
        String[] me = MessageFixture.register("重发甲");
        String[] other = MessageFixture.register("重发乙");
        Run.login(me[1]);
        SendMessageActivity chat = chatWith(other[0], "重发乙");
        EditText edit = chat.findViewById(R.id.edit);
        edit.setText("明天见");
        // With the network off, the click fails. Waiting for the latest dialog to close means the
        // failed request has finished before the text is checked.
        Run.offline(() -> {
            chat.findViewById(R.id.send_text).performClick();
            Run.until(() -> !ShadowDialog.getLatestDialog().isShowing());
        });
        assertEquals("明天见", edit.getText().toString());

        // Back online, the same click sends the kept text and then clears the input.
        chat.findViewById(R.id.send_text).performClick();
        RecyclerView sent = MessageFixture.rows(chat.getWindow().getDecorView(), R.id.recycler_view, 1);
        assertEquals(Arrays.asList("明天见"), MessageFixture.row(sent, 0));
        assertEquals("", edit.getText().toString());
    }

    /** After a failed load-more of the conversation list, a tap on the footer brings the second page, not the third. */
    @Test
    public void retriedLoadMoreBringsTheSecondPage() {
        String[] me = MessageFixture.register("翻页收信");
        // Eleven senders make eleven conversations. The test expects the newest, "第11条", on the
        // first page and the oldest, "第1条", only after more is loaded.
        for (int i = 1; i <= 11; i++) {
            String[] sender = MessageFixture.register("翻页" + i);
            MessageFixture.call("msgapi", "add_msg", "uid", sender[0], "re_uid", me[0], "content", "第" + i + "条");
        }
        Run.login(me[1]);
        Activity screen = Run.launch(SendMessageListActivity.class, new Intent(RuntimeEnvironment.getApplication(), SendMessageListActivity.class));
        View decor = screen.getWindow().getDecorView();
        RecyclerView list = MessageFixture.rows(decor, R.id.recycler_view, 1);
        assertTrue(Run.texts(decor).contains("第11条"));
        Run.offline(() -> {
            // Scrolling to the last adapter position, the footer, starts a load-more while
            // offline, so it fails and shows the retry text.
            list.scrollToPosition(list.getAdapter().getItemCount() - 1);
            Run.until(() -> Run.texts(decor).contains("加载失败，请点我重试"));
        });
        // The footer is tapped online. Seeing "第1条" shows the retry asked for the page that
        // failed, not the one after it.
        list.findViewHolderForAdapterPosition(list.getAdapter().getItemCount() - 1).itemView.performClick();
        Run.until(() -> Run.texts(decor).contains("第1条"));
    }

    /** The conversation screen as the other user's home page opens it. */
    static SendMessageActivity chatWith(String uid, String nickname) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SendMessageActivity.class);
        intent.putExtra("fromUid", uid);
        intent.putExtra("nickname", nickname);
        SendMessageActivity chat = Run.launch(SendMessageActivity.class, intent);
        // The block label getting text is what the tests wait for as the sign that the screen
        // finished its first load.
        Run.until(() -> ((TextView) chat.findViewById(R.id.message_block_text)).length() > 0);
        return chat;
    }

    /** A finger's tap on a row of the list. */
    static void tap(RecyclerView list, View row) {
        // getLeft and getTop are relative to the parent list, which is where the events are sent;
        // a row at left 0, width 360, top 100 and height 80 is hit at (180, 140).
        float x = row.getLeft() + row.getWidth() / 2f;
        float y = row.getTop() + row.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        // Both events share down time t, and the UP comes 50 ms later with no move between, so the
        // list sees one tap and not a scroll.
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
    }
}
