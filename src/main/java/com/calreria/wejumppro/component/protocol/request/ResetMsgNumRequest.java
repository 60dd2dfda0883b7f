/*
 * Sends "Resume_ResetMsgNum" with one integer type parameter and reads back a CommonEntity whose
 * only filled field is the server time.
 */
package com.calreria.wejumppro.component.protocol.request;

import com.calreria.wejumppro.entity.CommonEntity;
import com.calreria.wejumppro.protocol.ProtocolCallback;
import com.calreria.wejumppro.protocol.ProtocolRequest;

import org.json.JSONObject;

public class ResetMsgNumRequest extends ProtocolRequest {

    private int type;


    public ResetMsgNumRequest(ProtocolCallback callback,int type) {
        super(callback);
        this.type = type;
    }

    @Override
    protected void buildBody() {
        putParam("type", type);
    }

    @Override
    protected String buildFuncName() {
        return "Resume_ResetMsgNum";
    }

    @Override
    protected BaseResponse parseResult(JSONObject json) {
        CommonEntity result = null;
        if (json != null) {
            result = new CommonEntity();
            try {
                // optInt yields 0 when "time" is absent or not numeric, so a reply without it
                // still gives an entity, not null.
                result.time = json.optInt("time");
            } catch (Exception ex) {
                result = null;
            }
        }
        return result;
    }
}
