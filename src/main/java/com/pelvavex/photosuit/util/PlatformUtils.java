/*
 * Reports whether the device runs API level 30 (R) or later.
 */
package com.pelvavex.photosuit.util;

import android.os.Build;

public class PlatformUtils {

    public static boolean supportsAttributionTags() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.R;
    }
}
