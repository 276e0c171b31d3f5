/*
 * Holds one text field, which is null until its setter runs, so display code must allow for a
 * missing value.
 */
package com.pelvevia.baby.model;

import java.io.Serializable;

/**
 * 首页其它信息（存于 pref），message1 为列表头部提示。
 */
public class OtherInfo implements Serializable {

	private static final long serialVersionUID = 1L;
	private String message1;

	public String getMessage1() { return message1; }
	public void setMessage1(String message1) { this.message1 = message1; }
}
