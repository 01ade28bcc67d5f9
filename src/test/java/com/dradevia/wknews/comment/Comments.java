package com.dradevia.wknews.comment;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Toast;

import com.dradevia.wknews.R;
import com.dradevia.wknews.Run;
import com.google.gson.JsonObject;

import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

/** What the comment tests share: calls to the server stand-in, accounts and comments made on it. */
final class Comments {

    private Comments() {
    }

    /** Calls c&a of the server stand-in with form parameters (name, value, ...) and returns its JSON. */
    static JsonObject call(String c, String a, String... params) {
        return Run.call(c, a, params);
    }

    /** Writes a comment (cid "" for one on the content itself) as uid and returns its cid. */
    static String comment(String uid, String nid, String cid, String content) {
        return call("comment", "submitCommentData", "uid", uid, "nid", nid, "cid", cid, "content", content)
                .getAsJsonObject("data").get("cid").getAsString();
    }

    /** The text of the last toast: a plain one's text, or the text in the view ToastUtil gives it. */
    static String toast() {
        Toast toast = ShadowToast.getLatestToast();
        if (toast == null) {
            return null;
        }
        String text = ShadowToast.getTextOfLatestToast();
        return text != null ? text : String.join("", Run.texts(toast.getView()));
    }

    /** Waits for the condition as Run.until does, with the clock moving on a frame each turn so views lay out. */
    static void waitFor(Callable<Boolean> condition) {
        Run.until(() -> {
            Run.idleFor(16);
            return condition.call();
        });
    }

    /** The row at position of the list, scrolled into view as a user would; null while there is none. */
    static View row(RecyclerView list, int position) {
        list.scrollToPosition(position);
        Run.idleFor(16);
        RecyclerView.ViewHolder row = list.findViewHolderForAdapterPosition(position);
        return row == null ? null : row.itemView;
    }

    /** Whether the row at position of the list shows text. */
    static boolean rowShows(RecyclerView list, int position, String text) {
        View row = row(list, position);
        return row != null && String.join(" ", Run.texts(row)).contains(text);
    }

    /** Presses the confirm button of the dialog shown last (MessageDialog). */
    static void confirm() {
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_ok).performClick();
    }
}
