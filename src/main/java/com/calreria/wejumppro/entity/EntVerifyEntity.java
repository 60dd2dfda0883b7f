/*
 * Cached response for company verification details, stored in a file named AuthInfo_ followed by
 * the flag key. Its toString prints every field except cpId.
 */
package com.calreria.wejumppro.entity;

import com.calreria.wejumppro.component.protocol.request.BaseRespEx;

/**
 * 企业认证
 */
public class EntVerifyEntity extends BaseRespEx {

	private static final long serialVersionUID = 5437696157737685218L;
	public String name, cpName, cpPosition, cpEmail;
	public int cpId = 0;
	public String time;

	@Override
	protected String getCacheFileName(Object flagKey) {
		return "AuthInfo_" + flagKey;
	}

	@Override
	public String toString() {
		return "EntVerifyEntity [name=" + name + ", cpName=" + cpName
				+ ", cpPosition=" + cpPosition + ", cpEmail=" + cpEmail
				+ ", time=" + time + "]";
	}

}
