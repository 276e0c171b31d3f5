/*
 * Describes one ultrasound measurement item with an int id and text fields for name, description,
 * unit and the standard value.
 */
package com.pelvevia.baby.model;

import java.io.Serializable;

/**
 * B 超指标。
 */
public class BcModel implements Serializable {

	private static final long serialVersionUID = 1L;
	/**
	 * An id that was never set reads as 0.
	 */
	private int id;
	private String name;
	private String desc;
	private String unit;
	/**
	 * valueStand is text only; no range is parsed from it or compared against unit here.
	 */
	private String valueStand;

	public int getId() { return id; }
	public void setId(int id) { this.id = id; }
	public String getName() { return name; }
	public void setName(String name) { this.name = name; }
	public String getDesc() { return desc; }
	public void setDesc(String desc) { this.desc = desc; }
	public String getUnit() { return unit; }
	public void setUnit(String unit) { this.unit = unit; }
	public String getValueStand() { return valueStand; }
	public void setValueStand(String valueStand) { this.valueStand = valueStand; }
}
