/*
 * Receives the outcome of a request; ProtocolRequest checks isEnabled before every notification,
 * and a disabled callback hears nothing.
 */
package com.calreria.wejumppro.protocol;

import com.calreria.libs.net.http.ResultBase;
import com.calreria.wejumppro.component.protocol.request.BaseResponse;

public interface ProtocolCallback
{
    void onSucceeded(BaseResponse response);
    
    void onFailed(ResultBase cause);

    void onTimeout();
    void onCanceled();
    
    boolean isEnabled();
}
