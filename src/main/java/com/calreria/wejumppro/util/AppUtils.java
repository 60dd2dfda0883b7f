/*
 * Static helpers shared across the app cover screen density and dp conversion, phone number
 * checks, a device id built from hardware and settings ids, and a random key with a timestamp.
 * They also cover RSA encryption, image loader options, day counts, file copying and
 * SharedPreferences access. Several helpers reach Android services through WeJumpProApp.instance,
 * so they need the application object to exist first.
 */
package com.calreria.wejumppro.util;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.calreria.libs.crypto.RsaEncryptor;
import com.calreria.wejumppro.app.WeJumpProApp;
import com.umeng.socialize.utils.b;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Calendar;
import java.util.UUID;
import java.util.regex.Pattern;

public class AppUtils {
    /**
     * Day-of-week labels indexed from 0 for Sunday, so index them with Calendar.DAY_OF_WEEK minus
     * 1.
     */
    public static final String[] weekdayNames = new String[]{"日", "一", "二", "三", "四", "五", "六"};

    /**
     * Adding 0.5 before the cast rounds to the nearest pixel, e.g. density 2.0 and 1.3 dp give
     * 3.1, which becomes 3 px; negative dp values round toward zero instead.
     */
    public static final int dipToPx(float dp) {
        return (int) (getDensity() * dp + 0.5f);
    }

    public static final float getDensity() {
        return getDisplayMetrics().density;
    }

    public static final DisplayMetrics getDisplayMetrics() {
        DisplayMetrics metrics = new DisplayMetrics();
        WindowManager windowManager = (WindowManager) WeJumpProApp.instance.getSystemService(Context.WINDOW_SERVICE);
        windowManager.getDefaultDisplay().getMetrics(metrics);
        return metrics;
    }

    public static String getStringRes(int resId) {
        return WeJumpProApp.instance.getString(resId);
    }

    public static boolean isDigitsOnly(String str) {
        // The pattern also accepts the empty string, and a null str throws NullPointerException
        // from matcher.
        return Pattern.compile("[0-9]*").matcher(str).matches();
    }

    public static String getDeviceUuid() {
        return buildDeviceUuid();
    }

    /**
     * The result is stable for a device. The androidId hash fills the high 64 bits. The IMEI hash
     * is shifted into the upper half of the low 64 bits and ORed with the SIM hash. The SIM hash
     * is sign-extended, so when it is negative the upper half is all ones whatever the IMEI is.
     * Null values become the text "null" through concatenation. getDeviceId needs the phone-state
     * permission and throws from API 29, when both read as "null". Changing this formula
     * changes the id every device sends.
     */
    public static String buildDeviceUuid() {
        TelephonyManager manager = (TelephonyManager) WeJumpProApp.instance.getSystemService(Context.TELEPHONY_SERVICE);
        String imei = "null", sim = "null";
        try {
            imei = "" + manager.getDeviceId();
            sim = "" + manager.getSimSerialNumber();
        } catch (SecurityException e) {
        }
        String androidId = "" + android.provider.Settings.Secure.getString(WeJumpProApp.instance.getContentResolver(),
                android.provider.Settings.Secure.ANDROID_ID);
        UUID deviceUuid = new UUID(androidId.hashCode(), ((long) imei.hashCode() << 32) | sim.hashCode());
        return deviceUuid.toString();
    }

    public static boolean isValidPhone(String phoneNum) {
        // Requires exactly 11 ASCII digits; the empty check comes first, so null never reaches
        // isDigitsOnly. Input such as "+86 ..." fails unless it is passed through stripPhoneFormat
        // first.
        return !TextUtils.isEmpty(phoneNum) && AppUtils.isDigitsOnly(phoneNum) && phoneNum.length() == 11;
    }

    public static String stripPhoneFormat(String phoneNum) {
        // Removes spaces, hyphens and every "+86" anywhere in the text, e.g. "+86 123-4567-8901"
        // becomes "12345678901"; null or empty input yields "".
        return !TextUtils.isEmpty(phoneNum) ? phoneNum.replaceAll(" ", "").replaceAll("-","").replaceAll("\\+86","") : "";
    }

