/*
 * A serializable base for parsed protocol replies. It holds the result code, message, sequence
 * number, a cache identity key, and the time the object was built.
 */
package com.calreria.wejumppro.component.protocol.request;

import java.io.Serializable;

public abstract class BaseResponse implements Serializable {

    private static final long serialVersionUID = 2488475842483754915L;

    /**
     * 返回码
     */
    public int code;

    /**
     * 文字信息
     */
    public String msg;

    /**
     * 最后一次响应时间
     */
    public long respDate = System.currentTimeMillis();

    /**
     * 请求序号
     */
    public int mSeqNo;

    public String identity = "";
    
    /**
     * 是否有更多数据
     */
    public boolean mHasMore;
}
