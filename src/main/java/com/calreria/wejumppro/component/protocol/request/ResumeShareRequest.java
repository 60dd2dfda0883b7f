/*
 * Sends "Resume_Share" with a resume URL and a share style, and parses the reply into a
 * ResumeShareEntity that holds the share text and the resume URL.
 */
package com.calreria.wejumppro.component.protocol.request;

import com.calreria.wejumppro.entity.ResumeShareEntity;
import com.calreria.wejumppro.protocol.ProtocolCallback;
import com.calreria.wejumppro.protocol.ProtocolRequest;
import com.calreria.wejumppro.util.Logger;

import org.json.JSONException;
import org.json.JSONObject;

public class ResumeShareRequest extends ProtocolRequest {

    private String resumeUrl;
    private String shareStyle;


    public ResumeShareRequest(ProtocolCallback callback, String resumeUrl,String shareStyle) {
        super(callback);
        this.resumeUrl = resumeUrl;
        this.shareStyle = shareStyle;
    }

    @Override
    protected void buildBody() {
        putParam("resumeUrl", this.resumeUrl);
        putParam("shareStyle", this.shareStyle);
    }

    @Override
    protected String buildFuncName() {
        return "Resume_Share";
    }

    @Override
    protected BaseResponse parseResult(JSONObject json) {
        return parseResumeShare(json);
    }

    /**
     * Both "info" and "resumeUrl" are required: getString throws when either is absent, the
     * message is logged and the result becomes null. A null reply also yields null, without
     * logging.
     */
    protected ResumeShareEntity parseResumeShare(JSONObject json) {
        ResumeShareEntity result = null;
        if (json != null) {
            result = new ResumeShareEntity();
            try {
                result.info = json.getString("info");
                result.resumeUrl = json.getString("resumeUrl");
            } catch (JSONException e) {
                Logger.log("mira",e.getMessage());
                result = null;
            }
        }
        return result;
    }
}
