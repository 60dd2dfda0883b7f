/*
 * Resolves the app's cache directory once, when the class first loads, and builds the response
 * cache path under it.
 */
package com.calreria.wejumppro.component.cache;

import com.calreria.wejumppro.app.WeJumpProApp;

public class CacheDirs {

    public static final String cacheDir = WeJumpProApp.instance.getCacheDir().getAbsolutePath();

    public static String responseCachePath = cacheDir + "/file2";

    private static CacheDirs instance = null;

    public static void init() {
    }

}
