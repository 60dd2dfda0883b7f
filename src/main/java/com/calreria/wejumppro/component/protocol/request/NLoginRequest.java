/*
 * A login and registration call, "NLogin", that adds a freshly generated, RSA-encrypted key to
 * RegisterRequest's body and parses the reply into a Token.
 */
package com.calreria.wejumppro.component.protocol.request;

import com.calreria.wejumppro.entity.Token;
import com.calreria.wejumppro.protocol.ProtocolCallback;
import com.calreria.wejumppro.util.AppUtils;

import org.json.JSONObject;

/**
 * 注册，登录接口
 */
public class NLoginRequest extends RegisterRequest {

    @Override
    protected BaseResponse parseResult(JSONObject rspObj) {
        return parseToken(rspObj);
    }

    /**
     * Starts empty and is filled only when buildBody runs.
     */
    private String tag = "";

    public NLoginRequest(ProtocolCallback callback, String phoneNum, String password, int isReg) {
        super(callback, phoneNum, password, "", isReg);
    }

    @Override
    protected void buildBody() {
        super.buildBody();
        // A new tag is generated on every body build. Only its RSA-encrypted form is sent as
        // "key", and the raw value stays in tag.
        this.tag = AppUtils.generateKeyToken();
        putParam("key", AppUtils.rsaEncrypt(this.tag));
    }

    @Override
    protected String buildFuncName() {
        return "NLogin";
    }

    @Override
    protected Token parseToken(JSONObject rspObj) {
        // A null reply gives a null token. A missing "accessToken" or "uid" becomes an empty
        // string, not null.
        Token token = null;
        if (rspObj != null) {
            try {
                token = new Token();
                token.token = rspObj.optString("accessToken", "");
                token.uid = rspObj.optString("uid", "");
                rspObj.optString("salt", "");
            } catch (Exception e) {
                token = null;
                e.printStackTrace();
            }
        }
        return token;
    }

}
