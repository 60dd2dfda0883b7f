/*
 * Holds process-wide state and wires this package together. onCreate only records the static
 * instance and installs CrashHandler. initApp then starts the local service, push, stats and image
 * loading, listens for connectivity, subscribes to login events, and sends the app-init request
 * and any crash logs. The app owns the EventBus and the main-looper handler that the callbacks
 * use, plus the token cache behind the static getters. Those getters read instance, so onCreate
 * must have run first.
 */
package com.calreria.wejumppro.app;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiskCache;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.utils.StorageUtils;
import com.calreria.libs.crypto.Md5Digest;
import com.calreria.wejumppro.MainTabActivity;
import com.calreria.wejumppro.component.protocol.request.AppInitRequest;
import com.calreria.wejumppro.component.protocol.request.ConfigRequest;
import com.calreria.wejumppro.component.protocol.request.FeedbackRequest;
import com.calreria.wejumppro.config.CacheKeys;
import com.calreria.wejumppro.dao.DaoMaster;
import com.calreria.wejumppro.dao.DaoSession;
import com.calreria.wejumppro.dao.DatabaseName;
import com.calreria.wejumppro.dao.DatabaseUpgradeHelper;
import com.calreria.wejumppro.dao.SchemaOpenHelper;
import com.calreria.wejumppro.entity.AppInitEntity;
import com.calreria.wejumppro.entity.Token;
import com.calreria.wejumppro.protocol.ProtocolCallback;
import com.calreria.wejumppro.protocol.RequestManager;
import com.calreria.wejumppro.service.WJLocalService;
import com.tencent.android.tpush.XGPushConfig;
import com.tencent.android.tpush.XGPushManager;
import com.tencent.stat.StatConfig;
import com.tencent.stat.StatService;
import com.umeng.analytics.b;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.List;

public class WeJumpProApp extends Application implements Handler.Callback, Subscriber {
    public static WeJumpProApp instance = null;

    /**
     * Subscriptions will be held here.
     * */
    private final EventBus eventBus = new EventBus();

    private Event loginEvent;
    private DaoMaster daoMaster;
    private DaoSession daoSession;

    /**
     * Used to indicate whether the app has logged in the server.
     * */
    private Token token = null;
    private List cachedList = null;

    /**
     * Bound to the main looper. Other classes post runnables to it, and posted runnables bypass
     * handleMessage.
     */
    Handler handler = new Handler(Looper.getMainLooper(), this);

    private String placeholder = "";
    private String unusedText = "";

    /**
     * AppInitCallback clears this when the server demands a forced upgrade; initApp sets it back
     * to true.
     */
    boolean updateAllowed = true;
    /**
     * Set once trackStats has run, so AppInitCallback does not start tracking a second time.
     */
    boolean statsEnabled = false;
    /**
     * Marks when the app-init request is sent. AppInitCallback measures its 5000 ms minimum prompt
     * delay from this time.
     */
    long appStartTime;
    long lastCheckTime;

    private boolean ready = false;
    private boolean notLoggedIn = false;
    /**
     * True while a config request is in flight. requestConfig sets it, and ConfigCallback clears
     * it on success, failure or cancellation.
     */
    Boolean configRequesting = false;
    public String pushToken = null;

    public boolean pushEnabled = false;
    public boolean mainScreenAlive = false;
    private BroadcastReceiver connectivityReceiver = new ConnectivityReceiver(this);

    private ProtocolCallback feedbackCallback = new FeedbackCallback(this);

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;

