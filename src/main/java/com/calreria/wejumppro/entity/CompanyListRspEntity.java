package com.calreria.wejumppro.entity;

import com.calreria.wejumppro.component.protocol.request.BaseResponse;
import com.calreria.wejumppro.dao.Company;

import java.util.ArrayList;
import java.util.List;

public class CompanyListRspEntity extends BaseResponse {
	private static final long serialVersionUID = 7076440347892983446L;
	/**
	 * Starts as an empty List, so it is not null unless reassigned.
	 */
	public List<Company> list = new ArrayList<Company>();
}
