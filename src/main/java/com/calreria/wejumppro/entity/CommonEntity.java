/*
 * Response that adds only an int time field to BaseResponse.
 */
package com.calreria.wejumppro.entity;

import com.calreria.wejumppro.component.protocol.request.BaseResponse;

public class CommonEntity extends BaseResponse {

	private static final long serialVersionUID = 3959821235443734244L;
	public int time;
}
