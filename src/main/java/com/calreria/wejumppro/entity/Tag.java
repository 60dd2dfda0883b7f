/*
 * Serializable value made of a display string, a value string and an int tagType.
 */
package com.calreria.wejumppro.entity;

import java.io.Serializable;

public class Tag implements Serializable
{
	private static final long serialVersionUID = 158691043882136259L;
	public String display;
    public String value;
    public int tagType;
}
