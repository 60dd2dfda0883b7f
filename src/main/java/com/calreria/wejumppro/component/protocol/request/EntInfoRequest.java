/*
 * Requests "EntInfo" with an empty body and parses the user details into an EntInfoEntity whose
 * identity is the hashed user id. The top-level name, phone and auth-status fields are read
 * directly. Two nested objects, "auth" and "profile", fill two sub-records using the same
 * key-to-field mapping. Either nested object may be missing, which leaves that sub-record as
 * EntInfoEntity created it. Any exception is logged under "applog" and makes the result null.
 */
package com.calreria.wejumppro.component.protocol.request;

import com.calreria.wejumppro.app.WeJumpProApp;
import com.calreria.wejumppro.entity.EntInfoEntity;
import com.calreria.wejumppro.protocol.ProtocolCallback;
import com.calreria.wejumppro.protocol.ProtocolRequest;
import com.calreria.wejumppro.util.Logger;

import org.json.JSONObject;

/**
 * 获取用户相关信息
 */
public class EntInfoRequest extends ProtocolRequest {

    @Override
    protected BaseResponse parseResult(JSONObject rspObj) {
        return parseEntInfo(rspObj);
    }

    public EntInfoRequest(ProtocolCallback callback) {
        super(callback);
    }

    @Override
    protected void buildBody() {
    }

    @Override
    protected String buildFuncName() {
        return "EntInfo";
    }

    protected EntInfoEntity parseEntInfo(JSONObject rspObj) {
        EntInfoEntity entity = null;
        if (rspObj != null) {
            try {
                entity = new EntInfoEntity();
                entity.identity = WeJumpProApp.getHashedUid();
                entity.name = rspObj.optString("name");
                entity.phone = rspObj.optString("phone");
                entity.authStr = rspObj.optString("authStr");
                // The top-level "authStatus" is separate from the "auth" number inside the nested
                // objects, which goes to userState.
                entity.authStatus = rspObj.optInt("authStatus");

                JSONObject authObj = rspObj.optJSONObject("auth");
                if (authObj != null) {
                    // Key names differ from field names: "company" is the numeric cpId,
                    // "companyName" is the name, "title" is the position, and "auth" and
                    // "authName" are the user state and its label.
                    entity.auth.cpEmail = authObj.optString("email");
                    entity.auth.cpId = authObj.optInt("company");
                    entity.auth.cpName = authObj.optString("companyName");
                    entity.auth.cpPosition = authObj.optString("title");
                    entity.auth.userState = authObj.optInt("auth");
                    entity.auth.userStateName = authObj.optString("authName");
                    entity.auth.name = authObj.optString("name");
                }

                JSONObject profileObj = rspObj.optJSONObject("profile");
                if (profileObj != null) {
                    // Uses the same key mapping as the auth block, but writes into the profile
                    // record.
                    entity.profile.cpEmail = profileObj.optString("email");
                    entity.profile.cpId = profileObj.optInt("company");
                    entity.profile.cpName = profileObj.optString("companyName");
                    entity.profile.cpPosition = profileObj.optString("title");
                    entity.profile.userState = profileObj.optInt("auth");
                    entity.profile.userStateName = profileObj.optString("authName");
                    entity.profile.name = profileObj.optString("name");
                }
            } catch (Exception e) {
                Logger.error("applog", e.getMessage());
                entity = null;
            }
        }
        return entity;
    }

}
