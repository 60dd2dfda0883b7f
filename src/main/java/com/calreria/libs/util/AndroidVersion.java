/*
 * Returns the platform SDK level from Build.VERSION.SDK_INT.
 */
package com.calreria.libs.util;

import android.os.Build;

public class AndroidVersion {
    public static int getSdkVersion() {
        return Build.VERSION.SDK_INT;
    }
}
