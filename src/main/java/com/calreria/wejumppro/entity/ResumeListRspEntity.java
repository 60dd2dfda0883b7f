/*
 * Response page of Info records that starts as an empty list. It carries a lastTime value,
 * category, tab and position strings, a userState starting at 0, and a refresh flag starting true.
 */
package com.calreria.wejumppro.entity;

import com.calreria.wejumppro.component.protocol.request.BaseResponse;
import com.calreria.wejumppro.dao.Info;

import java.util.ArrayList;
import java.util.List;

public class ResumeListRspEntity extends BaseResponse {
	private static final long serialVersionUID = 2902527058561740500L;
	public List<Info> list = new ArrayList<Info>();
	public long lastTime;
	public String category;
	public String tab;
	public String position;
    public int userState = 0;
    public boolean refresh = true;
}
