/*
 * Base class for one server call. The constructor stamps a start time, holds the callback weakly
 * and builds a JsonRequest for the subclass's function name; subclasses add parameters in
 * buildBody, which encodeBody runs just before serializing. RequestManager sends the request and
 * records its send time by seqNo. The response then flows through onResponse, which checks the
 * code, hands the result object to parseResult and notifies the callback, while the failure,
 * timeout and cancel paths notify it too. Each outcome appends a timing line to Protocol.txt in
 * the external cache directory when a send time exists.
 */
package com.calreria.wejumppro.protocol;

import android.text.TextUtils;
import android.util.Log;

import com.calreria.libs.net.http.ResultBase;
import com.calreria.wejumppro.R;
import com.calreria.wejumppro.app.WeJumpProApp;
import com.calreria.wejumppro.component.protocol.request.BaseResponse;
import com.calreria.wejumppro.util.AppUtils;
import com.calreria.wejumppro.util.Logger;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.lang.ref.WeakReference;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 协议请求基类。
 *
 */
public abstract class ProtocolRequest
{
    /**
     * Shared by all instances and read once per construction by seqNo's initializer, so the first
     * request gets 100, the next 101, and so on; the number is the key in RequestManager's pending
     * and requestTimes maps.
     */
    private static volatile AtomicInteger seqCounter = new AtomicInteger(100);
    
    public static String STATISTIC_KEY = "Statistic.Request.Counter";
    public static String LOG_FORMAT = "[SeqNo:%d] [Cmd:%s] ALL = %dms |INIT = %dms |QUEUE = %dms |NETWORK = %dms |REQ_SIZE = %db |RSP SIZE = %db |DECOMPRESSED RSP SIZE = %db";
    
    private File logFile;
    private DateFormat timeFormat;

    /**
     * Held weakly so a pending request does not keep its listener alive; once the listener is
     * collected, getCallback returns null and every notification is skipped.
     */
    protected WeakReference callbackRef;
    protected JsonRequest requestBody;
    protected String funcName;
    /**
     * Passed on as the HTTP timeout by ProtocolHttpRequest; this class has no setter, so every
     * request waits 30000 ms.
     */
    private int timeoutMs = 30000;
    protected int seqNo = seqCounter.getAndIncrement();

    private boolean logEnabled = false;
    
    protected long startTime;
    protected long requestSize;
    /**
     * -1 means unmarked; markQueueStart and markNetworkStart set a value only while it is zero or
     * less, so the first mark sticks and later calls are ignored.
     */
    protected long networkStartTime = -1;
    protected long queueStartTime = -1;
    
    protected String debugInfo = null;

    public ProtocolRequest(ProtocolCallback listener)
    {
        timeFormat = new SimpleDateFormat("yyyy-MM-dd-HH:mm:ss:SSS");
        init(listener);
    }

    public ProtocolRequest(ProtocolCallback listener, boolean isLogEnable)
    {
        timeFormat = new SimpleDateFormat("yyyy-MM-dd-HH:mm:ss:SSS");
        init(listener);
        this.logEnabled = isLogEnable;
    }

