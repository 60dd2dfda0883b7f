/*
 * Sends any named call whose body is copied from a caller's map, and reduces the reply to a
 * CommonEntity stamped with the current time in seconds.
 */
package com.calreria.wejumppro.component.protocol.request;

import com.calreria.wejumppro.entity.CommonEntity;
import com.calreria.wejumppro.protocol.ProtocolCallback;
import com.calreria.wejumppro.protocol.ProtocolRequest;

import java.util.Map;
import java.util.Set;

import org.json.JSONObject;

public class CommonRequest extends ProtocolRequest {

    @Override
    protected BaseResponse parseResult(JSONObject rspObj) {
        return parseCommon(rspObj);
    }

    /**
     * apiName is static and holds fn only while the constructor runs. After create returns, it is
     * null again, so buildFuncName returns the name only during construction.
     */
    public static CommonRequest create(ProtocolCallback callback, String fn, Map params) {
        apiName = fn;
        CommonRequest request = new CommonRequest(callback, params);
        apiName = null;
        return request;
    }

    private static String apiName;

    Map params;

    private CommonRequest(ProtocolCallback callback, Map params) {
        super(callback);
        this.params = params;
    }

    @Override
    protected void buildBody() {
        // Each map entry is sent as a parameter under its own key.
        Set<String> set = params.keySet();
        for (String key : set) {
            putParam(key, params.get(key));
        }
    }

    @Override
    protected String buildFuncName() {
        return apiName;
    }

    protected CommonEntity parseCommon(JSONObject rspObj) {
        CommonEntity entity = new CommonEntity();
        // Milliseconds divided by 1000 give whole seconds, which are then narrowed to an int.
        entity.time = (int) (System.currentTimeMillis() / 1000);
        return entity;
    }

}
