package com.calreria.wejumppro.protocol;

import com.calreria.libs.net.http.ResultBase;

/**
 * 空包回调。
 * 
 */
class EmptyResponseCallback extends ResultBase
{
    final ProtocolRequest owner;
    
    EmptyResponseCallback(ProtocolRequest owner, int id, Object detail)
    {
        super(id, detail);
        this.owner = owner;
    }
}
