package com.dradevia.wknews.community;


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

/** What the community tests share: accounts made on the server stand-in, a login through the login screen. */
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

    /** Registers an account with a fresh phone number (through the SMS stand-in) and returns its uid. */
    static String register(String phone, String nickname) {
        call("sms", "send_code", "phone", phone, "type", "3");
        JsonObject out = call("register", "index", "phone", phone, "password", HttpHelper.md5("secret1"),
                "code", server.NewsServer.lastSmsCode(phone), "nickname", nickname);
        return out.get("uid").getAsString();
    }
}
