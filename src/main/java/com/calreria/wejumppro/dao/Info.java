/*
 * Holds one record as a plain data object: a Long key plus string, integer, date and flag fields,
 * each reached through a getter and setter that pass the value straight through. It has a
 * no-argument constructor, a positional all-field constructor, and a toString that prints every
 * field. ResumeListRspEntity carries lists of these objects.
 */
package com.calreria.wejumppro.dao;

import java.util.Date;

public class Info{

	/* field begin */
	private Long id;
	/**
	 * A string identifier kept alongside the numeric id above. Nothing in this class links the
	 * two.
	 */
	private String infoId; 
	private String userId; 
	private String title; 
	/**
	 * Primitive int, so an object built with the no-argument constructor holds 0 here, not null.
	 * The boxed Integer fields such as stateId start as null instead.
	 */
	private int type; 
	private Date date; 
	private String content; 
	private String url; 
	/**
	 * Also a primitive int that defaults to 0. getRead and setRead pass it through without any
	 * range check.
	 */
	private int read;
	private Integer stateId; 
	private String stateName; 
	/**
	 * Boxed Boolean, so it can be null as well as true or false. Unboxing a null value here, for
	 * example in an if condition, throws NullPointerException.
	 */
	private Boolean isExpired; 
	private String tag; 
	private String extra; 
	/**
	 * The numeric suffixes on the generic slots run 0 to 9 across both types in declaration order:
	 * extraInt0, then extraStr1 to extraStr7, then extraInt8 and extraInt9.
	 */
	private Integer extraInt0; 
	private String extraStr1; 
	private String extraStr2; 
	private String extraStr3; 
	private String extraStr4; 
	private String extraStr5; 
	private String extraStr6; 
	private String extraStr7; 
	private Integer extraInt8; 
	private Integer extraInt9; 
	private String gender;
	/* field end */

	/* 构造函数 */
	public Info() {
	}

	/**
	 * Assigns its 25 arguments to the fields positionally, in declaration order, so callers must
	 * pass them in exactly that order. Many neighbouring parameters share a type, such as the
	 * seven extraStr strings, so swapping two of them still compiles. No argument is validated,
	 * and the Date reference is stored as given.
	 */
	public Info(Long id, String infoid, String userid, String title, int type, Date date, String content, String url, int read, Integer stateid, String statename, Boolean isexpired, String tag, String extra, Integer extraInt0, String extraStr1, String extraStr2, String extraStr3, String extraStr4, String extraStr5, String extraStr6, String extraStr7, Integer extraInt8, Integer extraInt9, String gender) {
		this.id = id;
		this.infoId = infoid;
		this.userId = userid;
		this.title = title;
		this.type = type;
		this.date = date;
		this.content = content;
		this.url = url;
		this.read = read;
		this.stateId = stateid;
		this.stateName = statename;
		this.isExpired = isexpired;
		this.tag = tag;
		this.extra = extra;
		this.extraInt0 = extraInt0;
		this.extraStr1 = extraStr1;
		this.extraStr2 = extraStr2;
		this.extraStr3 = extraStr3;
		this.extraStr4 = extraStr4;
		this.extraStr5 = extraStr5;
		this.extraStr6 = extraStr6;
		this.extraStr7 = extraStr7;
		this.extraInt8 = extraInt8;
		this.extraInt9 = extraInt9;
		this.gender = gender;
	}

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public String getInfoId() {
		return infoId;
	}

	public void setInfoId(String infoid) {
		this.infoId = infoid;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userid) {
		this.userId = userid;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	/**
	 * Returns the stored Date object itself. A caller that mutates it, for example with setTime,
	 * also changes this record.
	 */
	public Date getDate() {
		return date;
	}

	public void setDate(Date date) {
		this.date = date;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public int getRead() {
		return read;
	}

	public void setRead(int read) {
		this.read = read;
	}

	public Integer getStateId() {
		return stateId;
	}

	public void setStateId(Integer stateid) {
		this.stateId = stateid;
	}

	public String getStateName() {
		return stateName;
	}

	public void setStateName(String statename) {
		this.stateName = statename;
	}

	/**
	 * Can return null, because the field is a Boolean that neither constructor forces to a value.
	 */
	public Boolean getIsExpired() {
		return isExpired;
	}

	public void setIsExpired(Boolean isexpired) {
		this.isExpired = isexpired;
	}

	public String getTag() {
		return tag;
	}

	public void setTag(String tag) {
		this.tag = tag;
	}

	public String getExtra() {
		return extra;
	}

	public void setExtra(String extra) {
		this.extra = extra;
	}

	public Integer getExtraInt0() {
		return extraInt0;
	}

	public void setExtraInt0(Integer extraInt0) {
		this.extraInt0 = extraInt0;
	}

	public String getExtraStr1() {
		return extraStr1;
	}

	public void setExtraStr1(String extraStr1) {
		this.extraStr1 = extraStr1;
	}

	public String getExtraStr2() {
		return extraStr2;
	}

	public void setExtraStr2(String extraStr2) {
		this.extraStr2 = extraStr2;
	}

	public String getExtraStr3() {
		return extraStr3;
	}

	public void setExtraStr3(String extraStr3) {
		this.extraStr3 = extraStr3;
	}

	public String getExtraStr4() {
		return extraStr4;
	}

	public void setExtraStr4(String extraStr4) {
		this.extraStr4 = extraStr4;
	}

	public String getExtraStr5() {
		return extraStr5;
	}

	public void setExtraStr5(String extraStr5) {
		this.extraStr5 = extraStr5;
	}

	public String getExtraStr6() {
		return extraStr6;
	}

	public void setExtraStr6(String extraStr6) {
		this.extraStr6 = extraStr6;
	}

	public String getExtraStr7() {
		return extraStr7;
	}

	public void setExtraStr7(String extraStr7) {
		this.extraStr7 = extraStr7;
	}

	public Integer getExtraInt8() {
		return extraInt8;
	}

	public void setExtraInt8(Integer extraInt8) {
		this.extraInt8 = extraInt8;
	}

	public Integer getExtraInt9() {
		return extraInt9;
	}

	public void setExtraInt9(Integer extraInt9) {
		this.extraInt9 = extraInt9;
	}

	public String getGender() {
		return gender;
	}

	public void setGender(String gender) {
		this.gender = gender;
	}

	@Override
	public String toString() {
		// Prints every field, including the full content text. The labels use lowercase names such
		// as infoid and stateid, which differ from the field names.
		return "Info [id=" + this.id + ", infoid=" + this.infoId+ ", userid=" + this.userId+ ", title=" + this.title+ ", type=" + this.type+ ", date=" + this.date+ ", content=" + this.content+ ", url=" + this.url+ ", read=" + this.read+ ", stateid=" + this.stateId+ ", statename=" + this.stateName+ ", isExpired=" + this.isExpired+ ", tag=" + this.tag+ ", extra=" + this.extra+ ", extraInt0=" + this.extraInt0+ ", extraStr1=" + this.extraStr1+ ", extraStr2=" + this.extraStr2+ ", extraStr3=" + this.extraStr3+ ", extraStr4=" + this.extraStr4+ ", extraStr5=" + this.extraStr5+ ", extraStr6=" + this.extraStr6+ ", extraStr7=" + this.extraStr7+ ", extraInt8=" + this.extraInt8+ ", extraInt9=" + this.extraInt9+ ", gender=" + this.gender+ "]";
	}
	
}
