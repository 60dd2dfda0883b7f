/*
 * Writes a crash report for uncaught exceptions, then passes the exception to whatever default
 * handler was installed before it. init must be called once with a Context: it records the
 * previous default handler and installs the singleton in its place. On a crash, device details are
 * gathered into infoMap and joined as key=value lines, followed by the stack traces. The result is
 * written to a file in the crash folder of the external cache dir, which
 * WeJumpProApp.sendCrashLogs later reads and uploads.
 */
package com.calreria.wejumppro.app;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.lang.reflect.Field;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class CrashHandler implements Thread.UncaughtExceptionHandler {

    // CrashHandler实例
    private static CrashHandler INSTANCE = new CrashHandler();

    // 程序的Context对象
    Context context;

    //用来存储设备信息和异常信息
    private Map infoMap = new HashMap<>();
    /**
     * The handler that was default before init. It is null if none was set, and then
     * uncaughtException only writes the log.
     */
    private Thread.UncaughtExceptionHandler defaultHandler;

    //用于格式化日期,作为日志文件名字的一部分
    private DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss");

    /**
     * 保证只有一个CrashHandler实例
     */
    private CrashHandler(){

    }

    public static CrashHandler getInstance(){
        return INSTANCE;
    }

    /**
     * 初始化
     */
    public  void init(Context context) {
        // Both device-info collection and the file write use this context, so init must run before
        // any crash is handled.
        this.context = context;
        //获取系统默认的UncaughtException处理器
        defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        //设置该CrashHandler为程序的默认处理器
        Thread.setDefaultUncaughtExceptionHandler(this);

    }

    /**
     * 当UncaughtException发生时会转入该重写的方法来处理
     */
    @Override
    public void uncaughtException(Thread t, Throwable e) {
        handleException(e);
        // Runs after the log is written, so the previous handler, if there was one, still
        // handles the crash as before.
        if (defaultHandler != null) {
            defaultHandler.uncaughtException(t, e);
        }

    }

    /**
     * 自定义错误处理,收集错误信息
     *
     * @return true：如果处理了该异常信息;否则返回false
     */
    private boolean handleException(Throwable e) {
        // A null throwable writes nothing, but uncaughtException still calls the previous handler.
        if (e == null) {
            return false;
        }

        new CrashHandlerThread(this).start();
        //收集设备参数信息
        collectDeviceInfo(context);
        Log.d("CrashHandler","saveCrashInfo2File");
        saveCrashInfo(e);

        return true;
    }

    /**
     * 收集设备参数信息
     */
    public void collectDeviceInfo(Context context) {
        try {
            PackageManager pm = context.getPackageManager();
            PackageInfo pi = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_ACTIVITIES);
            if (pi != null) {
                String versionName = pi.versionName == null ? "null" : pi.versionName;
                String versionCode = pi.versionCode + "";
                infoMap.put("versionName", versionName);
                infoMap.put("versionCode", versionCode);
                infoMap.put("Product SDK", Build.VERSION.SDK); //系统开发包的版本
                infoMap.put("Product RELEASE", Build.VERSION.RELEASE); //系统版本

                infoMap.put("Date", new Date().toString());
            }
        } catch (PackageManager.NameNotFoundException e) {
            Log.e("CrashHandler", "an error occured when collect package info", e);
        }

        // Reads every declared field of Build by reflection. Each field is read in its own try, so
        // a field whose read or toString throws is logged and skipped without stopping the rest.
        Field[] fields = Build.class.getDeclaredFields();
        for (Field field : fields) {
            try {
                field.setAccessible(true);
                infoMap.put(field.getName(), field.get(null).toString());
                Log.d("CrashHandler", field.getName() + " : " + field.get(null));
            } catch (Exception e) {
                Log.e("CrashHandler", "an error occured when collect crash info", e);
            }
        }
    }


    /**
     * 保存错误信息到文件中
     *
     * @return 返回文件名称
     */
    private String saveCrashInfo(Throwable e) {
        Log.d("CrashHandler", "EnterTime");

        StringBuffer sb = new StringBuffer();
        // infoMap is a HashMap, so the key=value lines come out in no fixed order.
        for (Map.Entry entry : (Set<Map.Entry>) infoMap.entrySet()) {
            sb.append(entry.getKey() + "=" + entry.getValue() + "\n");
        }

        StringWriter writer = new StringWriter();
        PrintWriter printWriter = new PrintWriter(writer);
        e.printStackTrace(printWriter);
        // Each cause in the chain is printed after the top-level trace.
        Throwable cause = e.getCause();
        while (cause != null) {
            cause.printStackTrace(printWriter);
            cause = cause.getCause();
        }
        printWriter.close();
        String result = writer.toString();
        sb.append(result);

        try {
            long timeStamp = System.currentTimeMillis();
            // The name pattern is crash-yyyy-MM-dd-HH-mm-ss-<epoch millis>.log, so two crashes in
            // the same second still get distinct names.
            String fileName = "crash-" + dateFormat.format(new Date()) + "-" + timeStamp + ".log";
            //保存文件
            if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                File sdcardDir = context.getExternalCacheDir();
                File crashDir = new File(sdcardDir, "crash");
                if (!crashDir.exists()) {
                    crashDir.mkdirs();
                }

                File file = new File(crashDir, fileName);
                FileOutputStream fos = new FileOutputStream(file);
                // The finally block closes the stream even if the write throws.
                try {
                    fos.write(sb.toString().getBytes());
                } finally {
                    fos.close();
                }

            }
            return fileName;
        } catch (Exception e2) {
            Log.e("CrashHandler", "an error occured while writing file...", e2);
        }
        return null;
    }
}
