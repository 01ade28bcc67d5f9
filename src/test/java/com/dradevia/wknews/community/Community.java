package com.dradevia.wknews.community;

import android.app.Dialog;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.dradevia.wknews.Run;
import com.google.gson.JsonObject;

import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** What the community tests share: calls to the server stand-in, accounts made on it, taps on rows. */
final class Community {

    private Community() {
    }

    /** Calls c&a of the server stand-in with form parameters (name, value, ...) and returns its JSON. */
    static JsonObject call(String c, String a, String... params) {
        return Run.call(c, a, params);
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

    /** The activity from started last, launched, passing over requests that name no screen (permissions). */
    static android.app.Activity next(android.app.Activity from) throws ClassNotFoundException {
        org.robolectric.shadows.ShadowActivity shadow = org.robolectric.Shadows.shadowOf(from);
        while (shadow.peekNextStartedActivity() != null && shadow.peekNextStartedActivity().getComponent() == null) {
            shadow.getNextStartedActivity();
        }
        return Run.next(from);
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
        // A view's click runs from a message posted on the up.
        Run.idleFor(10);
    }

    /** A finger's tap on the characters part of the text of view (a link inside it). */
    static void tapText(TextView view, String part) {
        android.text.Layout layout = view.getLayout();
        int start = view.getText().toString().indexOf(part);
        int line = layout.getLineForOffset(start);
        // the first point of the line that the text's layout maps into part (as a tap is mapped)
        int inside = 0;
        while (inside < view.getWidth() && (layout.getOffsetForHorizontal(line, inside) < start
                || layout.getOffsetForHorizontal(line, inside) >= start + part.length())) {
            inside++;
        }
        int[] at = new int[2];
        view.getLocationInWindow(at);
        float x = at[0] + view.getTotalPaddingLeft() - view.getScrollX() + inside;
        float y = at[1] + view.getTotalPaddingTop() - view.getScrollY() + (layout.getLineTop(line) + layout.getLineBottom(line)) / 2f;
        long t = SystemClock.uptimeMillis();
        View root = view.getRootView();
        root.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        root.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        Run.idleFor(10);
    }

    /** A finger drawn across view from right to left, as a swipe to the next page. */
    static void swipeLeft(View view) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        float y = at[1] + view.getHeight() / 2f;
        float from = at[0] + view.getWidth() * 0.9f;
        float to = at[0] + view.getWidth() * 0.1f;
        long t = SystemClock.uptimeMillis();
        View root = view.getRootView();
        root.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, from, y, 0));
        for (int i = 1; i <= 10; i++) {
            root.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, from + (to - from) * i / 10, y, 0));
        }
        root.dispatchTouchEvent(MotionEvent.obtain(t, t + 110, MotionEvent.ACTION_UP, to, y, 0));
        Run.idleFor(10);
    }

    /**
     * Draws the window of view frame after frame (16 ms apart) until condition holds, as the
     * screen does: scrolls that move on as they are drawn (a pager settling on its page) do so.
     */
    static void drawUntil(View view, java.util.concurrent.Callable<Boolean> condition) {
        View root = view.getRootView();
        android.graphics.Canvas canvas = new android.graphics.Canvas(
                android.graphics.Bitmap.createBitmap(root.getWidth(), root.getHeight(), android.graphics.Bitmap.Config.ARGB_8888));
        for (int frame = 0; frame < 600; frame++) {
            try {
                if (condition.call()) {
                    return;
                }
            } catch (Exception e) {
                throw new AssertionError(e);
            }
            root.draw(canvas);
            Run.idleFor(16);
        }
        throw new AssertionError("condition not met in time");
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

    /** The text view under view that reads text, or null. */
    static View holdsView(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = holdsView(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    static boolean holds(View view, String text) {
        return holdsView(view, text) != null;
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
