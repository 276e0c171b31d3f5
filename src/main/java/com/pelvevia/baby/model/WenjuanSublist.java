/*
 * Holds one question inside a questionnaire section: its number, title, hint text and current
 * value, each a String that is set and returned without checks.
 */
package com.pelvevia.baby.model;

import java.io.Serializable;

/**
 * 宝宝档案信息
 */
public class WenjuanSublist implements Serializable {

	private static final long serialVersionUID = 1L;
	private String itemProgram;// 问题编号
	private String itemTitle;// 问题名称
	private String itemHolder;// 提示
	private String itemValue;// 内容

	public String getItemProgram() {
		return itemProgram;
	}

	public void setItemProgram(String itemProgram) {
		this.itemProgram = itemProgram;
	}

	public String getItemTitle() {
		return itemTitle;
	}

	public void setItemTitle(String itemTitle) {
		this.itemTitle = itemTitle;
	}

	public String getItemHolder() {
		return itemHolder;
	}

	public void setItemHolder(String itemHolder) {
		this.itemHolder = itemHolder;
	}

	public String getItemValue() {
		return itemValue;
	}

	/**
	 * Stores the value as given; null or empty strings are kept unchanged.
	 */
	public void setItemValue(String itemValue) {
		this.itemValue = itemValue;
	}

}
