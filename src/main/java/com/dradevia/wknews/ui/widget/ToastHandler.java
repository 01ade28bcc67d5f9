/*
 * Main-looper queue that shows CustomToasts one at a time: message 1 enqueues a toast, 2 cancels
 * one, and 3 retires the current toast and shows the next.
 */
package com.dradevia.wknews.ui.widget;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.Toast;

import java.util.LinkedList;
import java.util.Queue;

final class ToastHandler extends Handler {

    Queue<CustomToast> queue;
    CustomToast current;

    ToastHandler(Looper looper) {
        super(looper);

        queue = new LinkedList<>();
    }

    public void handleMessage(Message msg) {

        switch (msg.what) {

            case 1: {
                queue.add((CustomToast) msg.obj);
                // The hasMessages(3) check keeps two quick shows from scheduling two advances. For
                // example, with A and B shown together, A appears, B replaces it after 2000 ms,
                // and B is removed at 4000 ms.
                if (current == null && !hasMessages(3)) {
                    sendEmptyMessage(3);
                }
                break;
            }
            case 2: {
                queue.remove(msg.obj);
                if (current == msg.obj) {
                    removeMessages(3);
                    sendEmptyMessage(3);
                }
                break;
            }
            case 3: {

                if (current != null) {
                    current.params.removeView();
                }

                current = queue.poll();

                if (current != null) {

                    // Each shown toast schedules its own removal; any duration other than
                    // LENGTH_LONG, even a count of milliseconds, gets the short time.
                    current.params.showNow();

                    // long toasts stay 3.5 s, short ones 2 s
                    sendEmptyMessageDelayed(3, current.duration == Toast.LENGTH_LONG
                            ? 3500L : 2000L);
                }
                break;
            }

        }

    }
}
