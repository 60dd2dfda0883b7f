package com.calreria.wejumppro.protocol;

import com.calreria.libs.net.http.ResultBase;

/**
 * code非0的错误回调。
 * 
 */
class BusinessErrorCallback extends ResultBase
{
    final ProtocolRequest owner;
    
    BusinessErrorCallback(ProtocolRequest owner, int id, Object detail)
    {
        super(id, detail);
        this.owner = owner;
    }
}
