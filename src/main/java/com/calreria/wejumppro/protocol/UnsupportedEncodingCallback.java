package com.calreria.wejumppro.protocol;

import com.calreria.libs.net.http.ResultBase;

/**
 * 不支持字符集回调。
 * 
 */
class UnsupportedEncodingCallback extends ResultBase
{
    final ProtocolRequest owner;
    
    UnsupportedEncodingCallback(ProtocolRequest owner, int id, Object detail)
    {
        super(id, detail);
        this.owner = owner;
    }
}
