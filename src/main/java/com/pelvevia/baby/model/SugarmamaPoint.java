/*
 * Holds one chart point: a time, a type and a value, all text. Plotting needs parsing, and
 * filtering a series means comparing type strings.
 */
package com.pelvevia.baby.model;

import java.io.Serializable;

/**
 * 糖妈妈图表上的一点。
 */
public class SugarmamaPoint implements Serializable {

	private static final long serialVersionUID = 1L;
	private String time;
	private String type;
	private String value;

	public String getTime() { return time; }
	public void setTime(String time) { this.time = time; }
	public String getType() { return type; }
	public void setType(String type) { this.type = type; }
	public String getValue() { return value; }
	public void setValue(String value) { this.value = value; }
}
