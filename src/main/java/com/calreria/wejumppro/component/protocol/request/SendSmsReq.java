/*
 * Asks the server, through "NSendSms", to send an SMS code to a phone number, passes the device id
 * along and reads nothing from the reply.
 */
package com.calreria.wejumppro.component.protocol.request;

import com.calreria.wejumppro.protocol.ProtocolCallback;
import com.calreria.wejumppro.protocol.ProtocolRequest;
import com.calreria.wejumppro.util.AppUtils;

import org.json.JSONObject;

public class SendSmsReq extends ProtocolRequest {

    private String phoneNum = "";

    public SendSmsReq(ProtocolCallback callback, String phoneNum) {
        super(callback);
        this.phoneNum = phoneNum;
    }

    @Override
    protected void buildBody() {
        putParam("phoneNum", this.phoneNum);
        // getDeviceUuid returns buildDeviceUuid, so this id matches the one RegisterRequest sends
        // from the same device.
        putParam("uuid", AppUtils.buildDeviceUuid());
    }

    @Override
    protected String buildFuncName() {
        return "NSendSms";
    }

    @Override
    protected BaseResponse parseResult(JSONObject json) {
        // An empty anonymous response is returned for any reply, including null; no field of the
        // reply is read.
        return new BaseResponse() {
        };
    }
}
