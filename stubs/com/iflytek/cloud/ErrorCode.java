/*
 * Stand-in for com.iflytek.cloud.ErrorCode (iFlytek speech service), written from the app's
 * callers.
 */
package com.iflytek.cloud;

public class ErrorCode {
    public static final int SUCCESS = 0;
}
