/*
 * Cached response that combines two AuthInfoEntity objects, auth and profile, both created up
 * front so they start non-null. Each flag key gets its own cache file, EntInfoEntity_ plus the
 * key.
 */
package com.calreria.wejumppro.entity;

import com.calreria.wejumppro.component.protocol.request.BaseRespEx;

public class EntInfoEntity extends BaseRespEx {
	private static final long serialVersionUID = 2419873129563598858L;
	public AuthInfoEntity auth = new AuthInfoEntity();
	public AuthInfoEntity profile = new AuthInfoEntity();
	public String name;
	public String phone;
	public int authStatus;
	public String authStr;

	@Override
	protected String getCacheFileName(Object flagKey) {
		return "EntInfoEntity_"+flagKey;
	}
}
