/*
 * Exercises the comment bar of the event comment screens. The first test checks that submit is
 * enabled only once there is text, posts a comment on event 301, opens that comment's detail and
 * replies there, and checks the thread and reply count on the server. It then posts a second
 * comment and expects the bar's counter to read 2. The second test picks a picture through a
 * handed-back picker result, then cancels a second pick and expects the picture and the submit
 * button to be cleared.
 */
package com.dradevia.wknews.comment;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.dradevia.wknews.R;
import com.dradevia.wknews.Run;
import com.dradevia.wknews.ui.activity.EventCommentDetailActivity;
import com.dradevia.wknews.ui.activity.EventCommentListActivity;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Writing through the comment bar (CommentEditLinearLayout): a comment on an event, then a reply to it. */
@RunWith(RobolectricTestRunner.class)
public class CommentWriteTest {

    @Test
    public void writeACommentThenAReply() throws Exception {
        Run.login("13900000803");
        EventCommentListActivity list = Run.launch(EventCommentListActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), EventCommentListActivity.class)
                        .putExtra("id", "301").putExtra("count", "0").putExtra("sourcetype", "2"));
        Run.idleFor(600);
        EditText input = list.findViewById(R.id.edit_input);
        // With the input empty, the submit button starts disabled.
        assertFalse(list.findViewById(R.id.tv_submit).isEnabled());

        input.requestFocus();
        input.setText("一起去");
        // A short idle lets the text change reach the bar before the button's state is read.
        Run.idleFor(10);
        assertTrue(list.findViewById(R.id.tv_submit).isEnabled());
        list.findViewById(R.id.tv_submit).performClick();
        RecyclerView rows = list.findViewById(R.id.add_rv_show);
        // The new comment shows at row 0, and after a successful post the input is cleared.
        Comments.waitFor(() -> Comments.rowShows(rows, 0, "一起去"));
        assertEquals("评论成功", Comments.toast());
        assertEquals("", input.getText().toString());

        // The list is at its top, so the first laid-out child is the new comment.
        rows.getChildAt(0).performClick();
        EventCommentDetailActivity detail = (EventCommentDetailActivity) Run.next(list);
        RecyclerView replies = detail.findViewById(R.id.recycler_view);
        Comments.waitFor(() -> Comments.rowShows(replies, 0, "一起去"));
        ((EditText) detail.findViewById(R.id.comment_linear).findViewById(R.id.edit_input)).setText("算我一个");
        detail.findViewById(R.id.comment_linear).findViewById(R.id.tv_submit).performClick();
        // The reply shows at row 1, below the comment at row 0.
        Comments.waitFor(() -> Comments.rowShows(replies, 1, "算我一个"));

        // The server's first thread for event 301 is the comment, and cNum reads "1" after its
        // single reply.
        JsonObject thread = Comments.call("comment", "getCommentList", "nid", "301").getAsJsonArray("data").get(0).getAsJsonObject();
        assertEquals("一起去", thread.get("content").getAsString());
        assertEquals("1", thread.get("cNum").getAsString());

        // A second comment counts on from the first: the badge shows 2.
        input.requestFocus();
        input.setText("带上水");
        list.findViewById(R.id.tv_submit).performClick();
        Comments.waitFor(() -> Comments.rowShows(rows, 0, "带上水"));
        // The counter starts from the "0" count passed in the Intent and reads "2" after the
        // second comment.
        assertEquals("2", ((TextView) list.findViewById(R.id.comment_linear).findViewById(R.id.tv_count)).getText().toString());
    }

    @Test
    public void backingOutOfThePickerLeavesNoStalePictureToSubmit() throws Exception {
        // A picture picked, then the picker opened again and left with nothing: no picture and no empty submit remain.
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        Run.login("13900000818");
        EventCommentListActivity list = Run.launch(EventCommentListActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), EventCommentListActivity.class)
                        .putExtra("id", "302").putExtra("count", "0").putExtra("sourcetype", "2"));
        Run.idleFor(600);
        list.findViewById(R.id.edit_input).requestFocus();
        RecyclerView grid = list.findViewById(R.id.upload_gridview);
        View submit = list.findViewById(R.id.tv_submit);

        // im_selector starts the picker for a result. One image path with result_type 2 is handed
        // back, and the screen shows it in upload_gridview.
        list.findViewById(R.id.im_selector).performClick();
        ShadowActivity.IntentForResult pick = Shadows.shadowOf(list).getNextStartedActivityForResult();
        Shadows.shadowOf(list).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().putExtra("result_type", 2)
                .putStringArrayListExtra("result_images", new ArrayList<>(Collections.singletonList("/sdcard/DCIM/hill.jpg"))));
        Run.idleFor(10);
        assertEquals(1, grid.getChildCount());
        // One picture alone enables submit, even though the input is still empty.
        assertTrue(submit.isEnabled());

        list.findViewById(R.id.im_selector).performClick();
        ShadowActivity.IntentForResult again = Shadows.shadowOf(list).getNextStartedActivityForResult();
        // The cancelled pick comes back with a null Intent, and the earlier picture must be
        // dropped from the grid.
        Shadows.shadowOf(list).receiveResult(again.intent, Activity.RESULT_CANCELED, null);
        Run.idleFor(10);
        assertFalse(submit.isEnabled());
        assertEquals(0, grid.getChildCount());
    }
}
