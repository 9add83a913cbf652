/*
 * Reports each uncaught exception, then passes it on to the handler that was the default when this
 * one was constructed.
 */
package com.pelvavex.photosuit.util;

import android.content.Context;

public class CrashHandler implements Thread.UncaughtExceptionHandler {

    public Context context;
    public Thread.UncaughtExceptionHandler previousHandler;

    public CrashHandler(Context context) {
        this.context = context;
        previousHandler = Thread.getDefaultUncaughtExceptionHandler();
    }

    @Override
    public void uncaughtException(Thread thread, Throwable e) {
        Logger.reportException(context, "CrashHandler", e);
        // With no earlier handler the exception stops here.
        if (previousHandler != null) {
            previousHandler.uncaughtException(thread, e);
        }
    }
}
