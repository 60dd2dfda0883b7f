/*
 * Response that adds only a String time field to BaseResponse.
 */
package com.calreria.wejumppro.entity;

import com.calreria.wejumppro.component.protocol.request.BaseResponse;

public class EntFeedbackEntity extends BaseResponse {
	private static final long serialVersionUID = -6272852839263935583L;
	public String time;
}