    /**
     * The JsonRequest is built last and calls the subclass's buildFuncName from the superclass
     * constructor, before any subclass field initializer has run, so buildFuncName must not rely
     * on subclass fields. If it throws JSONException, requestBody stays null: putParam then
     * returns false and encodeBody throws IllegalStateException.
     */
    private void init(ProtocolCallback listener)
    {
        startTime = System.currentTimeMillis();
        callbackRef = new WeakReference(listener);
        Logger.debug("lena","protocolrequest init");
        
        File path = WeJumpProApp.instance.getExternalCacheDir();
        logFile = new File(path, "Protocol.txt");
        
        // Creation is best effort; a failure is only printed, and the append-mode streams in the
        // callbacks can also create the file.
        if (!logFile.exists())
        {
            try
            {
                logFile.createNewFile();
            }
            catch (IOException e)
            {
                e.printStackTrace();
            }
        }
        
        try {
            requestBody = new JsonRequest(buildFuncName());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    
    //--------------------------------------------------
    //         helpers
    //--------------------------------------------------

    public byte[] encodeBody()
    {
        // buildBody runs on every call, so encoding twice makes the subclass add its parameters
        // again (put replaces values under the same key); requestSize keeps the byte length of the
        // latest encoding.
        if (requestBody == null)
        {
            throw new IllegalStateException("Request body can not be null while doRequest!");
        }

        buildBody();

        byte[] result = requestBody.toBytes();
        requestSize = result.length;
        return result;
    }
    
    public boolean putParam(String key, Object value)
    {
        if (requestBody != null)
        {
            return requestBody.putParam(key, value);
        }
        return false;
    }

    public ProtocolCallback getCallback()
    {
        return callbackRef != null ? (ProtocolCallback)callbackRef.get() : null;
    }

    public int getTimeoutMs()
    {
        return timeoutMs;
    }

    public String getFuncName()
    {
        // Cached lazily; onResponse and the log lines read the field directly, so they show null
        // unless this method ran first, as sendRequest does before sending.
        if (funcName == null)
        {
            funcName = buildFuncName();
        }
        return funcName;
    }

    public int getSeqNo()
    {
        return seqNo;
    }

    public void markQueueStart()
    {
        if(queueStartTime <= 0){
            queueStartTime = System.currentTimeMillis();
        }
    }
    
    public void markNetworkStart()
    {
        if(networkStartTime <= 0){
            networkStartTime = System.currentTimeMillis();
        }
    }
    
    //----------------------------------------------------------
    //          methods need to override by sub-class
    //---------------------------------------------------------
    protected abstract void buildBody();

    /**
     * Receives the response's result object, or null when it has none, and only when code is 0;
     * returning null turns the response into failure code 104.
     */
    protected abstract BaseResponse parseResult(JSONObject result);

    /**
     * Runs during construction and again from getFuncName when the cached name is null.
     */
    protected abstract String buildFuncName();

    public String getExtraInfo(){
        return "";
    }
    
    //----------------------------------------------------------
    //          callback
    //---------------------------------------------------------
    public void onResponse(long rspTime, String encoding, byte[] rawData)
    {
        Logger.debug("lena","funcname = "+funcName + " No = "+ seqNo);
        // When the callback is collected or disabled, nothing is decoded, logged or reported.
        if (getCallback() == null || !getCallback().isEnabled()){
            return;
        }

        ResponseStatus rs = new ResponseStatus();
        rs.seqNo = seqNo;
        // Send times are stored by RequestManager when it sends; without one, no timing line is
        // appended. The line holds the start time, elapsed ms, outcome, command and seqNo.
        if(RequestManager.getInstance().getRequestTimes().get(seqNo) != null ){
            long start = (Long) RequestManager.getInstance().getRequestTimes().get(seqNo);
            long cost = System.currentTimeMillis() - start;
            Logger.debug("lena","costTime = "+cost);
            
            String string = "开始时间:"+timeFormat.format(new Date(start)) + " 共花费时间:" + cost +
                    "ms : RequestSuccess [cmd=" + this.funcName + " ; seqNo=" + this.seqNo +"]\n";
            byte[] buffer = string.getBytes();
            try
            {
                FileOutputStream fout = new FileOutputStream(logFile,true);
                fout.write(buffer);
                fout.flush();
                fout.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        
        try {
            String responseText = "";
            // UTF-8 unless the server names a charset; an unknown name lands in the
            // UnsupportedEncodingException branch as code 101.
            String charset = "utf-8";
            if (!TextUtils.isEmpty(encoding)){
                charset = encoding;
            }

            responseText = new String(rawData, charset);

            JSONObject rootJson = new JSONObject(responseText);
            Logger.debug("pavel", "rsp json:" + rootJson);
            // A missing code reads as -1, so only an explicit 0 succeeds. Example:
            // {"code":3,"msg":"busy"} yields a BusinessErrorResult with code 3 and message busy;
            // without msg, the message is the formatted default holding 3.
            int code = rootJson.optInt("code", -1);
            
            String defMsg = String.format(AppUtils.getStringRes(R.string.error_tips_common2),
                    code);
            String msg = rootJson.optString("msg", defMsg);
            
            rs.code = code;
            rs.message = msg;

            if (code != 0)
            {
                onRequestFailed(new BusinessErrorResult(this, seqNo, rs));
                return;
            }

            JSONObject result = rootJson.optJSONObject("result");

            BaseResponse response = parseResult(result);

            if (response != null)
            {
                response.mSeqNo = seqNo;
                response.code = code;
                response.msg = msg;
                // Checked again since the weak reference may have cleared, or the callback been
                // disabled, during parsing.
                if(getCallback() != null && getCallback().isEnabled()){
                    getCallback().onSucceeded(response);
                }
            }
            else
            {
                rs.code = 104;
                rs.message = String.format(AppUtils.getStringRes(R.string.response_status_parse_error_default), rs.code);
                onRequestFailed(new EmptyResponseResult(this, seqNo, rs));
                return;
            }
        }
        catch (UnsupportedEncodingException e)
        {
            e.printStackTrace();

            rs.code = 101;
            rs.message = String.format(AppUtils.getStringRes(R.string.response_status_parse_error_default), rs.code);
            onRequestFailed(new UnsupportedEncodingResult(this, seqNo, rs));
        }
        catch (JSONException e)
        {
            e.printStackTrace();
            
            // Malformed text, or a root that is not a JSON object, ends here as code 102.
            rs.code = 102;
            rs.message = String.format(AppUtils.getStringRes(R.string.response_status_parse_error_default), rs.code);
            onRequestFailed(new JsonParseErrorResult(this, seqNo, rs));
        }
    }

    /**
     * Notifies the callback first, then appends a RequestFailed timing line; both are skipped when
     * the callback is gone or disabled.
     */
    public void onRequestFailed(ResultBase cause)
    {
        Log.v("oskar","onRequestFailed FailDescription="+cause);

        if(getCallback() == null || !getCallback().isEnabled()){
            return;
        }

        getCallback().onFailed(cause);
        if(RequestManager.getInstance().getRequestTimes().get(seqNo) != null ){
            long start = (Long) RequestManager.getInstance().getRequestTimes().get(seqNo);
            long cost = System.currentTimeMillis() - start;
            String string = "开始时间:"+timeFormat.format(new Date(start))+" 共花费时间:"+cost +
                    "ms : RequestFailed [cmd=" + this.funcName + " ; seqNo=" + this.seqNo +"]\n";
            byte[] buffer = string.getBytes();
            try
            {
                FileOutputStream fout = new FileOutputStream(logFile,true);
                fout.write(buffer);
                fout.flush();
                fout.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Same order as onRequestFailed, with onTimeout and a RequestTimeout line.
     */
    public void onRequestTimeout()
    {
        Log.v("oskar","onRequestTimeout ");
        
        if(getCallback() == null || !getCallback().isEnabled()){
            return;
        }

        getCallback().onTimeout();
        if(RequestManager.getInstance().getRequestTimes().get(seqNo) != null ){
            long start = (Long) RequestManager.getInstance().getRequestTimes().get(seqNo);
            long cost = System.currentTimeMillis() - start;
            String string = "开始时间:"+timeFormat.format(new Date(start))+" 共花费时间:"+cost +
                    "ms : RequestTimeout [cmd=" + this.funcName + " ; seqNo=" + this.seqNo +"]\n";
            byte[] buffer = string.getBytes();
            try
            {
                FileOutputStream fout = new FileOutputStream(logFile,true);
                fout.write(buffer);
                fout.flush();
                fout.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Reached from RequestManager.removeRequest after the HTTP request is cancelled; same order as
     * the other outcomes.
     */
    public void onRequestCanceled()
    {
        Log.v("oskar","onRequestCanceled");
        
        if(getCallback() == null || !getCallback().isEnabled()){
            return;
        }

        getCallback().onCanceled();
        if(RequestManager.getInstance().getRequestTimes().get(seqNo) != null ){
            long start = (Long) RequestManager.getInstance().getRequestTimes().get(seqNo);
            long cost = System.currentTimeMillis() - start;
            String string = "开始时间:"+timeFormat.format(new Date(start))+" 共花费时间:"+cost +
                    "ms : RequestCanceled [cmd=" + this.funcName + " ; seqNo=" + this.seqNo +"]\n";
            byte[] buffer = string.getBytes();
            try
            {
                FileOutputStream fout = new FileOutputStream(logFile,true);
                fout.write(buffer);
                fout.flush();
                fout.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
