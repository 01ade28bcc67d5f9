package com.dradevia.wknews;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPausedLooper;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import server.NewsServer;

/** What the tests share: the server stand-in, waiting on the main looper, reading a screen. */
public final class Run {
    private static NewsServer server;

    private Run() {
    }

    /** Starts the server stand-in once per JVM on a free port and points the app at it. */
    public static NewsServer server() {
        if (server == null) {
            try {
                server = NewsServer.start(0);
            } catch (java.io.IOException e) {
                throw new IllegalStateException(e);
            }
            System.setProperty("wknews.server", server.baseUrl());
        }
        return server;
    }

    /** A step of a test, which may throw. */
    public interface Step {
        void run() throws Exception;
    }

    /**
     * Runs step with the app pointed at a closed port of this machine, as if the network were
     * down, and points it back at the server stand-in afterwards.
     */
    public static void offline(Step step) {
        String base = server().baseUrl();
        System.setProperty("wknews.server", "http://127.0.0.1:1");
        try {
            step.run();
        } catch (RuntimeException | Error e) {
            throw e;
        } catch (Exception e) {
            throw new AssertionError(e);
        } finally {
            System.setProperty("wknews.server", base);
        }
    }

    /** Runs the main looper until the condition holds (HTTP answers arrive on other threads). */
    public static void until(Callable<Boolean> condition) {
        long end = System.currentTimeMillis() + 10000;
        try {
            while (!condition.call()) {
                if (System.currentTimeMillis() > end) {
                    throw new AssertionError("condition not met in time");
                }
                settle();
                Thread.sleep(20);
            }
        } catch (RuntimeException | Error e) {
            throw e;
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** Moves the main looper's clock on, running what falls due. */
    public static void idleFor(long millis) {
        ShadowPausedLooper looper = (ShadowPausedLooper) Shadows.shadowOf(Looper.getMainLooper());
        long end = SystemClock.uptimeMillis() + millis;
        settle();
        for (long next = looper.getNextScheduledTaskTime().toMillis(); next > 0 && next <= end;
                next = looper.getNextScheduledTaskTime().toMillis()) {
            ShadowSystemClock.advanceBy(Duration.ofMillis(Math.max(0, next - SystemClock.uptimeMillis())));
            settle();
        }
        ShadowSystemClock.advanceBy(Duration.ofMillis(Math.max(0, end - SystemClock.uptimeMillis())));
        settle();
    }

    /**
     * Runs the tasks that are due, one at a time. A task that posts itself again at once (a
     * Scroller's frame loop, as in PtrFrameLayout) would hold Robolectric's clock still for ever:
     * every 50 tasks the clock moves on by a frame (16 ms), as it does on a device.
     */
    private static void settle() {
        ShadowPausedLooper looper = (ShadowPausedLooper) Shadows.shadowOf(Looper.getMainLooper());
        for (int n = 1; !looper.isIdle(); n++) {
            looper.runOneTask();
            if (n % 50 == 0) {
                ShadowSystemClock.advanceBy(Duration.ofMillis(16));
            }
        }
    }

    public static <T extends Activity> T launch(Class<T> cls, Intent intent) {
        return setup(Robolectric.buildActivity(cls, intent)).get();
    }

    /**
     * Takes controller's activity through the steps of its setup() (create, start, resume, its
     * window shown), but runs what they post with settle(): setup()'s own idle never moves the
     * clock, so a scroll that posts itself again (a refresh header closing on an answer that
     * lands meanwhile) would spin it for ever.
     */
    public static <T extends Activity> ActivityController<T> setup(ActivityController<T> controller) {
        // What the screens before it left running settles first.
        settle();
        Activity activity = controller.create().start().postCreate(null).resume().get();
        activity.getWindow().getAttributes().type = android.view.WindowManager.LayoutParams.TYPE_BASE_APPLICATION;
        ReflectionHelpers.setField(Activity.class, activity, "mDecor", activity.getWindow().getDecorView());
        ReflectionHelpers.callInstanceMethod(Activity.class, activity, "makeVisible");
        settle();
        return controller.topActivityResumed(true);
    }

    /** The activity the given one started last, built and resumed with the same Intent. */
    public static Activity next(Activity from) throws ClassNotFoundException {
        Intent intent = Shadows.shadowOf(from).getNextStartedActivity();
        if (intent == null || intent.getComponent() == null) {
            return null;
        }
        @SuppressWarnings("unchecked")
        Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        return launch(cls, intent);
    }

    /**
     * Registers phone with the password "secret1" on the server stand-in (its SMS code,
     * register&a=index), with further form fields (name, value, ...), and returns its answer: the
     * account, or an error where the phone is registered already.
     */
    public static com.google.gson.JsonObject register(String phone, String... fields) {
        call("sms", "send_code", "phone", phone, "type", "3");
        List<String> params = new ArrayList<>(java.util.Arrays.asList("phone", phone,
                "password", com.dradevia.wknews.http.config.HttpHelper.md5("secret1"), "code", String.valueOf(NewsServer.lastSmsCode(phone))));
        params.addAll(java.util.Arrays.asList(fields));
        return call("register", "index", params.toArray(new String[0]));
    }

    /** Registers phone with this nickname and returns its uid. */
    public static String account(String phone, String nickname) {
        return register(phone, "nickname", nickname).get("uid").getAsString();
    }

    /** Registers phone unless it is registered already, then logs in through LoginActivity; returns the uid. */
    public static String login(String phone) {
        register(phone);
        android.app.Application app = org.robolectric.RuntimeEnvironment.getApplication();
        Activity login = launch(com.dradevia.wknews.ui.activity.LoginActivity.class,
                new Intent(app, com.dradevia.wknews.ui.activity.LoginActivity.class));
        ((TextView) login.findViewById(com.dradevia.wknews.R.id.text_phone)).setText(phone);
        ((TextView) login.findViewById(com.dradevia.wknews.R.id.text_password)).setText("secret1");
        login.findViewById(com.dradevia.wknews.R.id.button_login).performClick();
        until(() -> login.isFinishing());
        return com.dradevia.wknews.user.UserInfoPrefs.getUserInfo(app).getUid();
    }

    /** Publishes a text post as uid and returns its id. */
    public static String post(String uid, String content) {
        return call("postapi", "releaseCommon", "uid", uid, "contentType", "1", "content", content)
                .getAsJsonObject("data").get("id").getAsString();
    }

    /** Calls c&a of the server stand-in with form parameters (name, value, ...) and returns its JSON. */
    public static com.google.gson.JsonObject call(String c, String a, String... params) {
        try {
            StringBuilder body = new StringBuilder();
            for (int i = 0; i + 1 < params.length; i += 2) {
                body.append(i == 0 ? "" : "&").append(params[i]).append('=').append(java.net.URLEncoder.encode(params[i + 1], "UTF-8"));
            }
            java.net.HttpURLConnection conn = (java.net.HttpURLConnection) new java.net.URL(Run.server().baseUrl() + "/?m=mobile&c=" + c + "&a=" + a).openConnection();
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            try (java.io.OutputStream out = conn.getOutputStream()) {
                out.write(body.toString().getBytes(java.nio.charset.StandardCharsets.UTF_8));
            }
            try (java.io.InputStream in = conn.getInputStream(); java.util.Scanner s = new java.util.Scanner(in, "UTF-8")) {
                return com.google.gson.JsonParser.parseString(s.useDelimiter("\\A").next()).getAsJsonObject();
            }
        } catch (java.io.IOException e) {
            throw new AssertionError(e);
        }
    }

    /** The texts that the shown views of a screen hold, in layout order. */
    public static List<String> texts(View root) {
        List<String> out = new ArrayList<>();
        collect(root, out);
        return out;
    }

    private static void collect(View view, List<String> out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), out);
            }
        }
    }
}
