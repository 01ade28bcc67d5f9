package com.dradevia.wknews.message;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.dradevia.wknews.R;
import com.dradevia.wknews.Run;
import com.google.gson.JsonObject;

import java.util.concurrent.atomic.AtomicInteger;

/** What the message tests share: accounts and their doings on the server stand-in, the lists the app shows. */
final class MessageFixture {
    private static final AtomicInteger SEQ = new AtomicInteger();

    private MessageFixture() {
    }

    /** Calls c&a of the server stand-in with form parameters (name, value, ...) and returns its JSON. */
    static JsonObject call(String c, String a, String... params) {
        return Run.call(c, a, params);
    }

    /** Registers an account with a fresh phone number and the password "secret1"; returns {uid, phone}. */
    static String[] register(String nickname) {
        String phone = String.format("1991200%04d", SEQ.incrementAndGet());
        return new String[]{Run.account(phone, nickname), phone};
    }

    /** The shown rows of a list once it holds at least n. */
    static RecyclerView rows(View screen, int listId, int n) {
        RecyclerView list = screen.findViewById(listId);
        Run.idleFor(1000);
        Run.until(() -> list.getChildCount() >= n && list.getChildAt(0).findViewById(R.id.iv_picture) == null);
        return list;
    }

    /** The texts of row i of a list. */
    static java.util.List<String> row(RecyclerView list, int i) {
        View row = list.getChildAt(i);
        return Run.texts(row);
    }

    /** The page of a tab screen that is a cls. */
    static Fragment tab(FragmentActivity screen, Class<? extends Fragment> cls) {
        for (Fragment f : screen.getSupportFragmentManager().getFragments()) {
            if (cls.isInstance(f)) {
                return f;
            }
        }
        throw new AssertionError("no " + cls.getSimpleName());
    }
}
