/*
 * Code, message and seqNo of a response, passed to failure results.
 */
package com.calreria.wejumppro.protocol;

/**
 * 响应状态。
 * 
 */
public class ResponseStatus {

	public int code = 0;
	public String message = "";
	public int seqNo = 0;

}
