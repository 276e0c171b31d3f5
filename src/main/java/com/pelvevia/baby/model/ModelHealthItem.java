/*
 * Holds one health-record row: a key and label, the current value with a default, a unit, display
 * flags, bounds and a text form of the value, all plain text.
 */
package com.pelvevia.baby.model;

import java.io.Serializable;

/**
 * 健康档案一项。
 */
public class ModelHealthItem implements Serializable {

	private static final long serialVersionUID = 1L;
	private String key;
	private String text;
	private String value;
	private String defaultValue;
	private String unit;
	private String clickType;
	private String isShowText;
	private String isHasLine;
	/**
	 * The bounds are text, not numbers, and comparing them as strings puts "10" before "9". Parse
	 * the bounds and the value before any range check; nothing here ensures min is below max.
	 */
	private String min;
	private String max;
	/**
	 * The text form is separate from value, so setting one does not update the other.
	 */
	private String textValue;

	public String getKey() { return key; }
	public void setKey(String key) { this.key = key; }
	public String getText() { return text; }
	public void setText(String text) { this.text = text; }
	public String getValue() { return value; }
	public void setValue(String value) { this.value = value; }
	public String getDefaultValue() { return defaultValue; }
	public void setDefaultValue(String defaultValue) { this.defaultValue = defaultValue; }
	public String getUnit() { return unit; }
	public void setUnit(String unit) { this.unit = unit; }
	public String getClickType() { return clickType; }
	public void setClickType(String clickType) { this.clickType = clickType; }
	public String getIsShowText() { return isShowText; }
	public void setIsShowText(String isShowText) { this.isShowText = isShowText; }
	public String getIsHasLine() { return isHasLine; }
	public void setIsHasLine(String isHasLine) { this.isHasLine = isHasLine; }
	public String getMin() { return min; }
	public void setMin(String min) { this.min = min; }
	public String getMax() { return max; }
	public void setMax(String max) { this.max = max; }
	public String getTextValue() { return textValue; }
	public void setTextValue(String textValue) { this.textValue = textValue; }
}
