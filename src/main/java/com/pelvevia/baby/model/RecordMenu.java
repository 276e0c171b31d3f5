/*
 * Holds one record-type menu entry: an icon, a colour value, a type id and name, plus the latest
 * value and its unit, all as text.
 */
package com.pelvevia.baby.model;

import java.io.Serializable;

/**
 * 记录类型菜单项（measuredata/measuretype 的 list 项及最新值）。
 */
public class RecordMenu implements Serializable {

	private static final long serialVersionUID = 1L;
	private String ico;
	/**
	 * The colour is stored as received. Turning it into a colour int means parsing it, which fails
	 * on null or on a format the parser does not accept.
	 */
	private String rgbvalue;
	private String typeid;
	private String typename;
	private String value;
	private String unit;

	public String getIco() { return ico; }
	public void setIco(String ico) { this.ico = ico; }
	public String getRgbvalue() { return rgbvalue; }
	public void setRgbvalue(String rgbvalue) { this.rgbvalue = rgbvalue; }
	public String getTypeid() { return typeid; }
	public void setTypeid(String typeid) { this.typeid = typeid; }
	public String getTypename() { return typename; }
	public void setTypename(String typename) { this.typename = typename; }
	public String getValue() { return value; }
	public void setValue(String value) { this.value = value; }
	public String getUnit() { return unit; }
	public void setUnit(String unit) { this.unit = unit; }
}
