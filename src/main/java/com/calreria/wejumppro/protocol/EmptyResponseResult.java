/*
 * Passes an id and detail to ResultBase and keeps the ProtocolRequest the empty response belongs
 * to.
 */
package com.calreria.wejumppro.protocol;

import com.calreria.libs.net.http.ResultBase;

/**
 * 空包结果。
 * 
 */
class EmptyResponseResult extends ResultBase
{
    final ProtocolRequest owner;
    
    EmptyResponseResult(ProtocolRequest owner, int id, Object detail)
    {
        super(id, detail);
        this.owner = owner;
    }
}
