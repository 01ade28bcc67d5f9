package com.dradevia.wknews.account;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.dradevia.wknews.Run;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Scanner;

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
        try {
            StringBuilder body = new StringBuilder();
            for (int i = 0; i + 1 < params.length; i += 2) {
                body.append(i == 0 ? "" : "&").append(params[i]).append('=').append(URLEncoder.encode(params[i + 1], "UTF-8"));
            }
            HttpURLConnection conn = (HttpURLConnection) new URL(Run.server().baseUrl() + "/?m=mobile&c=" + c + "&a=" + a).openConnection();
            conn.setDoOutput(true);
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

    /** Registers an account on the server stand-in (through its SMS code) and returns it. */
    static JsonObject register(String phone, String... more) {
        call("sms", "send_code", "phone", phone, "type", "3");
        String[] params = new String[6 + more.length];
        String[] base = {"phone", phone, "password", com.dradevia.wknews.http.config.HttpHelper.md5("secret1"),
                "code", server.NewsServer.lastSmsCode(phone)};
        System.arraycopy(base, 0, params, 0, 6);
        System.arraycopy(more, 0, params, 6, more.length);
        return call("register", "index", params);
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