        // Installing the handler here, before initApp, means crashes during startup are logged
        // too.
        CrashHandler.getInstance().init(getApplicationContext());
    }

    @Override
    public void onTerminate() {
        // 程序终止的时候执行
        super.onTerminate();
        // Removes the login subscription by its tag. loginEvent is null if initApp never ran, and
        // the bus ignores a null event.
        unsubscribe(loginEvent);
        instance = null;
    }

    @Override
    public void onLowMemory() {
        // 低内存的时候执行
        super.onLowMemory();
    }

    /**
     * Configures the shared ImageLoader with three worker threads and LIFO order, so the newest
     * requests load first. It keeps one cached size per image in memory and uses an unlimited disk
     * cache with MD5-named files. It reads the static instance, so onCreate must have run.
     */
    private static void initImageLoader() {

        /*
         * CacheDir
		 */
        File cacheDir = StorageUtils.getCacheDirectory(instance);
        Log.d("cacheDir", cacheDir.getPath());
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
                instance).threadPoolSize(3).threadPriority(3)
                .denyCacheImageMultipleSizesInMemory().diskCacheFileNameGenerator(new Md5FileNameGenerator())
                .tasksProcessingOrder(QueueProcessingType.LIFO)
                .diskCache(new UnlimitedDiskCache(cacheDir)).build();
        ImageLoader.getInstance().init(config);
    }

    private void initServices() {
        startLocalService(true);
        registerPush();

        b.c(this);

        // A cached reply that enables stats starts tracking now, before the new reply arrives.
        // statsEnabled then stops AppInitCallback from starting it again.
        AppInitEntity initEntity = AppInitEntity.getCache();
        if (initEntity != null && initEntity.isStats()) {
            trackStats();
            statsEnabled = true;
        }
    }

    private void registerPush() {

		/* 控制台是否打印注册信息 Log */
        XGPushConfig.enableDebug(this, false);

        // Push is bound to the account "user" plus the uid, for example user42 for uid 42. With no
        // valid token the uid is empty, and the device is unregistered instead.
        String uid = getUid();

        if (!TextUtils.isEmpty(uid)) {

			/* 注册信鸽推送 */
            XGPushManager.registerPush(WeJumpProApp.instance, "user" + uid);

        } else {

			/* 注销信鸽推送 */
            XGPushManager.unregisterPush(WeJumpProApp.instance);
        }
    }

    private void startLocalService(boolean force) {
        Intent intent = new Intent(WeJumpProApp.instance, WJLocalService.class);
        startService(intent);
    }

    /* 数据统计 */
    final void trackStats() {

        StatService.trackCustomEvent(this, "onCreate", "");

        // Init the stats for native panic report plugin.
        StatConfig.initNativeCrashReport(this, "");

        b.c(this);
        b.a(false);
    }

    public String getCacheDirPath() {
        File cacheDir = WeJumpProApp.instance.getDir("wejumppro",
                MODE_PRIVATE);
        return cacheDir.getAbsolutePath();
    }

    public static boolean isLoggedIn() {
        // The token is loaded from cache on first use and kept. Validity is checked on every call,
        // so an invalid token reads as logged out.
        if (instance.token == null) {
            instance.token = Token.getCacheToken();
        }
        return instance.token != null ? instance.token.isValid() : false;
    }

    public synchronized static String getToken() {
        if (instance.token == null) {
            instance.token = Token.getCacheToken();
        }
        // Returns an empty string rather than null when there is no valid token.
        return instance.token != null && instance.token.isValid() ? instance.token.token
                : "";
    }

    public synchronized static String getUid() {
        if (instance.token == null) {
            instance.token = Token.getCacheToken();
        }
        return instance.token != null && instance.token.isValid() ? instance.token.uid
                : "";
    }

    public static String getHashedUid() {
        return Md5Digest.md5(getUid());
    }

    /**
     * Call this after the cached token changes, so the getters stop using the old one.
     */
    public synchronized static void reloadToken() {
        instance.token = Token.getCacheToken();
    }

    public synchronized static void setToken(Token token) {
        instance.token = token;
    }

    /**
     * 订阅事件.
     * */
    public void subscribe(Subscriber subscriber, Event event) {
        eventBus.subscribe(subscriber, event);
    }

    /**
     * 触发事件.
     * */
    public void postEvent(Event event) {
        eventBus.post(event);
    }

    public void unsubscribe(Event event) {
        eventBus.removeSubscriptions(event);
    }

    /**
     * 启动App及初始化一些服务.
     * */
    public void initApp() {
        // Once per process: SplashActivity runs again after a logout, and a second run would
        // register the receiver and the login subscription twice.
        if (loginEvent != null) {
            return;
        }
        updateAllowed = true;
        notLoggedIn = TextUtils.isEmpty(getUid());

        initServices();
        initImageLoader();

        // 监听网络状态
        IntentFilter filter = new IntentFilter();
        filter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
        registerReceiver(connectivityReceiver, filter);

        // The subscription holds this Event only weakly, so keeping it in loginEvent keeps the
        // login subscription alive. Its timestamp tag lets onTerminate remove exactly this one.
        loginEvent = new Event(100003, 100005);
        loginEvent.key = "LOGIN_REGISTER_RESUALT";
        loginEvent.tag = "app_" + System.currentTimeMillis();

        subscribe(WeJumpProApp.this, loginEvent);
        Log.v("mike", "onRequestSuccess => initApp");
        // Set just before the request goes out, so AppInitCallback's delay is measured from it.
        appStartTime = System.currentTimeMillis();
        RequestManager.getInstance().sendRequest(new AppInitRequest(appInitCallback, true));
        sendCrashLogs();
    }

    /**
     * Sends each crash log CrashHandler left behind as feedback; feedbackCallback deletes one log
     * per success.
     */
    private void sendCrashLogs() {
        File[] logs = new File(getExternalCacheDir(), "crash").listFiles();
        for (int i = 0; logs != null && i < logs.length; i++) {
            try {
                // Each log is read whole into one array sized from the file length and sent as
                // UTF-8 text. A failed read skips that log and moves on to the next.
                byte[] data = new byte[(int) logs[i].length()];
                DataInputStream in = new DataInputStream(new FileInputStream(logs[i]));
                in.readFully(data);
                in.close();
                RequestManager.getInstance().sendRequest(new FeedbackRequest(feedbackCallback, new String(data, "UTF-8")));
            } catch (IOException e) {
                Log.e("CrashHandler", "crash log not sent", e);
            }
        }
    }

    @Override
    public void onEvent(Event event) {
        // The bus delivers loginEvent itself, so its tag matches. Anything else, or a call before
        // initApp, is ignored.
        if (loginEvent == null || event == null || !loginEvent.tag.equals(event.tag)) {
            return;
        }

        switch (event.code) {

            case 100003:
            case 100005:
                // For either subscribed code, once a valid uid exists, restarts the local service
                // and registers push under that account.
                String uid = getUid();
                if (!TextUtils.isEmpty(uid)) {
                    startLocalService(true);
                    XGPushManager.registerPush(WeJumpProApp.instance, "user" + uid);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Returning true marks every message as handled; no message-specific work is done.
        return true;
    }

    /**
     * Field initializers run at construction, so this callback exists before initApp sends the
     * request, even though it is declared after the methods.
     */
    ProtocolCallback appInitCallback = new AppInitCallback(this);

    public android.content.SharedPreferences getPrefs() {
        return super
                .getSharedPreferences(CacheKeys.deviceKey, MODE_PRIVATE);
    }

    public synchronized static ImageLoader getImageLoader() {
        // Configures the loader lazily if initApp has not done so yet.
        if (!ImageLoader.getInstance().isInited()) {
            initImageLoader();
        }
        return ImageLoader.getInstance();
    }

    public static void launchMainTab(Context ctx) {
        if (ctx != null) {
            Intent intent = new Intent();
            intent.setClass(ctx, MainTabActivity.class);
            // With CLEAR_TOP, activities above an existing MainTabActivity are finished. The exit
            // extra is set to 1 for that activity to read.
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra("exit", 1);
            ctx.startActivity(intent);
        }
    }

    public boolean isUpdateAllowed() {
        return updateAllowed;
    }

    public boolean isStatsEnabled() {
        return statsEnabled;
    }

    public DaoMaster getDaoMaster() {
        if (daoMaster == null) {

            // The database is opened through DatabaseUpgradeHelper on the first call, and the
            // DaoMaster is reused afterwards.
            SchemaOpenHelper helper = new DatabaseUpgradeHelper(this, DatabaseName.databaseName, null);

            daoMaster = new DaoMaster(helper.getWritableDatabase());

        }


        return daoMaster;
    }

    public DaoSession getDao() {

        // Creates one session from the lazily opened DaoMaster and returns the same one on later
        // calls.
        if (daoSession == null) {

            if (daoMaster == null) {
                getDaoMaster();
            }

            if (daoMaster != null) {
                daoSession = daoMaster.createSession();
            } else {
                daoSession = null;
            }
        }
        return daoSession;
    }

    public void setReady(boolean ready) {
        this.ready = ready;
    }

    public boolean isReady() {
        return ready;
    }

    /**
     * Returns true without sending when a request is already pending, and false after starting a
     * new one.
     */
    public boolean requestConfig() {
        synchronized (configRequesting) {
            if (configRequesting) {
                return true;
            }
            configRequesting = true;

            RequestManager.getInstance().sendRequest(new ConfigRequest(configCallback));
        }
        return false;
    }

    ProtocolCallback configCallback = new ConfigCallback(this);
}
