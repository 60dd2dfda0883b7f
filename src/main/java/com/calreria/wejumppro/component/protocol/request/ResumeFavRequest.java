/*
 * Sends "Resume_Fav" for one resume id and parses the reply into a ResumeFavEntity that holds the
 * server time and a favourite flag.
 */
package com.calreria.wejumppro.component.protocol.request;

import com.calreria.wejumppro.entity.ResumeFavEntity;
import com.calreria.wejumppro.protocol.ProtocolCallback;
import com.calreria.wejumppro.protocol.ProtocolRequest;
import com.calreria.wejumppro.util.Logger;

import org.json.JSONException;
import org.json.JSONObject;

public class ResumeFavRequest extends ProtocolRequest {

    private String resumeId;


    public ResumeFavRequest(ProtocolCallback callback, String resumeId) {
        super(callback);
        this.resumeId = resumeId;
    }

    @Override
    protected void buildBody() {
        putParam("resumeId", this.resumeId);
    }

    @Override
    protected String buildFuncName() {
        return "Resume_Fav";
    }

    @Override
    protected BaseResponse parseResult(JSONObject json) {
        return parseResumeFav(json);
    }

    /**
     * getString and getInt throw when "time" or "isFav" is missing, so either key being absent
     * logs the message and makes the whole result null, the same as a null reply. The opt readers
     * in the other requests do not throw and would give defaults instead.
     */
    protected ResumeFavEntity parseResumeFav(JSONObject json) {
        ResumeFavEntity result = null;
        if (json != null) {
            result = new ResumeFavEntity();
            try {
                result.time = json.getString("time");
                result.isFav = json.getInt("isFav");
            } catch (JSONException e) {
                Logger.log("mira",e.getMessage());
                result = null;
            }
        }
        return result;
    }
}
