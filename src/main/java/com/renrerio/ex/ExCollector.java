/*
 * Logs an exception at error level under tag ExCollector, naming the step where it happened.
 */
package com.renrerio.ex;

import android.util.Log;

/**
 * 收集各环节的异常,记入日志
 */
public class ExCollector {
    private static final String TAG = "ExCollector";

    public static void reportError(Throwable e, ExNode node) {
        Log.e(TAG, "error at " + node, e);
    }
}
