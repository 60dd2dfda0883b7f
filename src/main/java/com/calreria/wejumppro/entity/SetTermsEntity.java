/*
 * Response whose only added field is a String time.
 */
package com.calreria.wejumppro.entity;

import com.calreria.wejumppro.component.protocol.request.BaseResponse;

public class SetTermsEntity extends BaseResponse{
	private static final long serialVersionUID = 8850893474613568510L;
    public String time;
    

}
