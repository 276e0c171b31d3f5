/*
 * Holds one measurement record: its type and record id, name, value with unit, status, date, a
 * time-of-day slot with its display name, how it was entered, and a message. All fields are text.
 */
package com.pelvevia.baby.model;

import java.io.Serializable;

/**
 * 一条测量记录（measuredata/getdata 的 list 项）。
 */
public class MonitorData implements Serializable {

	private static final long serialVersionUID = 1L;
	private String type;
	private String dataid;
	private String name;
	/**
	 * The reading is text, so a value such as "5.6" must be parsed before charting or comparing
	 * it, and parsing throws on null or empty input.
	 */
	private String value;
	private String unit;
	private String status;
	private String date;
	/**
	 * The slot code and its display name are stored separately; setting one does not change the
	 * other.
	 */
	private String timeType;
	private String timeTypeName;
	private String inputType;
	private String message;

	public String getType() { return type; }
	public void setType(String type) { this.type = type; }
	public String getDataid() { return dataid; }
	public void setDataid(String dataid) { this.dataid = dataid; }
	public String getName() { return name; }
	public void setName(String name) { this.name = name; }
	public String getValue() { return value; }
	public void setValue(String value) { this.value = value; }
	public String getUnit() { return unit; }
	public void setUnit(String unit) { this.unit = unit; }
	public String getStatus() { return status; }
	public void setStatus(String status) { this.status = status; }
	public String getDate() { return date; }
	public void setDate(String date) { this.date = date; }
	public String getTimeType() { return timeType; }
	public void setTimeType(String timeType) { this.timeType = timeType; }
	public String getTimeTypeName() { return timeTypeName; }
	public void setTimeTypeName(String timeTypeName) { this.timeTypeName = timeTypeName; }
	public String getInputType() { return inputType; }
	public void setInputType(String inputType) { this.inputType = inputType; }
	public String getMessage() { return message; }
	public void setMessage(String message) { this.message = message; }
}
