/*
 * Protocol request named "Feedback" whose body is a single "content" parameter. The overrides give
 * ProtocolRequest the body, the function name and a parser that turns the reply into an
 * EntFeedbackEntity holding only the returned time.
 */
package com.calreria.wejumppro.component.protocol.request;

import android.text.TextUtils;

import com.calreria.wejumppro.entity.EntFeedbackEntity;
import com.calreria.wejumppro.protocol.ProtocolCallback;
import com.calreria.wejumppro.protocol.ProtocolRequest;

import org.json.JSONObject;

/**
 * 意见反馈 (also carries crash logs)
 */
public class FeedbackRequest extends ProtocolRequest {

    private String content;

    public FeedbackRequest(ProtocolCallback callback, String content) {
        super(callback);
        // content is sent as given. A null is not checked here.
        this.content = content;
    }

    @Override
    protected void buildBody() {
        putParam("content", content);
    }

    @Override
    protected String buildFuncName() {
        return "Feedback";
    }

    @Override
    protected BaseResponse parseResult(JSONObject rspObj) {
        // Returns null for a reply that carries no time, so callers must treat null as failure.
        return parseFeedback(rspObj);
    }

    /**
     * A non-empty time means success; anything else gives null.
     */
    protected EntFeedbackEntity parseFeedback(JSONObject rspObj) {
        EntFeedbackEntity entity = null;
        if (rspObj != null) {
            // optString gives an empty value for a missing key, which isEmpty then rejects. A null
            // rspObj is skipped by the check above.
            String time = rspObj.optString("time");
            if (!TextUtils.isEmpty(time)) {
                entity = new EntFeedbackEntity();
                entity.time = time;
            }
        }
        return entity;
    }
}
