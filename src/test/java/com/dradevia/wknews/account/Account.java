package com.dradevia.wknews.account;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.dradevia.wknews.Run;
import com.google.gson.JsonObject;

import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** What the account tests share: calls to the server stand-in and reading what a screen showed. */
final class Account {
    private static long phones = new java.util.Random().nextInt(90000000);

    private Account() {
    }

    /** A phone number no test has used yet in this run. */
    static String newPhone() {
        return String.format("139%08d", ++phones);
    }

    /** Calls c&a of the server stand-in with form parameters (name, value, ...) and returns its JSON. */
    static JsonObject call(String c, String a, String... params) {
        return Run.call(c, a, params);
    }

    /** The text of the last toast shown (ToastUtil shows its text in its own view). */
    static String toast() {
        Toast t = ShadowToast.getLatestToast();
        if (t == null) {
            return null;
        }
        if (ShadowToast.getTextOfLatestToast() != null) {
            return ShadowToast.getTextOfLatestToast();
        }
        List<String> texts = Run.texts(t.getView());
        return texts.isEmpty() ? null : texts.get(0);
    }

    /** Runs the main looper until a toast with this text is shown. */
    static void awaitToast(String text) {
        try {
            Run.until(() -> text.equals(toast()));
        } catch (AssertionError e) {
            throw new AssertionError("toast \"" + text + "\" not shown; last: " + toast());
        }
    }

    static void type(Activity a, int id, String text) {
        ((TextView) a.findViewById(id)).setText(text);
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** Clicks the view and returns the Intent the activity started for it. */
    static Intent click(Activity a, View v) {
        v.performClick();
        Run.idleFor(100);
        return Shadows.shadowOf(a).getNextStartedActivity();
    }
}
