/*
 * Shows one-line text toasts from any thread: the public show methods post a small runnable to a
 * Handler on the main looper, which calls back into the package-private showAtBottom or
 * showWithGravity, and both end in displayToast. displayToast keeps a single toast object in a
 * static field, inflating R.layout.toast_layout and choosing a system Toast or a CustomToast only
 * while that field is null; later calls reuse it and just replace the text. When cancelPrevious is
 * set, each display first cancels and discards the current toast, so a new one is built. The
 * vertical offset comes from the platform dimension toast_y_offset.
 */
package com.dradevia.wknews.util;

import android.app.AppOpsManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.res.Resources;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.dradevia.wknews.MyApplication;
import com.dradevia.wknews.R;
import com.dradevia.wknews.ui.widget.CustomToast;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class ToastUtil {
    /**
     * Bound to the main looper, so posted runnables touch views on the UI thread whatever thread
     * called show.
     */
    private static Handler handler = new Handler(Looper.getMainLooper());

    /**
     * Holds either a Toast or a CustomToast, hence Object with instanceof checks at each use; null
     * before the first display and after cancelToast.
     */
    private static Object toast;
    /**
     * Set through setCancelPrevious; when true each new message cancels the previous toast instead
     * of updating its text.
     */
    private static boolean cancelPrevious;


    public static void setCancelPrevious(boolean b) {
        cancelPrevious = b;
    }

    public static void show(final CharSequence text) {
        handler.post(new ToastTextRunnable(text));
    }

    public static void showWithDuration(CharSequence text, int duration) {
        handler.post(new ToastDurationRunnable(text, duration));
    }

    public static void showResId(final int id) {
        handler.post(new ToastResIdRunnable(id));
    }

    static void showResIdWithDuration(int id, int duration) {
        // Resolves the resource to text on the calling thread; ToastResIdRunnable calls it from
        // the main thread.
        showAtBottom(MyApplication.getInstance().getResources().getText(id).toString(), duration);
    }

    static void showWithGravity(final CharSequence text, final int duration,
                                       final int gravity) {
        Resources res = MyApplication.getInstance().getResources();
        // Uses the platform's own toast_y_offset dimension, looked up in the "android" package, as
        // the y offset.
        int yOffset = res.getDimensionPixelSize(
                res.getIdentifier("toast_y_offset", "dimen", "android"));
        displayToast(text, duration, gravity, 0, yOffset);
    }

    static void showAtBottom(final CharSequence text, int duration) {
        Resources res = MyApplication.getInstance().getResources();
        int yOffset = res.getDimensionPixelSize(
                res.getIdentifier("toast_y_offset", "dimen", "android"));
        displayToast(text, duration, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, yOffset);
    }

    private static void displayToast(final CharSequence text, final int duration,
                                    int gravity, int xOffset, int yOffset) {
        // Null or empty text shows nothing and leaves the cached toast as it is.
        if (!TextUtils.isEmpty(text)) {
            if (cancelPrevious) {
                cancelToast();
            }
            View view = null;
            // The Toast or CustomToast choice is made only here, so it stays fixed until
            // cancelToast clears the field.
            if (toast == null) {
                final LayoutInflater inflater = (LayoutInflater) MyApplication.getInstance()
                        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                view = inflater.inflate(R.layout.toast_layout, null);

                if (canUseSystemToast(MyApplication.getInstance())) {
                    toast = new Toast(MyApplication.getInstance());
                    ((Toast) toast).setView(view);
                } else {
                    toast = new CustomToast(MyApplication.getInstance());
                    ((CustomToast) toast).setView(view);
                }
            } else {
                // Reuses the view inflated when the toast was built, so only its text changes.
                if (toast instanceof Toast) {
                    view = ((Toast) toast).getView();
                }
                if (toast instanceof CustomToast) {
                    view = ((CustomToast) toast).getView();
                }
            }

            TextView tv = null;
            if (view != null) {
                // If the view has no R.id.toast_text, tv stays null and the text is not set, but
                // the toast is still shown.
                tv = (TextView) view.findViewById(R.id.toast_text);
            }
            if (null != tv) {
                tv.setText(text);
            }

            if (toast instanceof Toast) {
                ((Toast) toast).setDuration(duration);

                ((Toast) toast).setGravity(gravity, xOffset, yOffset);

                ((Toast) toast).show();
            }

            if (toast instanceof CustomToast) {
                ((CustomToast) toast).setDuration(duration);

                ((CustomToast) toast).setGravity(gravity, xOffset, yOffset);

                ((CustomToast) toast).show();
            }
        }
    }

    public static void cancelToast() {
        // Cancels whichever kind is held and nulls the field, so the next display inflates and
        // builds a new toast.
        if (toast != null) {
            if (toast instanceof Toast) {
                ((Toast) toast).cancel();
            }
            if (toast instanceof CustomToast) {
                ((CustomToast) toast).cancel();
            }
            toast = null;
        }
    }

    // 通过反射检查通知权限，没有权限时系统 Toast 无法显示
    private static boolean canUseSystemToast(Context context) {
        // Stays true if the reflection below throws, so a failed check falls back to the system
        // Toast.
        boolean flag = true;
        // AppOpsManager exists only from API 19; earlier versions return true.
        if (Build.VERSION.SDK_INT >= 19) {
            AppOpsManager appOpsManager = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
            ApplicationInfo appInfo = context.getApplicationInfo();
            String pkg = context.getApplicationContext().getPackageName();
            int uid = appInfo.uid;
            try {
                Class<?> appOpsCls = Class.forName(AppOpsManager.class.getName());
                // checkOpNoThrow and OP_POST_NOTIFICATION are reached by reflection; only
                // MODE_ALLOWED for this uid and package keeps the system Toast, any other mode
                // makes displayToast use CustomToast.
                Method checkOpNoThrowMethod = appOpsCls.getMethod("checkOpNoThrow",
                        Integer.TYPE, Integer.TYPE, String.class);
                Field opPostNotificationValue = appOpsCls.getDeclaredField("OP_POST_NOTIFICATION");
                int value = (int) opPostNotificationValue.get(Integer.class);
                int mode = (int) checkOpNoThrowMethod.invoke(appOpsManager, value, uid, pkg);
                return (mode == AppOpsManager.MODE_ALLOWED);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            return true;
        }
        return flag;
    }
}
