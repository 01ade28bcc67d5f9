package com.dradevia.wknews.start;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.dradevia.wknews.R;
import com.dradevia.wknews.Run;
import com.dradevia.wknews.http.config.HttpHelper;
import com.dradevia.wknews.ui.activity.LoginActivity;
import com.dradevia.wknews.user.UserInfoPrefs;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.robolectric.RuntimeEnvironment;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Scanner;

/** Accounts on the server stand-in (through its HTTP API) and a login through the login screen. */
final class Users {
    private Users() {
    }

    /** Posts c&a with form parameters (name, value, ...) to the server stand-in and returns its JSON. */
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

    /** Registers phone (code from the SMS stand-in, password "secret1") and returns the uid. */
    static String register(String phone) {
        call("sms", "send_code", "phone", phone, "type", "3");
        return call("register", "index", "phone", phone, "password", HttpHelper.md5("secret1"),
                "code", server.NewsServer.lastSmsCode(phone), "nickname", "u" + phone.substring(7)).get("uid").getAsString();
    }

    /** Logs phone in on the login screen. */
    static void login(String phone) {
        Activity login = Run.launch(LoginActivity.class, new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class));
        ((EditText) login.findViewById(R.id.text_phone)).setText(phone);
        ((EditText) login.findViewById(R.id.text_password)).setText("secret1");
        login.findViewById(R.id.button_login).performClick();
        Run.until(() -> UserInfoPrefs.isLoggedIn(RuntimeEnvironment.getApplication()));
    }
}
