package com.dradevia.wknews.community;

import android.app.Dialog;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import com.dradevia.wknews.Run;
import com.dradevia.wknews.http.config.HttpHelper;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;


import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Scanner;

/** What the community tests share: calls to the server stand-in, accounts made on it, taps on rows. */
final class Community {

    private Community() {
    }

    /** Calls c&a of the server stand-in with form parameters (name, value, ...) and returns its JSON. */
    static JsonObject call(String c, String a, String... params) {
        try {
            StringBuilder body = new StringBuilder();
            for (int i = 0; i + 1 < params.length; i += 2) {
                body.append(i == 0 ? "" : "&").append(params[i]).append('=').append(URLEncoder.encode(params[i + 1], "UTF-8"));
            }
            HttpURLConnection conn = (HttpURLConnection) new URL(Run.server().baseUrl() + "/?m=mobile&c=" + c + "&a=" + a).openConnection();
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            try (OutputStream out = conn.getOutputStream()) {
                out.write(body.toString().getBytes(StandardCharsets.UTF_8));
            }
            try (InputStream in = conn.getInputStream(); Scanner s = new Scanner(in, "UTF-8")) {
                return JsonParser.parseString(s.useDelimiter("\\A").next()).getAsJsonObject();
            }
        } catch (java.io.IOException e) {
            throw new AssertionError(e);
        }
    }

    /** Registers an account (through the SMS stand-in), or logs in to it if it exists, and returns its uid. */
    static String register(String phone, String nickname) {
        call("sms", "send_code", "phone", phone, "type", "3");
        JsonObject out = call("register", "index", "phone", phone, "password", HttpHelper.md5("secret1"),
                "code", String.valueOf(server.NewsServer.lastSmsCode(phone)), "nickname", nickname);
        if (!out.has("uid")) {
            out = call("login", "index", "type", "1", "phone", phone, "password", HttpHelper.md5("secret1"));
        }
        return out.get("uid").getAsString();
    }

    /**
     * Waits for condition as time passes on a device: the main looper's clock moves on 50 ms a
     * round (delayed tasks such as the lists' first refresh run) while HTTP answers arrive.
     */
    static void await(java.util.concurrent.Callable<Boolean> condition) {
        long end = System.currentTimeMillis() + 15000;
        try {
            while (!condition.call()) {
                if (System.currentTimeMillis() > end) {
                    throw new AssertionError("condition not met in time");
                }
                Run.idleFor(50);
                Thread.sleep(10);
            }
        } catch (RuntimeException | Error e) {
            throw e;
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** A finger's tap at the middle of view: down and up through its window, as a user's touch. */
    static void tap(View view) {
        scrollIntoView(view);
        int[] at = new int[2];
        view.getLocationInWindow(at);
        float x = at[0] + view.getWidth() / 2f;
        float y = at[1] + view.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        View root = view.getRootView();
        root.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        root.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    /** Scrolls the list that holds view, as a finger would, until view lies wholly inside it. */
    static void scrollIntoView(View view) {
        for (android.view.ViewParent p = view.getParent(); p instanceof View; p = p.getParent()) {
            if (p instanceof RecyclerView) {
                RecyclerView list = (RecyclerView) p;
                int[] v = new int[2];
                int[] l = new int[2];
                view.getLocationInWindow(v);
                list.getLocationInWindow(l);
                int below = v[1] + view.getHeight() - (l[1] + list.getHeight());
                int above = l[1] - v[1];
                if (below > 0) {
                    list.scrollBy(0, below);
                } else if (above > 0) {
                    list.scrollBy(0, -above);
                }
                return;
            }
        }
    }

    /** The shown row of list that holds a text view reading text, or null. */
    static View row(RecyclerView list, String text) {
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (holds(row, text)) {
                return row;
            }
        }
        return null;
    }

    static boolean holds(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return true;
        }
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                if (holds(group.getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** Whether a toast reading text was shown (the app's toasts carry their text in a view). */
    static boolean toasted(String text) {
        for (android.widget.Toast toast : org.robolectric.Shadows.shadowOf(
                org.robolectric.RuntimeEnvironment.getApplication()).getShownToasts()) {
            if (toast.getView() != null ? holds(toast.getView(), text) : ShadowToast.showedToast(text)) {
                return true;
            }
        }
        return false;
    }

    /** Presses the confirm button of the dialog shown last (MessageDialog). */
    static void confirm() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(com.dradevia.wknews.R.id.dialog_ok).performClick();
    }
}
