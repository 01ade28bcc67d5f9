package com.dradevia.wknews.news;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.widget.ListView;

import com.dradevia.wknews.R;
import com.dradevia.wknews.Run;
import com.dradevia.wknews.ui.activity.MainActivity;
import com.dradevia.wknews.ui.supports.ptrlistview.PtrListView2;

import org.robolectric.RuntimeEnvironment;

import com.google.gson.JsonObject;

import android.os.SystemClock;
import android.view.MotionEvent;

import java.util.List;

/** What the news tests share: the main screen as StartActivity opens it, and its channel pages. */
final class NewsScreens {

    private NewsScreens() {
    }

    /** MainActivity started as StartActivity starts it; returns once the first channel shows rows. */
    static MainActivity openMain() {
        Run.server();
        MainActivity main = Run.launch(MainActivity.class, new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        // The channel page starts its first load 500 ms after its list is set up.
        Run.idleFor(1000);
        Run.until(() -> list(main) != null && list(main).getAdapter() != null
                && list(main).getChildCount() > 2);
        return main;
    }

    /** The channel page shown in the news tab's pager. */
    static Fragment page(MainActivity main) {
        ViewPager pager = main.findViewById(R.id.new_viewpager);
        return ((FragmentStatePagerAdapter) pager.getAdapter()).getItem(pager.getCurrentItem());
    }

    static PtrListView2 ptr(MainActivity main) {
        return page(main).getView().findViewById(R.id.lv_common);
    }

    static ListView list(MainActivity main) {
        Fragment page = page(main);
        return page.getView() == null ? null : ((PtrListView2) page.getView().findViewById(R.id.lv_common)).getRefreshableView();
    }

    /**
     * The texts of every row of the shown channel's list, header and footer included, as the user
     * sees them scrolling through it (other tests' posts may fill the first pages).
     */
    static List<String> rows(MainActivity main) {
        Run.idleFor(100);
        ListView list = list(main);
        List<String> out = new java.util.ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            out.addAll(Run.texts(list.getAdapter().getView(i, null, list)));
        }
        return out;
    }

    /** Scrolls the list to the row holding text and returns that row's view on screen. */
    static android.view.View show(ListView list, String text) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (Run.texts(list.getAdapter().getView(i, null, list)).contains(text)) {
                list.setSelection(i);
                Run.idleFor(100);
                return list.getChildAt(i - list.getFirstVisiblePosition());
            }
        }
        throw new AssertionError("no row " + text);
    }

    /** Stops at the end of the list, page after page, until a row holds text or the last page came. */
    static void loadUntil(MainActivity main, String text) {
        for (int n = 0; n < 20 && !rows(main).contains(text) && !rows(main).contains("已经全部加载完毕"); n++) {
            ListView list = list(main);
            int count = list.getAdapter().getCount();
            list.setSelection(count - 1);
            Run.idleFor(100);
            ptr(main).onScrollStateChanged(list, android.widget.AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
            Run.until(() -> list.getAdapter().getCount() != count || rows(main).contains("已经全部加载完毕"));
        }
    }

    /** Taps the channel tab titled title and waits for its list. */
    static void openTab(MainActivity main, String title) {
        android.view.ViewGroup tabs = (android.view.ViewGroup) ((android.view.ViewGroup) main.findViewById(R.id.category_strip)).getChildAt(0);
        List<String> titles = Run.texts(tabs);
        tabs.getChildAt(titles.indexOf(title)).performClick();
        Run.idleFor(1000);
        Run.until(() -> list(main) != null && list(main).getAdapter() != null && list(main).getAdapter().getCount() > 2);
    }

    /** A finger pulling the list down from its top and letting go, as a user refreshes it. */
    static void pull(PtrListView2 ptr) {
        long t = SystemClock.uptimeMillis();
        ptr.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 20, 0));
        for (int y = 40; y <= 420; y += 20) {
            ptr.dispatchTouchEvent(MotionEvent.obtain(t, t + y, MotionEvent.ACTION_MOVE, 100, y, 0));
        }
        ptr.dispatchTouchEvent(MotionEvent.obtain(t, t + 500, MotionEvent.ACTION_UP, 100, 420, 0));
        Run.idleFor(100);
    }

    /** Calls c&a of the server stand-in with form parameters (name, value, ...), as another client would. */
    static JsonObject call(String c, String a, String... params) {
        return Run.call(c, a, params);
    }

    /** The text of the toast shown last: the app's own toasts carry it in their view (toast_text). */
    static String lastToast() {
        List<android.widget.Toast> shown = org.robolectric.Shadows.shadowOf(RuntimeEnvironment.getApplication()).getShownToasts();
        if (shown.isEmpty()) {
            return null;
        }
        android.view.View view = shown.get(shown.size() - 1).getView();
        android.widget.TextView text = view == null ? null : (android.widget.TextView) view.findViewById(R.id.toast_text);
        return text != null ? text.getText().toString() : org.robolectric.shadows.ShadowToast.getTextOfLatestToast();
    }
}
