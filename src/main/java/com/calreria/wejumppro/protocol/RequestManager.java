/*
 * Single process-wide HTTP engine that sends ProtocolRequests to the backend. At start-up it picks
 * the base URL from a chosen IP or the host map of the cached AppInitEntity, falling back to
 * DEFAULT_HOST; switchHost and setCurrentIp can change it later. sendRequest wraps each request,
 * posts it to baseUrl, keeps it in pending by seqNo for cancellation, and records its send time in
 * requestTimes, which ProtocolRequest reads to write its timing log. Outcomes come back through
 * one ProtocolResponseListener bound to this instance.
 */
package com.calreria.wejumppro.protocol;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;

import com.calreria.libs.collections.NullOrEmptyChecks;
import com.calreria.libs.net.http.HttpEngine;
import com.calreria.libs.net.http.RequestListener;
import com.calreria.wejumppro.app.WeJumpProApp;
import com.calreria.wejumppro.config.CacheKeys;
import com.calreria.wejumppro.entity.AppInitEntity;
import com.calreria.wejumppro.util.AppUtils;
import com.calreria.wejumppro.util.Logger;

import java.io.File;
import java.io.IOException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class RequestManager extends HttpEngine
{
    public static final String TAG = RequestManager.class.getSimpleName();
    /**
     * The server's host[:port]; the system property wejumppro.backend points the app at another one.
     */
    public static final String DEFAULT_HOST = System.getProperty("wejumppro.backend", "app.backend.example");
    /**
     * Static and replaced by updateBaseUrl, so requests sent after a host change go to the new
     * address, while ones already built keep the URL they were given.
     */
    public static String baseUrl = String.format("http://%1$s/index.php", DEFAULT_HOST);
    /**
     * Key looked up in the host map; the manifest meta-data IPEnviorment overrides it in
     * loadEnvironmentKey.
     */
    static public String ipEnvironmentKey = "idc";

    // singleton instance
    private static RequestManager instance = new RequestManager(WeJumpProApp.instance);

    private File logFile;
    private DateFormat timeFormat;
    /**
     * Maps seqNo to send time in ms; written after execute and read by ProtocolRequest for its log
     * lines.
     */
    private HashMap requestTimes;
    /**
     * Maps seqNo to the in-flight request for cancellation; removeRequest and finished both remove
     * from it, so it is a concurrent map.
     */
    private final Map<Integer, ProtocolHttpRequest> pending = new ConcurrentHashMap<Integer, ProtocolHttpRequest>();
    private String currentIp = "";

    private RequestManager(Context context) 
    {
        super(context);
        timeFormat = new SimpleDateFormat("yyyy-MM-dd-HH:mm:ss:sss");
        requestTimes = new HashMap();
        
        loadEnvironmentKey();

        // A chosen IP wins over the environment's entry in the host map; with neither, currentIp
        // stays empty and updateBaseUrl uses DEFAULT_HOST.
        AppInitEntity appInitEntity = (AppInitEntity) new AppInitEntity().getCacheData();
        if (appInitEntity != null)
        {
            // 有设定IP就使用设定的IP
            if (!TextUtils.isEmpty(appInitEntity.mCurIP))
            {
                currentIp = appInitEntity.mCurIP;
            }
            // 没有得话就使用服务器上面机房的IP
            else if (appInitEntity.mHostMap.containsKey(ipEnvironmentKey))
            {
                currentIp = (String) appInitEntity.mHostMap.get(ipEnvironmentKey);
            }
        }
        updateBaseUrl();

        rotateProtocolLog();
    }
    
    private void loadEnvironmentKey()
    {
        try {
            PackageManager packageManager = WeJumpProApp.instance.getPackageManager();
            ApplicationInfo applicationInfo = packageManager.getApplicationInfo(WeJumpProApp.instance.getPackageName(), PackageManager.GET_META_DATA);
            String env = applicationInfo.metaData.getString("IPEnviorment");
            if (NullOrEmptyChecks.isNotEmpty(env))
            {
                ipEnvironmentKey = env;
                Logger.debug("lena", "IPEnviorment = " + env);
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }
    
    /**
     * Keeps Protocol.txt, the file ProtocolRequest appends to, at most 12 hours old, checked once
     * at start-up. The creation time lives in preferences, and a file older than 43,200,000 ms is
     * deleted with the time reset to 0. Example: created at hour 0 and started again at hour 13,
     * 13 > 12, so the file is deleted. The whole check is skipped unless external storage is
     * mounted.
     */
    private void rotateProtocolLog()
    {
        String state = Environment.getExternalStorageState();
        if (state.equals(Environment.MEDIA_MOUNTED))
        {
            File path = WeJumpProApp.instance.getExternalCacheDir();
            logFile = new File(path, "Protocol.txt");

            SharedPreferences prefs = AppUtils.getPrefs(WeJumpProApp.instance, "LOCAL_LOG_FILE_KEY");

            try {
                if (!logFile.exists())
                {
                    logFile.createNewFile();
                    prefs.edit().putLong("createTime", System.currentTimeMillis()).commit();
                    Logger.debug("lena", "protocol.txt created createTime = " + prefs.getLong("createTime", 0));
                }
                else
                {
                    long createTime = prefs.getLong("createTime", 0);
                    // 超过12小时则删除日志文件
                    if (System.currentTimeMillis() - createTime > 1000 * 60 * 60 * 12)
                    {
                        logFile.delete();
                        prefs.edit().putLong("createTime", 0).commit();
                        Logger.debug("lena", "protocol.txt deleted createTime = " + prefs.getLong("createTime", 0));
                    }
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
    
    public HashMap getRequestTimes()
    {
        return requestTimes;
    }

    public static RequestManager getInstance()
    {
        return instance;
    }

    /**
     * Returns -1 and sends nothing when WeJumpProApp.instance.isUpdateAllowed() is false.
     * Constructing ProtocolHttpRequest encodes the body, so the subclass's buildBody runs here,
     * and the getFuncName call fills the request's cached name before sending.
     */
    public int sendRequest(ProtocolRequest request)
    {
        int seqNo = -1;
        if (WeJumpProApp.instance.isUpdateAllowed())
        {
            Logger.debug("lena", "send name = " + request.getFuncName() + "no=" + request.getSeqNo());
            ProtocolHttpRequest httpRequest = new ProtocolHttpRequest(request);
            httpRequest.setUrl(baseUrl);
            seqNo = request.getSeqNo();
            pending.put(seqNo, httpRequest);
            execute(httpRequest, listener);
            Log.i(TAG, "Send Request => [seqNo:" + seqNo + "] [cmd:"
                  + request.getFuncName() + "] "+request.getExtraInfo() + " url:" + httpRequest.getUrl());
            requestTimes.put(seqNo, System.currentTimeMillis());
        }
        return seqNo;
    }

    /**
     * Cancels the request sendRequest returned seqNo for, if it is still under way; its callback
     * hears onCanceled.
     */
    public void removeRequest(int seqNo)
    {
        // Removing first means a second call with the same seqNo, or one after finished, does
        // nothing.
        ProtocolHttpRequest httpRequest = pending.remove(seqNo);
        if (httpRequest != null)
        {
            cancel(httpRequest);
            httpRequest.request.onRequestCanceled();
        }
    }

    /**
     * The request got its answer (or failed, timed out or was cancelled).
     */
    void finished(ProtocolRequest request)
    {
        pending.remove(request.getSeqNo());
    }
    
    /**
     * Ignores currentIp and posts to DEFAULT_HOST. The request is not put in pending, so
     * removeRequest cannot cancel it, but its send time is still recorded for the log.
     */
    public int sendRequestToDefaultHost(ProtocolRequest request)
    {
        int seqNo = -1;
        if (WeJumpProApp.instance.isUpdateAllowed())
        {
            ProtocolHttpRequest httpRequest = new ProtocolHttpRequest(request);
            httpRequest.setUrl(String.format("http://%1$s/index.php", DEFAULT_HOST));
            execute(httpRequest, listener);
            seqNo = request.getSeqNo();
            Log.i(TAG, "Send Request => [seqNo:" + seqNo + "] [cmd:"
                  + request.getFuncName() + "] "+request.getExtraInfo() + " url:" + httpRequest.getUrl());
            requestTimes.put(seqNo, System.currentTimeMillis());
        }
        return seqNo;    
    }

    //-------------------------------------------------
    //      request callback
    //-------------------------------------------------
    private RequestListener listener = new ProtocolResponseListener(this);

    /**
     * Ignored for an empty ip, or after switchHost picked a host other than the environment's own,
     * so a later host-map value cannot override that choice.
     */
    public void setCurrentIp(String ip)
    {
        if (!TextUtils.isEmpty(ip) && isFollowingHostMap())
        {
            currentIp = ip;
            updateBaseUrl();
        }
    }

    private void updateBaseUrl()
    {
        if (!TextUtils.isEmpty(currentIp))
        {
            baseUrl = String.format("http://%1$s/index.php", currentIp);
        }
        else
        {
            baseUrl = String.format("http://%1$s/index.php", DEFAULT_HOST);
        }
    }

    /**
     * 选择Host
     * @return 如果切换失败的话返回false
     */
    public boolean switchHost(String hostKey)
    {
        // Strips the ntk@ prefix that isHostKey tests for, so "ntk@x" and "x" pick the same entry.
        // On success it updates the URL, stores whether the chosen key is the environment's own
        // (which re-enables setCurrentIp), and saves the IP as mCurIP so the next start-up uses
        // it. An empty key, no cached entity, an unknown key or an empty IP returns false with
        // nothing changed.
        if (!TextUtils.isEmpty(hostKey))
        {
            AppInitEntity appInitEntity = (AppInitEntity) new AppInitEntity().getCacheData();
            if (appInitEntity != null)
            {
                hostKey = hostKey.replace("ntk@", "");
                if (appInitEntity.mHostMap.containsKey(hostKey))
                {
                    String resultIp = (String) appInitEntity.mHostMap.get(hostKey);
                    if (!TextUtils.isEmpty(resultIp))
                    {
                        currentIp = resultIp;
                        updateBaseUrl();

                        saveFollowingHostMap(ipEnvironmentKey.equals(hostKey));
                        appInitEntity.mCurIP = resultIp;
                        appInitEntity.saveCacheData();
                        return true;
                    }
                }
            }
        }
        return false;
    }

    public boolean isHostKey(String key)
    {
        if(key != null){
            return key.startsWith("ntk@");
        }
        return false;
    }

    /**
     * Whether setCurrentIp takes the AppInit host map's address; false after switchHost chose a
     * host other than the environment's own.
     */
    public boolean isFollowingHostMap()
    {
        // Defaults to true, so a fresh install follows the host map.
        return WeJumpProApp.instance.getPrefs().getBoolean(CacheKeys.idcKey, true);
    }

    private void saveFollowingHostMap(boolean following)
    {
        SharedPreferences prefs =  WeJumpProApp.instance.getPrefs();
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean(CacheKeys.idcKey, following);
        editor.commit();
    }

    public String getCurrentIp() {
        return currentIp;
    }
}
