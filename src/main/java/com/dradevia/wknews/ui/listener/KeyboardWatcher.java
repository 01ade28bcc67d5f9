package com.dradevia.wknews.ui.listener;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

/**
 * Watches an activity's window for the soft keyboard. Whenever the keyboard opens, closes or
 * changes height, the callback is told whether it is showing and its height in pixels.
 */
public class KeyboardWatcher implements ViewTreeObserver.OnGlobalLayoutListener {

    public interface KeyboardStateCallback {
        void onKeyboardStateChanged(boolean visible, int height);
    }

    private final View decorView;
    private final Rect visibleFrame = new Rect();
    private KeyboardStateCallback callback;
    private boolean keyboardVisible;
    private int keyboardHeight;

    public KeyboardWatcher(Activity activity) {
        decorView = activity.getWindow().getDecorView();
        decorView.getViewTreeObserver().addOnGlobalLayoutListener(this);
    }

    public void setCallback(KeyboardStateCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onGlobalLayout() {
        decorView.getWindowVisibleDisplayFrame(visibleFrame);
        int rootHeight = decorView.getRootView().getHeight();
        int coveredHeight = rootHeight - visibleFrame.bottom;
        // Bars at the bottom also cover part of the window, so only more than a sixth counts as
        // the keyboard.
        boolean visible = coveredHeight > rootHeight / 6;
        int height = visible ? coveredHeight : 0;
        if (visible != keyboardVisible || height != keyboardHeight) {
            keyboardVisible = visible;
            keyboardHeight = height;
            if (callback != null) {
                callback.onKeyboardStateChanged(visible, height);
            }
        }
    }
}
