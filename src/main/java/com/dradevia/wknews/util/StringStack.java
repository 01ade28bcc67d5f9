/*
 * Wraps an ArrayDeque as a last-in, first-out stack of non-empty strings: push adds to the front,
 * and pop and peek read from it. Null or empty input is logged and not stored, and reading an
 * empty stack gives null; pushing "a" then "b" makes pop return "b".
 */
package com.dradevia.wknews.util;

import android.text.TextUtils;

import java.util.ArrayDeque;
import java.util.Deque;

public class StringStack {


    private static final String TAG = StringStack.class.getSimpleName();

    private Deque<String> stack = new ArrayDeque<>();


    public void push(String data) {
        try {
            if (!TextUtils.isEmpty(data))
                stack.addFirst(data);
            else
                Logger.log(TAG, "push 的数据为null");
        } catch (Exception e) {
            Logger.log(TAG, e.getMessage());
        }
    }


    public String pop() {
        try {
            if (stack != null && !stack.isEmpty()) {
                return stack.removeFirst();
            }
            Logger.log(TAG, "栈中数据为空");
        } catch (Exception e) {
            Logger.log(TAG, e.getMessage());
        }

        return null;
    }


    public String peek() {
        return stack.peekFirst();
    }

    @Override
    public String toString() {
        return stack.toString();
    }
}
