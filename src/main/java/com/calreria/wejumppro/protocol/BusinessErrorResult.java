/*
 * Passes an error id and detail to ResultBase and keeps the ProtocolRequest it belongs to in
 * owner.
 */
package com.calreria.wejumppro.protocol;

import com.calreria.libs.net.http.ResultBase;

/**
 * code非0的错误结果。
 * 
 */
class BusinessErrorResult extends ResultBase
{
    final ProtocolRequest owner;
    
    BusinessErrorResult(ProtocolRequest owner, int id, Object detail)
    {
        super(id, detail);
        this.owner = owner;
    }
}
