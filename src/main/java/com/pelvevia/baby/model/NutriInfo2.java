/*
 * Holds a single item-type code, kept as text.
 */
package com.pelvevia.baby.model;

import java.io.Serializable;

/**
 * 饮食记录中的一行（itemtype "1" 为食物）。
 */
public class NutriInfo2 implements Serializable {

	private static final long serialVersionUID = 1L;
	private String itemtype;

	public String getItemtype() { return itemtype; }
	public void setItemtype(String itemtype) { this.itemtype = itemtype; }
}
