/*
 * Response fields for a user's authentication record: company id, name, email and position, plus
 * the user's name and a userState. userState starts at 0, the value of STATE_YET.
 */
package com.calreria.wejumppro.entity;

import com.calreria.wejumppro.component.protocol.request.BaseResponse;

public class AuthInfoEntity extends BaseResponse{
	private static final long serialVersionUID = 3207135025418570580L;
	public static final int STATE_YET = 0x00;
	public static final int STATE_ING = 0x01;
	public static final int STATE_PASS = 0x02;
	public static final int STATE_REJECT = 0x03;
	
	public int cpId;
	public int userState = 0;
	public String cpName = "";
	public String cpEmail = "", cpPosition = "";
	public String name = "";
	public String userStateName = "";

}
