/*
 * Reads the default display's metrics through the window service and derives screen width, height,
 * density and dp-to-pixel sizes from them; each other method goes through getDisplayMetrics.
 */
package com.calreria.libs.util;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.WindowManager;

public class DisplayUtils {
    public static final int getScreenWidth(Context context) {
        DisplayMetrics dm = getDisplayMetrics(context);

        return dm.widthPixels;
    }

    public static final int getScreenHeight(Context context) {
        DisplayMetrics dm = getDisplayMetrics(context);

        return dm.heightPixels;
    }

    /**
     * The cast truncates toward zero: 10.5 dp at density 1.5 gives 15.75, returned as 15.
     */
    public static final int dpToPx(float dp, Context context) {
        float density = getDensity(context);

        return (int) (dp * density);
    }

    public static final float getDensity(Context context) {
        DisplayMetrics dm = getDisplayMetrics(context);

        return dm.density;
    }

    public static final DisplayMetrics getDisplayMetrics(Context context) {
        // A null context gives null here, and the other methods then throw NullPointerException
        // when they read a field of it.
        if (null == context) {
            return null;
        }

        DisplayMetrics dm = new DisplayMetrics();
        WindowManager wm = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        wm.getDefaultDisplay().getMetrics(dm);

        return dm;
    }
}
