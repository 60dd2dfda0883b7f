/*
 * Submits an enterprise verification built from a caller's EntVerifyEntity. It returns the same
 * object once the server confirms the request with a time.
 */
package com.calreria.wejumppro.component.protocol.request;

import android.text.TextUtils;

import com.calreria.wejumppro.entity.EntVerifyEntity;
import com.calreria.wejumppro.protocol.ProtocolCallback;
import com.calreria.wejumppro.protocol.ProtocolRequest;

import org.json.JSONObject;

/**
 * 企业认证
 */
public class EntVerifyRequest extends ProtocolRequest {

    @Override
    protected BaseResponse parseResult(JSONObject rspObj) {
        return parseEntVerify(rspObj);
    }

    public EntVerifyRequest(ProtocolCallback callback, EntVerifyEntity entity) {
        super(callback);
        this.entity = entity;
    }

    EntVerifyEntity entity;

    @Override
    protected void buildBody() {
        // The entity's name, company name, company id, email and position are sent as "name",
        // "company", "companyId", "email" and "job".
        putParam("name", entity.name);
        putParam("company", entity.cpName);
        putParam("companyId", entity.cpId);
        putParam("email", entity.cpEmail);
        putParam("job", entity.cpPosition);
    }

    @Override
    protected String buildFuncName() {
        return "EntVerify";
    }

    /**
     * On success it returns the stored request entity with its time filled in, not a new object. A
     * missing or empty "time" gives null.
     */
    protected EntVerifyEntity parseEntVerify(JSONObject rspObj) {
        EntVerifyEntity rcEntity = null;
        if (rspObj != null) {
            String time = rspObj.optString("time");
            if (!TextUtils.isEmpty(time)) {
                entity.time = time;
                rcEntity = entity;
            }
        }
        return rcEntity;
    }

}