    public static String getAppVersion() {
        String result = "";
        try {
            PackageInfo pi = WeJumpProApp.instance.getPackageManager().getPackageInfo(WeJumpProApp.instance.getPackageName(), 0);
            result = pi.versionName;
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return result;
    }

    /**
     * Produces "<random UUID>$<Unix seconds>", with a literal dollar sign between the parts and a
     * fresh value on each call.
     */
    public static String generateKeyToken() {
        UUID uuid = UUID.randomUUID();
        long timestamp = System.currentTimeMillis() / 1000L;
        String key = String.format("%1$s$%2$s", uuid, timestamp);
        b.c("talen","##RSA KEY generated");
        return key;
    }

    public static String rsaEncrypt(String str) {
        return RsaEncryptor.encrypt(str);
    }

    public static void hideKeyboard(Activity act) {
        // Does nothing without an activity or a focused view, because the window token is taken
        // from the focused view.
        if (act != null && act.getCurrentFocus() != null) {
            InputMethodManager imm = (InputMethodManager) act.getSystemService(Activity.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(act.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    public static DisplayImageOptions buildImageOptions(int stubImg, int noneImg) {
        return buildCachedImageOptions(stubImg, noneImg, true);
    }

    /**
     * RGB_565 stores no alpha and uses half the memory of ARGB_8888. Memory caching is always on
     * and disk caching only when onDisk is true; stubImg shows while loading and noneImg for an
     * empty URI.
     */
    public static DisplayImageOptions buildCachedImageOptions(int stubImg, int noneImg, boolean onDisk) {
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .cacheOnDisk(onDisk).cacheInMemory(true)
                .imageScaleType(ImageScaleType.IN_SAMPLE_INT)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .showImageOnLoading(stubImg)
                .showImageForEmptyUri(noneImg)
                .build();
        return options;
    }

    /**
     * Counts whole 24-hour periods truncated toward zero, e.g. 36 hours ago gives 1 and 36 hours
     * ahead gives -1; calendar day boundaries are ignored.
     */
    public static int daysSince(long timeMillis) {
        Calendar c = Calendar.getInstance();
        long diff = c.getTimeInMillis() - timeMillis;
        return (int) (diff / (1000L * 3600L * 24L));
    }

    /**
     * Every failure only logs and returns, so callers get no result and must inspect toFile
     * themselves. The checks run in order: both files non-null, then the source exists, is a
     * regular file and is readable.
     */
    public static void copyFile(File fromFile, File toFile, boolean isDeleteOldTarget) {
        if (fromFile == null || toFile == null) {
            Logger.log("orvel", "fromFile: " + fromFile + " ,toFile: " + toFile);
            return;
        }
        if (!fromFile.exists()) {
            Logger.log("orvel", "fromFile " + fromFile.getAbsolutePath() + " is not exists");
            return;
        }
        if (!fromFile.isFile()) {
            Logger.log("orvel", "fromFile " + fromFile.getName() + " is not file");
            return;
        }
        if (!fromFile.canRead()) {
            Logger.log("orvel", "fromFile " + fromFile.getName() + " cannot read ");
            return;
        }
        // Only the parent directories are made here; the target file itself is created when
        // FileOutputStream opens it.
        if (!toFile.exists()) {
            Logger.log("orvel", "toFile " + toFile.getName() + "  getParentFile is not exists,mkdirs");
            File parentDir = toFile.getParentFile();
            if (parentDir != null) {
                parentDir.mkdirs();
            }
        }

        if (toFile.exists() && isDeleteOldTarget) {
            toFile.delete();
        }

        if (toFile.exists() && !toFile.canWrite()) {
            Logger.log("orvel", "fromFile: " + fromFile + " ,toFile: " + toFile);
            return;
        }

        // try-with-resources closes both streams even when a copy step throws; data moves in 10 KB
        // chunks until read returns -1.
        try (InputStream in = new FileInputStream(fromFile);
                OutputStream out = new FileOutputStream(toFile)) {
            byte[] buffer = new byte[10240];
            while (true) {
                int c = in.read(buffer);
                if (c <= 0) {
                    break;
                }
                out.write(buffer, 0, c);
            }
            out.flush();
        } catch (Exception ex) {
            ex.printStackTrace();
            Logger.log("orvel", ex.getMessage());
        }
    }

    /**
     * Returns null for a null context or an empty group name, so callers that chain calls on the
     * result must pass both.
     */
    public static SharedPreferences getPrefs(Context cx, String group) {
        SharedPreferences result = null;
        if (cx != null && !TextUtils.isEmpty(group)) {
            result = cx.getSharedPreferences(group, Context.MODE_PRIVATE);
        }
        return result;
    }

    /**
     * Follows the same null rule as getPrefs; changes made on the returned editor persist only
     * after commit or apply.
     */
    public static SharedPreferences.Editor editPrefs(Context cx, String group) {
        SharedPreferences.Editor result = null;
        if (cx != null && !TextUtils.isEmpty(group)) {
            result = cx.getSharedPreferences(group, Context.MODE_PRIVATE).edit();
        }
        return result;
    }
}
