package com.pelvavex.photosuit.util;

import android.os.SystemClock;

public class ExitHelper {

    public static long lastBackPressTime = 0;

    // true when the previous back press was under two seconds ago
    public static boolean shouldExit() {
        long now = SystemClock.elapsedRealtime();
        boolean exit = lastBackPressTime != 0 && now - lastBackPressTime < 2000;
        lastBackPressTime = now;
        return exit;
    }
}
