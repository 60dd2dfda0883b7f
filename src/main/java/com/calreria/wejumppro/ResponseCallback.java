package com.calreria.wejumppro;

import com.calreria.wejumppro.component.protocol.request.BaseResponse;

/**
 * Callbacks for the result of a request.
 */
public interface ResponseCallback {
    public void onSuccess(BaseResponse response);

    public void onError(String errorMsg, int code, int requestType);

    /**
     * Every implementation shown here returns 0 and ignores args.
     */
    public int handleCode(Object... args);
}
