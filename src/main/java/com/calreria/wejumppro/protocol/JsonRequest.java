/*
 * Builds the JSON envelope for one server call. The constructor fills fixed header fields (app,
 * service, function name, client version and the current access token) plus an empty request
 * object. putParam adds parameters into that object, and toBytes serializes the whole envelope,
 * logging a copy with the token masked.
 */
package com.calreria.wejumppro.protocol;

import com.calreria.wejumppro.app.WeJumpProApp;
import com.calreria.wejumppro.util.AppUtils;
import com.calreria.wejumppro.util.Logger;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonRequest {

    /**
     * Computed once when the class loads, so every request carries the same version string.
     */
    private static String clientVersion = "";

    static {
        clientVersion = "Android-" + AppUtils.getAppVersion();
    }
    private JSONObject payload = new JSONObject();

    public JsonRequest(String funcName) throws JSONException {
        buildHeader(funcName);
    }

    /**
     * Returns false only when the nested request object is missing or the put throws; the
     * JSONException is printed, not rethrown.
     */
    public boolean putParam(String key, Object value) {
        boolean result = false;
        try {
            JSONObject request = payload.getJSONObject("request");
            request.put(key, value);
            result = true;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return result;
    }

    public byte[] toBytes() {
        String data = payload.toString();
        Logger.debug("pavel", "req: " + hideToken(data));
        return data.getBytes();
    }

    // 日志中隐去accessToken
    private static String hideToken(String data) {
        try {
            // Reparses the serialized text so the masking changes a separate copy and never the
            // payload that is sent.
            JSONObject copy = new JSONObject(data);
            copy.put("accessToken", "***");
            return copy.toString();
        } catch (JSONException e) {
            return "";
        }
    }

    private void buildHeader(String funcName) throws JSONException {
        payload.put("app", "wejumppro");
        payload.put("servname", "ntk");
        payload.put("funcname", funcName);
        payload.put("version", clientVersion);
        payload.put("accessToken", WeJumpProApp.getToken());
        JSONObject request = new JSONObject();
        payload.put("request", request);
    }
}
