/*
 * Drives RobotChatActivity. Each typed or spoken message adds a "me:" row and a "robot:" row that
 * repeats the text, and the reply text is also spoken. Blank input and failed recognition add no
 * rows. The voice button is shown only while RECORD_AUDIO is granted, and older messages appear
 * after a fling at the top of the list. The build helper sets the permission before creating the
 * activity, rows reads the list's laid-out children after a short idle, and touch sends a single
 * event at (10, 10). SpeechRecognizer.feed and feedVolume set what the recognizer hears, and
 * SpeechSynthesizer.lastSpoken reports what was spoken.
 */
package com.dradevia.wknews.voice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.os.SystemClock;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.dradevia.wknews.R;
import com.dradevia.wknews.Run;
import com.dradevia.wknews.ui.activity.RobotChatActivity;
import com.iflytek.cloud.SpeechRecognizer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLegacyCanvas;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/**
 * The voice chat (RobotChatActivity), which nothing in the app starts: it reads no extras. The
 * AIUI stand-in answers each text with itself; the recognizer stand-in hears what the run feeds it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp") // a phone's height: the code shows the newest row 400 px down
public class RobotChatTest {

    private static ActivityController<RobotChatActivity> build(boolean micAllowed) {
        // The permission must be in place before the activity is created, because the voice
        // button's visibility is already decided when build returns.
        if (micAllowed) {
            Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        } else {
            Shadows.shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.RECORD_AUDIO);
        }
        // Returns the controller rather than the activity, so a test can later pause, stop and
        // destroy this instance.
        return Run.setup(Robolectric.buildActivity(RobotChatActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), RobotChatActivity.class)));
    }

    /** The rows of the chat as shown: "me:" for the user's side, "robot:" for replies. */
    private static List<String> rows(RobotChatActivity chat) {
        // The idle lets the adapter lay out rows added by the last send before the children are
        // read.
        Run.idleFor(50);
        RecyclerView list = (RecyclerView) chat.findViewById(R.id.robot_recycleview);
        List<String> out = new ArrayList<>();
        // Only laid-out children are visited, so the result covers the rows on screen, not the
        // whole history; this is why the tests compare the last two rows or scroll first.
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            TextView mine = (TextView) row.findViewById(R.id.chat_right_content);
            TextView robot = (TextView) row.findViewById(R.id.chat_left_content);
            // A row holds both text views, and whichever is visible decides its side; a row with
            // neither visible is skipped.
            if (mine != null && mine.getVisibility() == View.VISIBLE) {
                out.add("me:" + mine.getText());
            } else if (robot != null && robot.getVisibility() == View.VISIBLE) {
                out.add("robot:" + robot.getText());
            }
        }
        return out;
    }

    private static void send(RobotChatActivity chat, String text) {
        ((EditText) chat.findViewById(R.id.robot_edittext)).setText(text);
        chat.findViewById(R.id.robot_send).performClick();
    }

    private static void touch(View view, int action) {
        long now = SystemClock.uptimeMillis();
        // Down time and event time are equal and metaState is 0; the short idle after the event
        // lets the handlers it posts run.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, 10, 10, 0));
        Run.idleFor(20);
    }

    /** Height of the first wave line after the line view has drawn the given number of frames. */
    private static float waveHeight(View line, int frames) {
        // The bitmap takes the view's laid-out size; Bitmap.createBitmap throws
        // IllegalArgumentException on a zero width or height, so the line must already be
        // measured.
        Canvas canvas = new Canvas(Bitmap.createBitmap(line.getWidth(), line.getHeight(), Bitmap.Config.ARGB_8888));
        for (int i = 0; i < frames; i++) {
            ((ShadowLegacyCanvas) Shadows.shadowOf(canvas)).resetCanvasHistory();
            line.draw(canvas);
        }
        RectF bounds = new RectF();
        ((ShadowLegacyCanvas) Shadows.shadowOf(canvas)).getDrawnPath(0).computeBounds(bounds, true);
        return bounds.height();
    }

    @Test
    public void typedTextIsSentToTheAgentAndItsAnswerShowsAsTheReply() {
        RobotChatActivity chat = build(true).get();
        // The chat opens on the voice panel, and the keyboard button switches to the text input
        // row.
        assertEquals(View.VISIBLE, chat.findViewById(R.id.robot_voice_rel).getVisibility());
        chat.findViewById(R.id.robot_keyboard).performClick();
        Run.idleFor(20);
        assertEquals(View.VISIBLE, chat.findViewById(R.id.robot_edittext_linear).getVisibility());

        send(chat, "今天有什么新闻");
        List<String> rows = rows(chat);
        // Earlier rows may come before the new pair, so only the last two are compared, and the
        // reply repeats the sent text.
        assertEquals("[me:今天有什么新闻, robot:今天有什么新闻]", rows.subList(rows.size() - 2, rows.size()).toString());
        assertEquals("今天有什么新闻", com.iflytek.cloud.SpeechSynthesizer.lastSpoken());
        // Sending clears the input box.
        assertEquals("", ((EditText) chat.findViewById(R.id.robot_edittext)).getText().toString());

        // Whitespace-only text is rejected with a toast, and the row list stays exactly as it was.
        send(chat, "   ");
        assertEquals("输入内容不能为空", ShadowToast.getTextOfLatestToast());
        assertEquals(rows, rows(chat));
    }

    @Test
    public void speechBecomesASentMessageAndTheLineFollowsTheVolume() {
        RobotChatActivity chat = build(true).get();
        View voice = chat.findViewById(R.id.robot_send_voice);
        View line = chat.findViewById(R.id.robot_voiceline);
        assertEquals(View.VISIBLE, voice.getVisibility());

        touch(voice, MotionEvent.ACTION_DOWN);
        assertEquals(View.VISIBLE, line.getVisibility());
        // The silent height is the baseline; after feedVolume(100) the line must be over five
        // times taller, for example more than 20 px when the silent wave is 4 px.
        float silent = waveHeight(line, 20);
        SpeechRecognizer.feedVolume(100);
        assertTrue(waveHeight(line, 20) > 5 * silent);

        // The text is fed before the release, because letting go of the button ends recognition
        // and delivers what was heard.
        SpeechRecognizer.feed("明天会下雨吗");
        touch(voice, MotionEvent.ACTION_UP);
        assertEquals(View.GONE, line.getVisibility());
        List<String> rows = rows(chat);
        assertEquals("[me:明天会下雨吗, robot:明天会下雨吗]", rows.subList(rows.size() - 2, rows.size()).toString());

        // Let go with nothing heard: recognition fails and no message is sent.
        touch(voice, MotionEvent.ACTION_DOWN);
        touch(voice, MotionEvent.ACTION_UP);
        assertEquals("识别失败", ShadowToast.getTextOfLatestToast());
        assertEquals(rows, rows(chat));
    }

    @Test
    public void theVoiceButtonWaitsForTheMicrophonePermission() {
        RobotChatActivity chat = build(false).get();
        View voice = chat.findViewById(R.id.robot_send_voice);
        assertEquals(View.GONE, voice.getVisibility());
        // typing still works: the agent's reply alone, spoken
        chat.findViewById(R.id.robot_keyboard).performClick();
        send(chat, "你好小辛");
        List<String> rows = rows(chat);
        assertEquals("[me:你好小辛, robot:你好小辛]", rows.subList(rows.size() - 2, rows.size()).toString());
        assertEquals("你好小辛", com.iflytek.cloud.SpeechSynthesizer.lastSpoken());
        // The activity asks for the microphone at creation; the requested array must hold
        // RECORD_AUDIO and nothing else.
        String[] asked = Shadows.shadowOf(chat).getLastRequestedPermission().requestedPermissions;
        assertEquals("[" + Manifest.permission.RECORD_AUDIO + "]", java.util.Arrays.toString(asked));
        // A denial keeps the voice button hidden; the grant that follows shows it without
        // recreating the activity.
        chat.onRequestPermissionsResult(1, asked, new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals(View.GONE, voice.getVisibility());
        chat.onRequestPermissionsResult(1, asked, new int[]{PackageManager.PERMISSION_GRANTED});
        assertEquals(View.VISIBLE, voice.getVisibility());
    }

    @Test
    public void olderMessagesLoadOnAFlingAtTheTop() {
        ActivityController<RobotChatActivity> first = build(true);
        first.get().findViewById(R.id.robot_keyboard).performClick();
        // Eleven messages yield twenty-two rows, each message followed by its echoed reply.
        for (int i = 1; i <= 11; i++) {
            send(first.get(), "第" + i + "条");
        }
        // Destroying the first instance means the next build starts from the stored history rather
        // than a live adapter.
        first.pause().stop().destroy();

        RobotChatActivity chat = build(true).get();
        RecyclerView list = (RecyclerView) chat.findViewById(R.id.robot_recycleview);
        list.scrollToPosition(0);
        List<String> page1 = rows(chat);
        assertEquals(0, ((LinearLayoutManager) list.getLayoutManager()).findFirstVisibleItemPosition());
        // Position 0 of the reopened chat is message 2's row, so message 1's pair is not part of
        // the first load.
        assertEquals("me:第2条", page1.get(0));

        // A negative vertical velocity flings toward the top; scrolling to position 0 again brings
        // the rows loaded before the old first row onto the screen.
        list.fling(0, -8000);
        list.scrollToPosition(0);
        List<String> shown = rows(chat);
        int at = shown.indexOf("me:第2条");
        assertTrue(shown.toString(), at >= 2);
        // The two rows just above message 2 must be message 1's pair, in order, showing that the
        // older page was inserted ahead of the existing rows.
        assertEquals("[me:第1条, robot:第1条]", shown.subList(at - 2, at).toString());
    }
}
