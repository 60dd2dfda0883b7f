/*
 * Passes an id and detail to ResultBase and keeps the ProtocolRequest whose JSON failed to parse.
 */
package com.calreria.wejumppro.protocol;

import com.calreria.libs.net.http.ResultBase;

/**
 * Json解析错误结果。
 * 
 */
class JsonParseErrorResult extends ResultBase
{
    final ProtocolRequest owner;

    JsonParseErrorResult(ProtocolRequest owner, int id, Object detail)
    {
        super(id, detail);
        this.owner = owner;
    }
}
