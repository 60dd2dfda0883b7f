/*
 * Response that adds an int isFav value and a time string to BaseResponse.
 */
package com.calreria.wejumppro.entity;

import com.calreria.wejumppro.component.protocol.request.BaseResponse;

public class ResumeFavEntity extends BaseResponse {
	private static final long serialVersionUID = -1196290877519289156L;
	public int isFav;
    public String time;
}
