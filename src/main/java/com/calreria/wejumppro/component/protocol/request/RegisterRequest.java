/*
 * Builds the "Register" call: the constructor stores the phone number, verification code and
 * registration flag, buildBody sends them along with a device id, and parseResult turns the reply
 * into a Token that holds the access token and uid.
 */
package com.calreria.wejumppro.component.protocol.request;

import android.text.TextUtils;

import com.calreria.wejumppro.entity.Token;
import com.calreria.wejumppro.protocol.ProtocolCallback;
import com.calreria.wejumppro.protocol.ProtocolRequest;
import com.calreria.wejumppro.util.AppUtils;

import org.json.JSONObject;

public class RegisterRequest extends ProtocolRequest {

    private String phoneNum = "";
    private String verifyCode = "";
    private String password = "";
    private String nickname = "";
    /**
     * Sent as "isReg"; the default of 1 never reaches the server, because the constructor always
     * overwrites it.
     */
    private int isReg = 1;

    public RegisterRequest(ProtocolCallback callback, String phoneNum, String verifyCode, String password, int isReg) {
        super(callback);
        this.phoneNum = phoneNum;
        this.verifyCode = verifyCode;
        this.password = password;
        this.isReg = isReg;
    }

    @Override
    protected void buildBody() {
        putParam("phoneNum", this.phoneNum);
        putParam("uuid", AppUtils.getDeviceUuid());
        putParam("verifyCode", this.verifyCode);
        putParam("isReg", this.isReg);
        // The nickname is sent only when non-empty, so an empty value leaves the key out of the
        // body instead of sending "".
        if (!TextUtils.isEmpty(nickname)) {
            putParam("nickname", this.nickname);
        }
    }

    @Override
    protected String buildFuncName() {
        return "Register";
    }

    @Override
    protected BaseResponse parseResult(JSONObject json) {
        return parseToken(json);
    }

    /**
     * A null reply gives null; a missing "accessToken" or "uid" key becomes an empty string,
     * because optString with a default does not throw.
     */
    protected Token parseToken(JSONObject json) {
        Token result = null;
        if (json != null) {
            result = new Token();
            try {
                result.token = json.optString("accessToken", "");
                result.uid = json.optString("uid", "");
            } catch (Exception ex) {
                result = null;
            }
        }
        return result;
    }
}
