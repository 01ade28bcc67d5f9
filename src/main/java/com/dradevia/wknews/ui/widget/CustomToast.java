/*
 * Shows toasts whose content is any caller-supplied view, by adding that view straight to the
 * WindowManager as a toast-type window. Each CustomToast owns a ToastParams holding the layout
 * parameters, gravity and offsets. show() records the view as nextView and sends message 1 to the
 * shared ToastHandler; cancel() sends message 2. The handler shows queued toasts one at a time
 * through showNow() and detaches them with removeView(), so all window work runs on the main
 * thread whichever thread calls show() or cancel().
 */
package com.dradevia.wknews.ui.widget;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.PixelFormat;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.view.GravityCompat;
import android.support.v4.view.ViewCompat;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityManager;

public class CustomToast {

    /**
     * Shared main-thread handler that queues and shows toasts one at a time.
     */
    private static final Handler handler = new ToastHandler(Looper.getMainLooper());
    private final Context context;
    final ToastParams params;
    int duration;
    private View view;

    public CustomToast(Context context) {
        this.context = context;
        params = new ToastParams();
        // The default vertical offset comes from the platform's toast_y_offset dimension, looked
        // up by name at run time.
        params.yOffset = context.getResources().getDimensionPixelSize(
                Resources.getSystem().getIdentifier("toast_y_offset", "dimen", "android"));
        params.gravity = computeDefaultGravity(context);
    }

    /**
     * Uses the platform's configured toast gravity when that integer resource exists; an
     * identifier of 0 means it was not found, and bottom-centre is kept.
     */
    private int computeDefaultGravity(Context context) {
        int toastDefaultGravityId = Resources.getSystem()
                .getIdentifier("config_toastDefaultGravity", "integer", "android");
        int gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
        if (toastDefaultGravityId != 0) {
            gravity = context.getResources().getInteger(toastDefaultGravityId);
        }
        return gravity;
    }


    public void show() {
        // The view is copied into params here, so a later setView() does not change a toast that
        // is already queued.
        if (view == null) {
            throw new RuntimeException("setView must have been called");
        }
        params.nextView = view;
        Message.obtain(handler, 1, this).sendToTarget();
    }


    public void cancel() {
        // Removes the toast from the queue, or ends it at once if it is the one showing; a toast
        // not yet shown is dropped without being displayed.
        Message.obtain(handler, 2, this).sendToTarget();
    }


    public View getView() {
        return view;
    }


    public void setView(View view) {
        this.view = view;
    }


    public void setDuration(int duration) {
        this.duration = duration;
    }


    /**
     * Replaces the gravity and both offsets, including the platform's default y offset; the values
     * take effect the next time showNow() attaches a view.
     */
    public void setGravity(int gravity, int xOffset, int yOffset) {
        params.gravity = gravity;
        params.xOffset = xOffset;
        params.yOffset = yOffset;
    }

    /**
     * Window parameters and the view currently attached for a toast.
     */
    static class ToastParams {
        /**
         * Built once per toast: wrap-content, translucent, toast type and animation, not focusable
         * or touchable so touches pass through, and keeping the screen on while shown.
         */
        private final LayoutParams layoutParams;
        /**
         * view is the one attached now and nextView the one show() asked for; showNow() acts only
         * when they differ.
         */
        View view;
        int gravity;
        int xOffset;
        int yOffset;
        float horizontalMargin;
        float verticalMargin;
        WindowManager windowManager;
        View nextView;

        ToastParams() {
            layoutParams = new LayoutParams();
            layoutParams.height = LayoutParams.WRAP_CONTENT;
            layoutParams.width = LayoutParams.WRAP_CONTENT;
            layoutParams.format = PixelFormat.TRANSLUCENT;
            layoutParams.windowAnimations = android.R.style.Animation_Toast;
            layoutParams.type = LayoutParams.TYPE_TOAST;
            layoutParams.setTitle("Toast");
            layoutParams.flags = android.view.WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
                    | android.view.WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                    | android.view.WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE;
        }


        public void showNow() {
            if (view != nextView) {

                removeView();
                view = nextView;

                Context appContext = view.getContext().getApplicationContext();
                String s = view.getContext().getPackageName();
                if (appContext == null) {
                    appContext = view.getContext();
                }
                WindowManager windowManager = (WindowManager)
                        appContext.getSystemService(Context.WINDOW_SERVICE);
                this.windowManager = windowManager;

                // Resolve the gravity against the view's layout direction
                final int absGravity = GravityCompat.getAbsoluteGravity(
                        gravity, ViewCompat.getLayoutDirection(view));

                layoutParams.gravity = absGravity;
                // A FILL gravity on an axis gives that axis weight 1, so the window stretches
                // along it.
                if ((absGravity & Gravity.HORIZONTAL_GRAVITY_MASK) ==
                        Gravity.FILL_HORIZONTAL) {
                    layoutParams.horizontalWeight = 1.0f;
                }
                if ((absGravity & Gravity.VERTICAL_GRAVITY_MASK) ==
                        Gravity.FILL_VERTICAL) {
                    layoutParams.verticalWeight = 1.0f;
                }

                layoutParams.x = xOffset;
                layoutParams.y = yOffset;
                layoutParams.verticalMargin = verticalMargin;
                layoutParams.horizontalMargin = horizontalMargin;
                layoutParams.packageName = s;

                // WindowManager.addView throws for a view that is already attached, so any earlier
                // attachment is removed first.
                if (view.getParent() != null) {
                    windowManager.removeView(view);
                }
                // If addView fails, the error is swallowed and no accessibility event is sent, but
                // view stays recorded.
                try {
                    windowManager.addView(view, layoutParams);
                    sendAccessibilityEvent();
                } catch (Exception e) {
                }
            }
        }

        private void sendAccessibilityEvent() {
            AccessibilityManager accessibilityManager =
                    (AccessibilityManager) view.getContext().getSystemService(
                            Context.ACCESSIBILITY_SERVICE);
            if (!accessibilityManager.isEnabled()) {
                return;
            }

            AccessibilityEvent event = AccessibilityEvent.obtain(
                    AccessibilityEvent.TYPE_NOTIFICATION_STATE_CHANGED);
            event.setClassName(getClass().getName());
            event.setPackageName(view.getContext().getPackageName());
            view.dispatchPopulateAccessibilityEvent(event);
            accessibilityManager.sendAccessibilityEvent(event);
        }

        public void removeView() {
            // Clearing view to null lets the next showNow() see a difference from nextView and
            // attach again, even for the same view.
            if (view != null) {
                if (view.getParent() != null) {
                    windowManager.removeView(view);
                }
                view = null;
            }
        }
    }
}
