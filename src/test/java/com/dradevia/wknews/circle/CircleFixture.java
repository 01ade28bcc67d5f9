package com.dradevia.wknews.circle;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dradevia.wknews.R;
import com.dradevia.wknews.Run;
import com.dradevia.wknews.ui.circle.activity.CircleDetailActivity;
import com.dradevia.wknews.ui.circle.activity.CircleInfoActivity;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicInteger;

import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

/** What the circle tests share: users and circles made through the server stand-in's HTTP API. */
final class CircleFixture {
    private static final OkHttpClient HTTP = new OkHttpClient();
    private static final AtomicInteger SEQ = new AtomicInteger();

    private CircleFixture() {
    }

    /**
     * Waits (10 s at most) until the condition holds, moving the main looper's clock on meanwhile:
     * the lists load from a refresh posted for 500 ms after their screen is built, which may be
     * built only once an answer has come in.
     */
    static void await(Callable<Boolean> condition) {
        long end = System.currentTimeMillis() + 10000;
        try {
            while (!condition.call()) {
                if (System.currentTimeMillis() > end) {
                    throw new AssertionError("condition not met in time");
                }
                Run.idleFor(50);
                Thread.sleep(20);
            }
        } catch (RuntimeException | Error e) {
            throw e;
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** A name no other test has used in this run (circle names must be unique, 2-12 chars). */
    static String unique(String prefix) {
        return prefix + SEQ.incrementAndGet();
    }

    /** Signs a user in at the server (third-party login makes the account) and returns its uid. */
    static String account(String name) {
        return call("login&a=index", new FormBody.Builder().add("type", "2").add("open_uid", name)
                .add("nickname", name).build()).get("uid").getAsString();
    }

    /** Logs the app in (LoginActivity) as a new user and returns its uid. */
    static String login() {
        return Run.login(String.format("1390%07d", SEQ.incrementAndGet()));
    }

    /** Circle made by uid at the server, as another user of the app would; returns its id. */
    static String circle(String uid, String sortId, String title) {
        RequestBody body = new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("uid", uid).addFormDataPart("sortid", sortId).addFormDataPart("title", title)
                .addFormDataPart("intro", title + "的介绍，欢迎大家一起来聊聊天")
                .addFormDataPart("handle", "add").addFormDataPart("id", "")
                .addFormDataPart("file", "a.png", RequestBody.create(MediaType.parse("image/png"), new byte[]{1, 2, 3}))
                .build();
        return call("circle&a=createCircle", body).getAsJsonObject("data").get("id").getAsString();
    }

    static void join(String uid, String circleId) {
        call("circle&a=attentionCircle", new FormBody.Builder().add("uid", uid).add("circleid", circleId)
                .add("status", "2").build());
    }

    /** A text post by uid in the circle, as another user of the app would send it. */
    static void post(String uid, String circleId, String content) {
        call("circle&a=releasePost", new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("uid", uid).addFormDataPart("circleid", circleId)
                .addFormDataPart("contentType", "1").addFormDataPart("content", content).build());
    }

    /** The circle as the server holds it for viewer (joins, isAttention, intro, ...), or null when gone. */
    static JsonObject info(String viewer, String circleId) {
        JsonObject r = get("circle&a=getCircleInformation&uid=" + viewer + "&circleid=" + circleId);
        return r.has("data") ? r.getAsJsonObject("data").getAsJsonObject("circleDetail") : null;
    }

    static JsonObject get(String query) {
        return JsonParser.parseString(send(new Request.Builder().url(Run.server().baseUrl() + "/?m=mobile&c=" + query).build()))
                .getAsJsonObject();
    }

    private static JsonObject call(String query, RequestBody body) {
        return parse(post(query, body));
    }

    private static String post(String query, RequestBody body) {
        return send(new Request.Builder().url(Run.server().baseUrl() + "/?m=mobile&c=" + query).post(body).build());
    }

    private static JsonObject parse(String json) {
        JsonObject o = JsonParser.parseString(json).getAsJsonObject();
        if (!"1111".equals(o.get("code").getAsString()) && !o.has("data")) {
            throw new AssertionError(json);
        }
        return o;
    }

    private static String send(Request request) {
        try (okhttp3.Response response = HTTP.newCall(request).execute()) {
            return response.body().string();
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }

    /** The detail screen as the lists open it, then its "更多". */
    static Activity openInfo(String circleId) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CircleDetailActivity.class)
                .putExtra(CircleDetailActivity.CIRCLE_ID_KEY, circleId).putExtra("bundle_start_activity", false);
        Activity detail = Run.launch(CircleDetailActivity.class, intent);
        detail.findViewById(R.id.title_right_text).performClick();
        final Activity info = Run.next(detail);
        assertEquals(CircleInfoActivity.class, info.getClass());
        await(() -> ((TextView) info.findViewById(R.id.tv_post_num)).length() > 0);
        return info;
    }

    /** Confirms the dialog shown last (MessageDialog). */
    static void confirm() {
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_ok).performClick();
    }

    /** Hosts a fragment that no screen of the app holds, the way the main tabs hold theirs. */
    static FragmentActivity host(Fragment fragment) {
        FragmentActivity host = Run.setup(Robolectric.buildActivity(FragmentActivity.class)).get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        return host;
    }

    /** The shown list row (a direct child of a RecyclerView) holding the given text, or null. */
    static View row(View root, String text) {
        if (root instanceof RecyclerView) {
            ViewGroup list = (ViewGroup) root;
            for (int i = 0; i < list.getChildCount(); i++) {
                if (Run.texts(list.getChildAt(i)).contains(text)) {
                    return list.getChildAt(i);
                }
            }
        }
        if (root instanceof ViewGroup && root.getVisibility() == View.VISIBLE) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = row(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    static View row(Activity activity, String text) {
        return row(activity.getWindow().getDecorView(), text);
    }

    /** The list row holding text, scrolling the screen's lists through until it shows; or null. */
    static View find(Activity activity, String text) {
        List<RecyclerView> lists = new ArrayList<>();
        lists(activity.getWindow().getDecorView(), lists);
        View found = row(activity, text);
        for (RecyclerView list : lists) {
            for (int i = 0; found == null && i < list.getAdapter().getItemCount(); i++) {
                list.scrollToPosition(i);
                Run.idleFor(10);
                found = row(activity, text);
            }
        }
        return found;
    }

    private static void lists(View view, List<RecyclerView> out) {
        if (view instanceof RecyclerView && view.isShown()) {
            out.add((RecyclerView) view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                lists(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    /** The text of the last toast (ToastUtil shows its text in its own view). */
    static String toast() {
        android.widget.Toast toast = org.robolectric.shadows.ShadowToast.getLatestToast();
        return toast == null ? null : text(toast.getView(), R.id.toast_text);
    }

    static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }
}
