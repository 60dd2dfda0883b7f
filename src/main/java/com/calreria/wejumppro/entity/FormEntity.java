/*
 * Response carrying form data: three raw Lists that start empty, personal and expected-job text
 * fields, and int flags such as isFav, resumeStatus, disable and verified. The int flags default
 * to 0, and the String fields start as null.
 */
package com.calreria.wejumppro.entity;

import com.calreria.wejumppro.component.protocol.request.BaseResponse;

import java.util.ArrayList;
import java.util.List;

/**
 * 简历
 */
public class FormEntity extends BaseResponse{
	private static final long serialVersionUID = -6414315835803158693L;
	public List mList = new ArrayList();
	public List mWorkList = new ArrayList();
	public List mEduList = new ArrayList();
	public String name;//用户名
	public String phone;//手机号
	public String isWorking;
	public String position;//职位
	public String sex;//性别
	public String intro;//自我介绍
	public String addition;
	public String expectedPostion;
	public String expectedSalary;
	public String jobName;
	public String action;
	public int isFav;
	public int resumeStatus;
	public int disable;
	public String buttonMsg;
	public String url;
	public String title;
	public int verified;
	public int id;
}
