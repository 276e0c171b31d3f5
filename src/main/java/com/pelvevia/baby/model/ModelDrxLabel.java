/*
 * Holds one selectable showcase label: an id, its display text and a selection flag. The flag is
 * text rather than a boolean, so toggling it means setting a new string.
 */
package com.pelvevia.baby.model;

import java.io.Serializable;

/**
 * 达人秀标签（isSelect "true"/"false"）。
 */
public class ModelDrxLabel implements Serializable {

	private static final long serialVersionUID = 1L;
	private String id;
	private String text;
	private String isSelect;

	public String getId() { return id; }
	public void setId(String id) { this.id = id; }
	public String getText() { return text; }
	public void setText(String text) { this.text = text; }
	public String getIsSelect() { return isSelect; }
	public void setIsSelect(String isSelect) { this.isSelect = isSelect; }
}
