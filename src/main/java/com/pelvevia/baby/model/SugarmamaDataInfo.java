/*
 * Holds one named series of measurements: an item label and the list of SugarmamaPoint entries for
 * it, kept as plain fields with no checks, so either may be null.
 */
package com.pelvevia.baby.model;

import java.io.Serializable;
import java.util.List;

/**
 * 孕期体重Info
 */
public class SugarmamaDataInfo implements Serializable {

	private static final long serialVersionUID = 1L;
	private String itemName;// 项目名  体重
	private List<SugarmamaPoint> points;// 体重点
	/**
	 * 项目名
	 */
	public String getItemName() {
		return itemName;
	}
	/**
	 * 项目名
	 */
	public void setItemName(String itemName) {
		this.itemName = itemName;
	}
	public List<SugarmamaPoint> getPoints() {
		return points;
	}
	public void setPoints(List<SugarmamaPoint> points) {
		this.points = points;
	}

}
