package com.calreria.wejumppro.protocol;

import com.calreria.libs.net.http.ResultBase;

/**
 * Json解析错误回调。
 * 
 */
class JsonParseErrorCallback extends ResultBase
{
    final ProtocolRequest owner;

    JsonParseErrorCallback(ProtocolRequest owner, int id, Object detail)
    {
        super(id, detail);
        this.owner = owner;
    }
}
