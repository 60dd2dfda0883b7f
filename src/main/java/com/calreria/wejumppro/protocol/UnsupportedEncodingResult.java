/*
 * Passes an id and detail to ResultBase and keeps the ProtocolRequest whose response charset was
 * not supported.
 */
package com.calreria.wejumppro.protocol;

import com.calreria.libs.net.http.ResultBase;

/**
 * 不支持字符集结果。
 * 
 */
class UnsupportedEncodingResult extends ResultBase
{
    final ProtocolRequest owner;
    
    UnsupportedEncodingResult(ProtocolRequest owner, int id, Object detail)
    {
        super(id, detail);
        this.owner = owner;
    }
}
