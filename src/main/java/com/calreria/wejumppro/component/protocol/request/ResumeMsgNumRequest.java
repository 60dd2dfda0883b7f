/*
 * Sends "Resume_GetMsgNum" with an empty body and parses the counts of approved and rejected
 * resume messages, tagged with the current user's hashed uid.
 */
package com.calreria.wejumppro.component.protocol.request;

import com.calreria.wejumppro.app.WeJumpProApp;
import com.calreria.wejumppro.entity.ResumeRedNumEntity;
import com.calreria.wejumppro.protocol.ProtocolCallback;
import com.calreria.wejumppro.protocol.ProtocolRequest;

import org.json.JSONException;
import org.json.JSONObject;

public class ResumeMsgNumRequest extends ProtocolRequest {

    public ResumeMsgNumRequest(ProtocolCallback callback) {
        super(callback);
    }

    @Override
    protected void buildBody() {
    }

    @Override
    protected String buildFuncName() {
        return "Resume_GetMsgNum";
    }

    @Override
    protected BaseResponse parseResult(JSONObject json) {
        return parseRedNum(json);
    }

    protected ResumeRedNumEntity parseRedNum(JSONObject json) {
        ResumeRedNumEntity result = null;
        if (json != null) {
            result = new ResumeRedNumEntity();
            try {
                // The identity comes from the app, not the reply, so it is set even when the count
                // keys are missing.
                result.identity = WeJumpProApp.getHashedUid();
                result.approvedNum = json.getInt("succeededMsgNum");
                result.rejectedNum = json.getInt("failedMsgNum");

            } catch (JSONException e) {
                // The exception is only printed and the entity is still returned. A missing
                // "succeededMsgNum" leaves both counts as the new entity had them; a missing
                // "failedMsgNum" keeps the approved count but not the rejected one.
                e.printStackTrace();
            }
        }
        return result;
    }
}
